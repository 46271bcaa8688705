/*
 * Shows a web page in CommonWebFragment and lets Back step through the page's history before the
 * activity closes.
 */
package cn.gallevel.bbfowner.activity.other;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.gallevel.bbfowner.new_model.ui.CommonWebFragment;

import com.brirador.sgwy.R;

/**
 * A web page (extra_url) in CommonWebFragment, with the title bar showing extra_title when
 * extra_title_show is true and no title bar otherwise.
 */
public class CustomNavigationActivity extends AppCompatActivity {

    private CommonWebFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        String url = getIntent().getStringExtra(CommonWebFragment.EXTRA_URL);
        // When extra_title_show is false or absent, an empty title is passed on.
        String title = getIntent().getBooleanExtra("extra_title_show", false)
                ? getIntent().getStringExtra(CommonWebFragment.EXTRA_TITLE) : "";
        // After recreation the fragment is already in the manager, so it is reused rather than
        // created again.
        mFragment = (CommonWebFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (mFragment == null) {
            // Null url and title become empty strings before they reach the fragment.
            mFragment = CommonWebFragment.Companion.getFragment(title == null ? "" : title, url == null ? "" : url, "", false);
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, mFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // true means the page went back one step in its history, so the activity stays open.
        if (mFragment.goWebBack()) {
            return;
        }
        super.onBackPressed();
    }
}
