/*
 * Drives a delete strip inside a PlayWindow while a window is being dragged. onAttachToParent must
 * run first: it keeps the strip and its ivDelete child and adds the strip to the window, hidden.
 * onShowDeleteView makes it visible, onMovingWindow marks it selected while the pointer is over
 * it, and onHideDeleteView decides whether the drop landed on it and then hides it.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import android.view.View;
import android.widget.FrameLayout;

import com.android.dahua.dhplaycomponent.R;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IDeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

/**
 * 拖动窗口的删除监听事件
 */

public class DeleteViewListener implements IDeleteViewListener {
    private View mDeleteView;
    private View ivDelete;

    @Override
    public void onAttachToParent(PlayWindow playWindow, View deleteView) {
        mDeleteView = deleteView;
        ivDelete = mDeleteView.findViewById(R.id.ivDelete);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the strip spans the window's width and
        // is only as tall as its content.
        playWindow.addView(deleteView, new FrameLayout.LayoutParams(-1, -2));
        // Later hides use GONE instead; visibility is the flag that the other callbacks check
        // before testing hits.
        deleteView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShowDeleteView(PlayWindow window, View view) {
        if (mDeleteView != null) {
            mDeleteView.setVisibility(View.VISIBLE);
        }

        if (ivDelete != null) {
            ivDelete.setSelected(false);
        }
    }

    @Override
    public boolean onHideDeleteView(PlayWindow window, View view, int x, int y) {
        // 必须在隐藏删除区域之前判断是否落在删除区域内
        boolean isDelete = mDeleteView != null && mDeleteView.getVisibility() == View.VISIBLE && isInView (x, y);

        if (mDeleteView != null) {
            mDeleteView.setVisibility(View.GONE);
        }

        if (ivDelete != null) {
            ivDelete.setSelected(false);
        }

        return isDelete;

    }

    @Override
    public void onMovingWindow(PlayWindow playWindow, View view, int x, int y) {
        if (mDeleteView != null && mDeleteView.getVisibility() == View.VISIBLE) {
            if (mDeleteView != null) {
                // The selected state is set on the strip itself; ivDelete is only ever cleared to
                // unselected.
                mDeleteView.setSelected(isInView(x, y));
            }

        }

    }

    /**
     * Window removal needs no action here.
     */
    @Override
    public void onRemoveWindow(int index) {

    }

    /**
     * Only y is tested: a point counts as inside when it lies above the strip's bottom edge on
     * screen, and x is ignored. Example: strip top at 0 with measured height 120, so y=80 is true
     * and y=150 is false.
     */
    private boolean isInView(int x, int y) {
        boolean isInView = false;
        int[] location = new int[2];
        if (mDeleteView != null) {
            mDeleteView.getLocationOnScreen(location);

            if (y < location[1] + mDeleteView.getMeasuredHeight()) {
                isInView = true;
            }
        }

        return isInView;
    }
}
