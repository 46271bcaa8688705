/*
 * Test screen that shows a LinliQuanFragment by itself in a title-less activity, placing a new
 * instance into the layout's container view on each creation.
 */
package cn.gallevel.bbfowner.activity.test;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.gallevel.bbfowner.fragment.LinliQuanFragment;

import com.brirador.sgwy.R;

public class TLinliquanActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_linliquan_test);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, new LinliQuanFragment()).commit();
    }
}
