/*
 * Backs a list view whose rows can use different layouts. For each row, getView asks the subclass
 * which layout index the item needs, gets a row holder from ViewHolder.get for the layout ID at
 * that index, and passes the holder, item, position and index to the subclass's convert to fill
 * it.
 */
package cn.gallevel.bbfowner.activity.survey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.gallevel.bbfowner.adapter.common.ViewHolder;

import java.util.List;

public  abstract     class MultiCommonAdapter<T> extends BaseAdapter {

    protected Context context        = null;
    protected List<T> data  = null;
    protected int[] layout_ids;

    public MultiCommonAdapter(Context context, List<T> data, int[] layout_ids) {
        this.context = context;
        this.data = data;
        this.layout_ids = layout_ids;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     *  获取对应的布局ID的索引，0,1,2,...N.
     */
    public abstract int getLayoutIndex(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getLayoutIndex must return a value from 0 to layout_ids.length - 1, or this array lookup
        // throws; it is called again on the next line, so it must give the same index for the same
        // item.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layout_ids[getLayoutIndex(data.get(position))], position);
        convert(holder, data.get(position), position, getLayoutIndex(data.get(position)));
        return holder.getConvertView();
    }

    /*
     * item : data.get(position);
     * layout_index : getLayoutIndex(item)所的到的布局ID的索引。
     * int layoutId = layout_ids[layout_index]
     */
    public abstract void convert(ViewHolder holder, T item, int position, int layout_index);
}
