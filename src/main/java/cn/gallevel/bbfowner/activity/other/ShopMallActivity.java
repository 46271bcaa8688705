/*
 * Shows the shop screen by hosting a ShopFragment in the frame_layout container under a title bar
 * whose back arrow closes the activity. onCreate sets the layout, wires the title and applies
 * ImmersionBar to that title bar. It then reuses any fragment the FragmentManager already holds in
 * the container, or creates one, and calls hintTitle on it before adding it, and only adds it when
 * it is not yet attached.
 */
package cn.gallevel.bbfowner.activity.other;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.gallevel.bbfowner.fragment.ShopFragment;
import cn.gallevel.bbfowner.view.TitleBar;

import com.gyf.immersionbar.ImmersionBar;
import com.brirador.sgwy.R;

public class ShopMallActivity extends FragmentActivity {

    private TitleBar                  mTitleBar;
    private FragmentManager           mFragmentManager;
    private ShopFragment      mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_service);
        initTitle();
        ImmersionBar.with(this).titleBar(mTitleBar).statusBarColorTransformEnable(false).statusBarDarkFont(true).keyboardEnable(false).navigationBarColor(R.color.white)
                .init();

        mFragmentManager = getSupportFragmentManager();
        // After a configuration change the manager restores the fragment, so looking it up first
        // keeps a second copy from being stacked in the container.
        mFragment = (ShopFragment) mFragmentManager.findFragmentById(R.id.frame_layout);
        if (mFragment == null) {
            mFragment = new ShopFragment();
        }
        mFragment.hintTitle();
        if (!mFragment.isAdded()) {
            FragmentTransaction t = mFragmentManager.beginTransaction();
            t.add(R.id.frame_layout, mFragment);
            t.commit();
        }
    }
    private void initTitle(){
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleMessage("商城");
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        mTitleBar.setActionMessage("");
    }
}
