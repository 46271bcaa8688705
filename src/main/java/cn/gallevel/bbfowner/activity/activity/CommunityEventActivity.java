/*
 * Runs a three-page community events screen: a ViewPager of CommunityEventFragment pages 0 to 2, a
 * RadioGroup tab bar and an underline view that slides under the active tab. Selecting a page
 * checks its radio button, checking a radio button moves the pager, and scrolling moves the
 * underline by fractions of one tab width. The title bar's right action opens MyEventActivity. The
 * pager starts on page 1, and mCurrentPageIndex tracks the selected page so the scroll handler can
 * tell which way the pager moves.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.gallevel.bbfowner.activity.MainBaseActivity;
import cn.gallevel.bbfowner.fragment.CommunityEventFragment;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 * 社区活动
 */
public class CommunityEventActivity extends MainBaseActivity implements TitleBar.RightIconActionListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "CommunityEventActivity";

    private TitleBar mTitleBar;
    private final Handler mHandler = new Handler();
    private View mViewTabline;
    private ViewPager viewPager;
    private RadioGroup mRadioGroup;
    /**
     * Starts at DEFAULT_POSITION to match the initial setCurrentItem, because the page listener is
     * registered after that call and is not notified of the initial page.
     */
    private int mCurrentPageIndex = DEFAULT_POSITION;
    /**
     * Width of one tab, with the screen split into three.
     */
    private int mAverageScreenWidth;
    /**
     * Offset chosen so that mMarginTabline plus mAverageScreenWidth times the page position gives
     * the underline margin. The layout's own margin therefore corresponds to page 1: with 1080px
     * width and a layout margin of 360, this is 0, and page 1 gives 0 + 360 = 360.
     */
    private int mMarginTabline;
    private FragmentManager fragmentManager;
    private MyAdapter adapter;
    public static final int DEFAULT_POSITION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_community_event);

        initView();
        initData();
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("社区活动");
        mTitleBar.setBackMessage("   ");
        mTitleBar.setActionMessage("我的活动");
        mTitleBar.setRightImageGone(View.GONE);
        mViewTabline = findViewById(R.id.tabLine);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(2);
        adapter = new MyAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(DEFAULT_POSITION);
        mRadioGroup = (RadioGroup) findViewById(R.id.top_bar_selector);
        mRadioGroup.setOnCheckedChangeListener(this);
        mTitleBar.setOnRightIconActionListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    private void initData() {
        mAverageScreenWidth = Utils.getScreenWidth(this) / 3;
        // initData must run after initView because it reads the underline's layout params. The
        // cast requires the underline's parent to be a LinearLayout.
        mMarginTabline = ((LinearLayout.LayoutParams) mViewTabline.getLayoutParams()).leftMargin - mAverageScreenWidth;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back listener is attached again on every resume, replacing the previous one.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                CommunityEventActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAction() {
        Intent i = new Intent(this, MyEventActivity.class);
        startActivity(i);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewTabline.getLayoutParams();
        // Every branch places the underline at mMarginTabline + width × (position + offset). For
        // example, with width 360 and mMarginTabline 0, going from page 1 toward 2 at offset 0.5
        // gives 360 × 1.5 = 540. Combinations not listed leave the margin unchanged, but the
        // params are still reapplied.
        if (mCurrentPageIndex == 0 && position == 0) {// 0->1
            lp.leftMargin = (int) (mMarginTabline + mAverageScreenWidth * (positionOffset));
        } else if (mCurrentPageIndex == 1 && position == 0) {// 1->0
            lp.leftMargin = (int) (mMarginTabline + mAverageScreenWidth * (positionOffset));
        } else if (mCurrentPageIndex == 1 && position == 1) {// 1->2
            lp.leftMargin = (int) (mMarginTabline + mAverageScreenWidth * (positionOffset + 1));
        } else if (mCurrentPageIndex == 2 && position == 1) {// 2->1
            lp.leftMargin = (int) (mMarginTabline + mAverageScreenWidth * (positionOffset + 1));
        }
        mViewTabline.setLayoutParams(lp);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPageIndex = position;
        // position * 2 expects the radio buttons at every second child of the group, so page 2
        // maps to child 4. Checking the button fires onCheckedChanged, which sets the page that is
        // already current, so the two listeners do not loop.
        RadioButton rb = (RadioButton) findViewById(mRadioGroup.getChildAt(position * 2).getId());
        rb.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The three button ids map to pages 0, 1 and 2 in that order, matching the fragment
        // indices the adapter creates.
        switch (checkedId) {
            case R.id.jijiangkaishi:
                viewPager.setCurrentItem(0);
                break;
            case R.id.jingxingzhong:
                viewPager.setCurrentItem(1);
                break;
            case R.id.yijieshu:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new fragment for each index and reports POSITION_NONE, so a data-set change makes
     * the pager drop and recreate every page instead of reusing them.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return CommunityEventFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            // The fixed count of 3 must match the three radio buttons and the one-third tab width
            // used for the underline.
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
