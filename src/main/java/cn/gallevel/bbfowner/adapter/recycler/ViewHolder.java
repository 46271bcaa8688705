/*
 * Wraps a RecyclerView item view and keeps each child view found by id in a sparse array, so
 * findViewById runs once per id per holder. The setters go through getView and, except setText,
 * return the holder for chaining.
 */
package cn.gallevel.bbfowner.adapter.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView通用holder，条目中的子View按id缓存；帮助方法与 adapter.common.ViewHolder 相同。
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // RecyclerView reuses a holder only for rows of its own view type, so cached views
            // stay valid across binds; a missing id caches null and is searched again on the next
            // call.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 返回设置了文字的TextView，便于继续链式设置
     */
    public TextView setText(int viewId, CharSequence text) {
        // The id must name a TextView, or the assignment throws ClassCastException.
        TextView tv = getView(viewId);
        tv.setText(text);
        return tv;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * 用资源（drawable或颜色）作为背景
     */
    public ViewHolder setBackground(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
