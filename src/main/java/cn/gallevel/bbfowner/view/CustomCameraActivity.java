/*
 * Ends at once in onCreate: it shows a long toast and sets RESULT_CANCELED before finish, so the
 * caller's result callback gets a cancellation, and no layout is ever set.
 */
package cn.gallevel.bbfowner.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The photo capture screen (started for result with MediaStore.EXTRA_OUTPUT). There is no camera
 * here, so it says so and finishes with RESULT_CANCELED; no photo is written.
 */
public class CustomCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "没有可用的相机，无法拍照", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
