/*
 * Backs a ListView or GridView from one list and one item layout. getView gets a reused or new
 * ViewHolder for the row and hands it, with the row's item, to the subclass's convert, which fills
 * it. getCount and getItem read the same list, which notifyWithData can swap.
 */
package cn.gallevel.bbfowner.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的通用列表Adapter，子类在convert中把数据填入ViewHolder。
 * 多布局版本见 activity.survey.MultiCommonAdapter。
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mListData;
    protected int mLayoutId;

    public SimpleListAdapter(Context context, List<T> listData, int layoutId) {
        mContext = context;
        // A null list is kept as an empty one so the adapter shows no rows instead of throwing.
        mListData = listData == null ? new ArrayList<T>() : listData;
        mLayoutId = layoutId;
    }

    /**
     * 换成新的数据并刷新；传入调用方自己的列表时保持同一个引用
     */
    public void notifyWithData(List<T> listData) {
        // Same null rule as the constructor; notifyDataSetChanged makes the list call getCount and
        // getView again with the new data.
        mListData = listData == null ? new ArrayList<T>() : listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        // Rows are recycled, so convert must set every view it uses, or a row keeps the values of
        // an earlier item.
        convert(holder, mListData.get(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T data, int position);
}
