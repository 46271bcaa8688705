/*
 * Adds only constructors, so it behaves exactly like DisableScrollViewPager, including
 * setScanScroll to switch swiping off.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 DisableScrollViewPager 相同：可用setScanScroll关闭滑动的ViewPager（首页底部tab使用）。
 */
public class CustomViewPager extends DisableScrollViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
