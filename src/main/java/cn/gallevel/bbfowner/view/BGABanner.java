/*
 * Carousel layout that hosts caller-supplied page views in an internal ViewPager, turns the pages
 * on a timer and draws dot indicators over them. setViewPagerViews copies the pages, wires click
 * reporting, installs a fresh adapter and starts auto-play. mAutoPlayTask then reschedules itself
 * through postDelayed until it is stopped. Auto-play stops on touch-down, detachment or clearing,
 * and restarts on touch-up, attachment or a new interval; mPlaying prevents double scheduling.
 * Each page change calls invalidate so that dispatchDraw repaints the dots for the current item.
 */
package cn.gallevel.bbfowner.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：内部一个ViewPager显示调用方给出的页面，自动翻页，底部画圆点指示当前页。
 * 点击某页时，若该页自己没有点击监听，就通过 BGABannerClickListener 报告该页的位置。
 */
public class BGABanner extends RelativeLayout {
    private static final int DEFAULT_AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final List<View> mViews = new ArrayList<>();
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTipRadius;
    private final float mTipSpacing;
    private final float mTipBottom;
    private int mTipColor = Color.WHITE;
    /** 自动翻页间隔，毫秒 */
    private int mAutoPlayInterval = DEFAULT_AUTO_PLAY_INTERVAL;
    /**
     * True while mAutoPlayTask is posted. startAutoPlay checks this flag, so the task is never
     * queued twice.
     */
    private boolean mPlaying;
    /**
     * Used only to stop auto-play once this Activity is finishing. It may be null, and then that
     * check is skipped.
     */
    private Activity mActivity;
    private BGABannerClickListener mClickListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mViews.size();
            // With fewer than two pages there is nothing to rotate, so the loop ends and mPlaying
            // is cleared for a later restart.
            if (count < 2 || (mActivity != null && mActivity.isFinishing())) {
                mPlaying = false;
                return;
            }
            // Example with three pages: current item 2 gives (2 + 1) % 3 = 0, the first page.
            int next = (mViewPager.getCurrentItem() + 1) % count;
            // Wrapping from the last page back to the first jumps instead of scrolling across all.
            mViewPager.setCurrentItem(next, next != 0);
            // Posting itself again keeps the loop running until stopAutoPlay removes the pending
            // callback.
            postDelayed(this, mAutoPlayInterval);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indicator sizes are fixed dp values converted to pixels: radius 3, gap 8 and bottom
        // margin 10. At density 2 these become 6, 16 and 20 px.
        float density = context.getResources().getDisplayMetrics().density;
        mTipRadius = 3 * density;
        mTipSpacing = 8 * density;
        mTipBottom = 10 * density;
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    /**
     * 设置轮播的页面并从第一页开始播放。
     *
     * @param views    每一页的View，位置即点击时报告的position
     * @param activity 所在的Activity，它结束后不再自动翻页
     * @param listener 页面点击回调，可为null
     */
    public void setViewPagerViews(List<View> views, Activity activity, BGABannerClickListener listener) {
        // Pending auto-play is cancelled first so the old schedule cannot fire against the
        // replaced pages.
        stopAutoPlay();
        mActivity = activity;
        mClickListener = listener;
        mViews.clear();
        if (views != null) {
            mViews.addAll(views);
        }
        for (int i = 0; i < mViews.size(); i++) {
            // Each listener captures its own index, so the position reported is the page's index
            // in the list passed in.
            final int position = i;
            View page = mViews.get(i);
            // A page that handles its own clicks keeps doing so and is not reported twice.
            if (!page.hasOnClickListeners()) {
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.sendBannerClickListener(position);
                        }
                    }
                });
            }
        }
        // The adapter gets its own copy of the list. Later changes to mViews, such as
        // zeroSizeClearView clearing it, do not change the count the adapter reports.
        mViewPager.setAdapter(new PageAdapter(new ArrayList<>(mViews)));
        mViewPager.setCurrentItem(0, false);
        // startAutoPlay does nothing for zero or one page, so a single page stays still and
        // dispatchDraw shows no dots.
        startAutoPlay();
        invalidate();
    }

    /**
     * 自动翻页的间隔，毫秒
     */
    public void setAutoPlayInterval(int autoPlayInterval) {
        // A new interval restarts a running loop, so the next flip waits the full new interval. A
        // zero or negative interval keeps startAutoPlay from scheduling anything.
        mAutoPlayInterval = autoPlayInterval;
        if (mPlaying) {
            stopAutoPlay();
            startAutoPlay();
        }
    }

    /**
     * 指示圆点的颜色，如"#FF6600"；当前页用此颜色，其它页用它的半透明色
     */
    public void setTipCor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // mTipColor then keeps its previous value.
        mTipColor = Color.parseColor(color);
        invalidate();
    }

    /**
     * 没有数据时清空所有页面并停止轮播
     */
    public void zeroSizeClearView() {
        stopAutoPlay();
        mViews.clear();
        // Removing the adapter empties the pager. With mViews cleared, dispatchDraw draws no dots.
        mViewPager.setAdapter(null);
        invalidate();
    }

    private void startAutoPlay() {
        // Starts only when not already running, with at least two pages and a positive interval.
        // The first flip comes one interval later.
        if (!mPlaying && mViews.size() > 1 && mAutoPlayInterval > 0) {
            mPlaying = true;
            postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    private void stopAutoPlay() {
        mPlaying = false;
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Paging pauses while a finger is down and resumes when it is lifted.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // The event is always passed on, so swipes and page clicks work as usual while the timer
        // is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with onDetachedFromWindow, so the loop runs only while the view is attached.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dots are drawn after the children so they sit on top of the pages.
        super.dispatchDraw(canvas);
        int count = mViews.size();
        if (count < 2) {
            return;
        }
        float step = mTipRadius * 2 + mTipSpacing;
        // The dot row is centred: its width is count * step - mTipSpacing, and x is the centre of
        // the first dot. Example at density 1, three pages, 300 px wide: step 14, row width 34, x
        // = (300 - 34) / 2 + 3 = 136.
        float x = (getWidth() - (count * step - mTipSpacing)) / 2f + mTipRadius;
        float y = getHeight() - mTipBottom - mTipRadius;
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            // The other dots keep the RGB of mTipColor with the alpha replaced by 0x66, about 40
            // percent opaque.
            mTipPaint.setColor(i == current ? mTipColor : (mTipColor & 0x00FFFFFF) | 0x66000000);
            canvas.drawCircle(x + i * step, y, mTipRadius, mTipPaint);
        }
    }

    private static class PageAdapter extends PagerAdapter {
        private final List<View> mPages;

        PageAdapter(List<View> pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page views serve as their own key objects, because instantiateItem returns the
            // page itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = mPages.get(position);
            // A view that still has a parent cannot be added again, so it is detached first.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Receives the index of a tapped page that had no click listener of its own.
     */
    public interface BGABannerClickListener {
        void sendBannerClickListener(int position);
    }
}
