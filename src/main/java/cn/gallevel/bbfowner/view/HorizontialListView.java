/*
 * Horizontal adapter view that creates a view for every adapter item at once, lays them side by
 * side and scrolls using the view's own scroll offset. rebuild recreates all children whenever the
 * adapter is set or reports a change. onMeasure sums their widths into mContentWidth, which
 * maxScroll and clamp use to keep the offset in range. Drags move the offset directly. Flings run
 * an OverScroller that computeScroll follows frame by frame. Single taps are mapped to the child
 * under the finger and reported through performItemClick.
 */
package cn.gallevel.bbfowner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向列表：把adapter的全部条目从左到右排开，左右拖动或快速滑动浏览，点击条目回调OnItemClickListener。
 * 条目宽度取条目布局的宽（wrap_content按内容），高度按本View的高度。
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * Sideways movement, in pixels, that must be exceeded before a drag is taken from the
     * children.
     */
    private final int mTouchSlop;
    private float mDownX;
    /**
     * Sum of the measured child widths, set in onMeasure; it is zero until the first measure.
     */
    private int mContentWidth;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontialListView(Context context) {
        this(context, null);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling, so the list halts under the finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once scrolling starts, parents such as a vertical scroll container are asked not
                // to take over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the old x minus the new x, so dragging left gives a positive value
                // that raises scrollX and reveals later items.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has negative velocity but must
                // raise scrollX. The bounds 0 to maxScroll keep the fling inside the content.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child bounds are in content coordinates, so the touch x is shifted by the scroll
                // offset. Example: a tap at x 50 with scrollX 300 hits the child covering 350.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // The child index equals the adapter position because rebuild adds one
                        // child per position, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // trigger rebuild.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // The scroll is reset so a new adapter starts at its first item.
        scrollTo(0, 0);
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 滚动使第position个条目在最左侧
     */
    @Override
    public void setSelection(int position) {
        // Positions outside the current children are ignored.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clamp(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    private void rebuild() {
        // No views are recycled: getView always receives null as convertView, so every item is
        // created anew.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Items without layout params take their width from their content and the full
                    // height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // With preventRequestLayout true, no layout pass is requested per child; the
                // single requestLayout after the loop covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vertical = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // An exact width in the item's params is used as is; otherwise the child is measured
            // unconstrained and takes its natural width.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            mContentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // resolveSize lets an exact or bounded parent size win over the summed content width.
        int width = resolveSize(mContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + vertical, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // The offset is clamped again after layout because the content may now be narrower.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int maxScroll() {
        // Example: 900 px of content with 20 px padding on each side in a 400 px view gives 900 +
        // 40 - 400 = 540. Content narrower than the view gives 0.
        return Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private int clamp(int scrollX) {
        return Math.max(0, Math.min(maxScroll(), scrollX));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each fling position is clamped, and a new frame is requested until the scroller
            // reports it has finished.
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A sideways drag is taken from the items; taps still reach clickable items.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // The down event is fed to the detector here because, when a child takes the
                // touch, onTouchEvent never sees it, and a later intercepted drag would then have
                // no starting point.
                mGestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true hands the rest of the gesture to onTouchEvent once the finger has
                // moved more than mTouchSlop sideways.
                return Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent handles only the events the detector does not consume.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
