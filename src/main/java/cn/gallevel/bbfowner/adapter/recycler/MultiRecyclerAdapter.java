/*
 * Drives a RecyclerView with several item layouts. getItemViewType asks the subclass for a layout
 * index, and RecyclerView passes it back as viewType to onCreateViewHolder, which inflates that
 * entry of mLayoutIds. onBindViewHolder hands the same index to convert. Each holder gets one
 * click listener when it is created, which forwards to the listener set on the adapter.
 */
package cn.gallevel.bbfowner.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局RecyclerView Adapter：子类把每条数据映射到layoutIds中的一个下标，并在convert中填充holder。
 * 整个条目的点击通过 OnItemClickListener 回调。
 */
public abstract class MultiRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mListData;
    protected int[] mLayoutIds;
    private OnItemClickListener mOnItemClickListener;

    public MultiRecyclerAdapter(Context context, List<T> listData, int... layoutIds) {
        mContext = context;
        mListData = listData == null ? new ArrayList<T>() : listData;
        mLayoutIds = layoutIds;
    }

    /**
     * 返回该条数据所用布局在layoutIds中的下标
     */
    protected abstract int getLayoutIndex(T item, int position);

    protected abstract void convert(ViewHolder holder, T item, int position, int layoutIndex);

    @Override
    public int getItemViewType(int position) {
        // The index must lie in 0 to mLayoutIds.length - 1: with layouts (A, B), a return of 1
        // inflates B, and 2 throws ArrayIndexOutOfBoundsException when the holder is made.
        return getLayoutIndex(mListData.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutIds[viewType], parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so it stays correct
                // after rows move; the listener is also read then, so it may be set after holders
                // exist.
                int position = holder.getAdapterPosition();
                // A row being removed has no position any more; its click is dropped.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mListData.get(position), position, holder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
