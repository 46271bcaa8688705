/*
 * Adds only constructors, so it behaves exactly like MyListView, including how it measures.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 MyListView 相同：展开全部条目的ListView。
 */
public class FullSizeListView extends MyListView {
    public FullSizeListView(Context context) {
        super(context);
    }

    public FullSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullSizeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
