/*
 * Test screen that only inflates the top-bar layout in a title-less window.
 */
package cn.gallevel.bbfowner.activity.test;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.brirador.sgwy.R;

public class TTopViewActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature above has to precede this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.t_a_topbar);


    }
}
