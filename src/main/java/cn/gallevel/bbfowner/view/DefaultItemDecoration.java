/*
 * RecyclerView decoration that reserves mDividerSize pixels after each item and paints that gap in
 * one color. getItemOffsets and onDraw both use hasDivider, so the space left and the strip
 * painted always cover the same items. The last item is skipped unless showLastDivider is set.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView条目间的分割线/间距：横向列表在条目右侧、纵向列表在条目下方留出dividerSize，并用color填充。
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mDividerSize;
    private final boolean mShowLastDivider;
    private final Paint mPaint = new Paint();

    /**
     * @param orientation     LinearLayoutManager.HORIZONTAL 或 VERTICAL
     * @param color           分割线颜色
     * @param dividerSize     分割线宽度（横向）或高度（纵向），px
     * @param showLastDivider 最后一个条目后是否也留分割线
     */
    public DefaultItemDecoration(Context context, int orientation, int color, float dividerSize, boolean showLastDivider) {
        mOrientation = orientation;
        // Item offsets are whole pixels, so the size is rounded; 1.5 becomes 2.
        mDividerSize = Math.round(dividerSize);
        mShowLastDivider = showLastDivider;
        mPaint.setColor(color);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as an item being removed, gets no divider.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, every positioned item gets a divider. Example: 5 items with
        // showLastDivider false give dividers at positions 0 to 3.
        return mShowLastDivider || adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mDividerSize, 0);
        } else {
            outRect.set(0, 0, 0, mDividerSize);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The strip starts past the right margin and follows the child's translation, so
                // it moves with item animations.
                float left = child.getRight() + lp.rightMargin + child.getTranslationX();
                c.drawRect(left, child.getTop(), left + mDividerSize, child.getBottom(), mPaint);
            } else {
                // Same rule vertically: the strip starts below the bottom margin and follows
                // translationY.
                float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
                c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerSize, mPaint);
            }
        }
    }
}
