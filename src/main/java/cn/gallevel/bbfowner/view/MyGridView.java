/*
 * A GridView that reports the full height of all its rows, so an enclosing scroll container
 * scrolls the whole grid.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 按全部内容高度测量的GridView，放在ScrollView中时展开所有行而不自己滚动。
 */
public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以AT_MOST最大高度测量，使所有行都被测量
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the width spec passes through unchanged. The size is
        // shifted right by 2 because a MeasureSpec keeps its mode in the top two bits, leaving 30
        // bits for the size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
