/*
 * ViewPager whose swiping can be switched off. While isCanScroll is false, both touch hooks return
 * false without calling the ViewPager code. Touches then reach the pages, so their clicks still
 * work, and only setCurrentItem changes the page.
 */
package cn.gallevel.bbfowner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的ViewPager：setScanScroll(false)后只能用setCurrentItem切换页面。
 */
public class DisableScrollViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public DisableScrollViewPager(Context context) {
        super(context);
    }

    public DisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public boolean getScanScroll() {
        return isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
