/*
 * Shows the all-services screen by placing a ClassifyFragment in the frame_layout container under
 * a title bar whose back arrow finishes the activity. The fragment is created only on a fresh
 * start, and on recreation the copy restored by the FragmentManager is looked up instead.
 */
package cn.gallevel.bbfowner.activity.other;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.gallevel.bbfowner.fragment.ClassifyFragment;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

public class TotalServiceActivity extends FragmentActivity {

    private TitleBar                  mTitleBar;
    private FragmentManager           mFragmentManager;
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_service);
        mFragmentManager = getSupportFragmentManager();
        // A non-null bundle means the manager already restored the fragment, so adding another
        // here would stack two copies in the container.
        if (savedInstanceState == null) {
            mFragment = new ClassifyFragment();
            FragmentTransaction t = mFragmentManager.beginTransaction();
            t.add(R.id.frame_layout, mFragment);
            t.commit();
        } else {
            mFragment = mFragmentManager.findFragmentById(R.id.frame_layout);
        }
        initTitle();
    }

    private void initTitle(){
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleMessage("全部服务");
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        mTitleBar.setActionMessage("");
    }

}
