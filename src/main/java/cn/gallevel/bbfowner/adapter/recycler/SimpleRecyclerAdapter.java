/*
 * Narrows the multi-layout adapter to a single layout: the one id becomes the only entry of the
 * layout array, and every row uses index 0.
 */
package cn.gallevel.bbfowner.adapter.recycler;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 单一布局的RecyclerView Adapter，子类在convert中把数据填入ViewHolder。
 */
public abstract class SimpleRecyclerAdapter<T> extends MultiRecyclerAdapter<T> {
    /**
     * 条目中输入框的内容，按条目位置保存（条目复用时输入不丢失）；由使用方的TextWatcher写入、提交时读取
     */
    public HashMap<Integer, String> contents = new HashMap<>();

    public SimpleRecyclerAdapter(Context context, List<T> listData, int layoutId) {
        super(context, listData, layoutId);
    }

    @Override
    protected int getLayoutIndex(T item, int position) {
        return 0;
    }

    @Override
    protected void convert(ViewHolder holder, T item, int position, int layoutIndex) {
        // Drops the layout index, always 0, and hands the row to the three-argument convert that
        // subclasses implement.
        convert(holder, item, position);
    }

    protected abstract void convert(ViewHolder holder, T data, int position);
}
