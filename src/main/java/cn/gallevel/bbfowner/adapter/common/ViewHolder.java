/*
 * Lets a list-view adapter reuse row views. get either inflates the layout into a new holder,
 * which stores itself as the view's tag, or takes the holder back from a recycled view's tag and
 * updates its position. Child views are found by id once and kept in a sparse array per holder.
 * The setters look them up through getView and, except setText, return the holder for chaining.
 */
package cn.gallevel.bbfowner.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的ListView/GridView条目holder：首次创建时inflate布局并保存在convertView的tag中，
 * 之后复用；条目中的子View按id缓存。
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final int mLayoutId;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mLayoutId = layoutId;
        // Inflating against parent without attaching it gives the root the parent's layout params;
        // the adapter returns the view and the list adds it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * convertView为空，或它不是用同一个布局创建的（多布局列表），就新建一个holder；否则复用它tag中的holder。
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // The instanceof test also covers a convertView whose tag is null or was set by other
        // code.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)
                || ((ViewHolder) convertView.getTag()).mLayoutId != layoutId) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 按id取条目中的子View，取到后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id stores null, so the next call searches again; an id of another view
            // type makes the caller's cast throw ClassCastException.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 返回设置了文字的TextView，便于继续链式设置
     */
    public TextView setText(int viewId, CharSequence text) {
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
     * visibility取View.VISIBLE/INVISIBLE/GONE
     */
    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
