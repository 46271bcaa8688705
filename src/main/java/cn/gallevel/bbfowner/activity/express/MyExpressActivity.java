/*
 * Shows two MyExpressFragment pages in a ViewPager under a two-button RadioGroup tab bar, with a
 * sliding underline kept in step with them. Swiping moves the underline and checks the matching
 * radio button. Checking a button switches the page, which fires onPageSelected and checks the
 * same button again with no further change. mCurrentPageIndex is shared by the scroll and
 * selection callbacks. initView must run before initData, which sizes the underline margin from
 * the tabline view.
 */
package cn.gallevel.bbfowner.activity.express;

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
import cn.gallevel.bbfowner.fragment.MyExpressFragment;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

public class MyExpressActivity extends MainBaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    //标题栏
    private TitleBar mTitleBar;
    /**
     * 屏幕按页数（两页）等分后的宽度
     */
    private int mAverageScreenWidth;
    /**
     * 当前页索引
     */
    private int mCurrentPageIndex;

    //tabline移动距离
    private int mMarginTabline;

    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private MyAdapter adapter;
    private RadioGroup mRadioGroup;
    private View mViewTabline;

    /**
     * 默认页位置
     */
    public static final int DEFAULT_POSITION = 1;


    private static final String TAG = "MyExpressActivity";

    /**
     * Layout params of the tabline, read in initData; lp.width must be a fixed pixel width for the
     * margin arithmetic to hold.
     */
    private LinearLayout.LayoutParams lp;

    //handler 用于执行runnable
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_express_mine);
        initView();
        initData();
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("我的快递");
        mTitleBar.setRightBtnVisible(View.GONE);
        mViewTabline = findViewById(R.id.tabLine);

        //设置初始页面index
        mCurrentPageIndex = DEFAULT_POSITION;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 exceeds the two pages, so both fragments stay alive instead of being
        // destroyed when off screen.
        viewPager.setOffscreenPageLimit(2);
        adapter = new MyAdapter(fragmentManager);
        viewPager.setAdapter(adapter);//设置viewpager适配器
        // The page-change listener is attached only after both setCurrentItem calls. So neither
        // call updates mCurrentPageIndex, which stays at DEFAULT_POSITION until the first
        // onPageSelected, while the pager ends on page 0.
        viewPager.setCurrentItem(1);
        //设置顶部radiogroup
        mRadioGroup = (RadioGroup) findViewById(R.id.top_bar_selector);
        // Checking a button fires onCheckedChanged, which moves the pager.
        mRadioGroup.setOnCheckedChangeListener(this);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);

    }

    private void initData() {
        lp = (LinearLayout.LayoutParams) mViewTabline.getLayoutParams();
        // Example: a 1080 px screen gives 540 per tab, and a 200 px tabline gives a margin of (540
        // - 200) / 2 = 170, which centres the line under the first tab.
        mAverageScreenWidth = Utils.getScreenWidth(this) / 2;
        // 边距为(等分宽度 -滑动块宽度)/2 使间隔紧贴文字
        mMarginTabline = (mAverageScreenWidth - lp.width) / 2;
        // 重新设置滑块边距
        lp.leftMargin = mMarginTabline;
        mViewTabline.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {

                finish();// 结束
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

    /**
     * The state adapter asks getItem for a new fragment per position and may destroy and restore
     * them with saved state.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //根据 position位置生成对应的 fragment
            return MyExpressFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every existing fragment as gone and
            // recreate it.
            return POSITION_NONE;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging between pages 0 and 1 the pager reports position 0 with offset 0..1. With
        // width 540 and margin 170, an offset of 0.5 gives 170 + 270 = 440. When position is 1
        // neither branch runs and the params are reapplied unchanged.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewTabline.getLayoutParams();
        if (mCurrentPageIndex == 0 && position == 0) {
            //左
            params.leftMargin = (int) (mMarginTabline + mAverageScreenWidth * positionOffset);
        } else if (mCurrentPageIndex == 1 && position == 0) {
            //右
            params.leftMargin = (int) (mMarginTabline + mAverageScreenWidth * positionOffset);
        }
        //设置滑块
        mViewTabline.setLayoutParams(params);

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPageIndex = position;
        //按钮在 RadioGroup 中的位置为 mCurrentPageIndex * 2
        RadioButton rb = (RadioButton) findViewById(mRadioGroup.getChildAt(mCurrentPageIndex * 2).getId());
        rb.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only these two button ids move the pager; any other checked id is ignored.
        switch (checkedId) {
            case R.id.weiqianshou:
                viewPager.setCurrentItem(0);
                break;
            case R.id.yiqianshou:
                viewPager.setCurrentItem(1);
                break;

        }
    }
}
