/*
 * ListView that measures itself tall enough to lay out every row at once instead of scrolling
 * within a bounded height.
 */
package cn.gallevel.bbfowner.activity.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewOnScrollView extends ListView {
    public ListViewOnScrollView(Context context) {
        super(context);
    }

    public ListViewOnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewOnScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so all items are shown inside a ScrollView
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // The bound is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. AT_MOST with this bound lets the list report the full height of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
