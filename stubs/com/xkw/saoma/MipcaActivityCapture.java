// Stand-in for the QR code scanner screen MipcaActivityCapture (com.xkw.saoma): there is no
// camera here, so it says so and finishes with RESULT_CANCELED, returning no scan result.
package com.xkw.saoma;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "没有可用的摄像头，无法扫描二维码", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
