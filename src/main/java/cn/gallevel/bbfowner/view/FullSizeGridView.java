/*
 * Adds only constructors, so it behaves exactly like MyGridView, including how it measures.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 MyGridView 相同：展开全部行的GridView。
 */
public class FullSizeGridView extends MyGridView {
    public FullSizeGridView(Context context) {
        super(context);
    }

    public FullSizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullSizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
