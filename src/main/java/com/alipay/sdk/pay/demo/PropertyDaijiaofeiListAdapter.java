/*
 * Renders a pending-payment list that interleaves charge headers from one list with bill rows from
 * another in a single ListView, and reports the selected total to a listener. getView relies on
 * the shared counters posTitle and posItem, so rows must be requested in order starting at
 * position 0. The bill list has to be grouped so that each header's bills follow it directly.
 * Click handlers toggle selection or expansion on the model objects and then call
 * notifyDataSetChanged. When the final row is rendered, the adapter sums the checked bills and
 * calls the listener.
 */
package com.alipay.sdk.pay.demo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.adapter.BaseAdpt;
import cn.gallevel.bbfowner.application.BriraDorApplication;

import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sdk.pay.android.ShouldPayE3Head;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

/**
 * PropertyDaijiaofeiListAdapter.java
 * <p>
 * 带缴费清单适配器
 **/
public class PropertyDaijiaofeiListAdapter extends BaseAdpt {
    private Context context;
    /**
     * Bill rows. Each one belongs to the header whose ChargeItemID matches it.
     */
    private List<ShouldPayE3> mDatas;
    /**
     * Charge headers. Each carries its own checked and expanded state.
     */
    private List<ShouldPayE3Head> mListDaijiaofeiHead;

    /**
     * Header of the group being rendered, carried over between getView calls.
     */
    private ShouldPayE3Head head;
    private BigDecimal bigDecimal;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private DisplayImageOptions imageOptions;
    /**
     * Total of checked bills, recomputed whenever the last row is rendered.
     */
    public BigDecimal SumDaijiaofei;

    private static final int TYPE_DAIJIAOFEI = 0;
    private static final int TYPE_YUJIAOFEI = 1;

    /**
     * Next header index and next bill index to render. Both are reset only when position 0 is
     * rendered.
     */
    private int posTitle = 0, posItem = 0;

    /**
     * Stores the lists by reference, so the click handlers change the caller's objects.
     */
    public PropertyDaijiaofeiListAdapter(Context context, List<ShouldPayE3> mDatas, List<ShouldPayE3Head> mListDaijiaofeiHead, DisplayImageOptions imageOptions, OnCheckCheckDaijiaoListener listener) {
        this.mDatas = mDatas;
        this.mListDaijiaofeiHead = mListDaijiaofeiHead;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = imageLoader;
        this.imageOptions = imageOptions;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One row per header plus one per bill. With 2 headers and 5 bills, that gives 7 rows.
        return mDatas != null ? mDatas.size() + mListDaijiaofeiHead.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Rows have no item object. Content comes from the counters, not from the position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call, so the holder is always freshly bound.
        ViewHolder holder = new ViewHolder();
        View view1 = inflater.inflate(R.layout.list_item_property_dajiaofei, viewGroup, false);
        holder.lylt_item = (LinearLayout) view1.findViewById(R.id.lylt_item);
        holder.iv_pick_item = (ImageView) view1.findViewById(R.id.iv_pick_item);
        holder.tv_item_name = (TextView) view1.findViewById(R.id.tv_item_name);
        holder.tv_item_date = (TextView) view1.findViewById(R.id.tv_item_date);
        holder.tv_item_monery = (TextView) view1.findViewById(R.id.tv_item_monery);
        holder.lylt_detail = (LinearLayout) view1.findViewById(R.id.lylt_detail);
        holder.iv_pick_detail = (ImageView) view1.findViewById(R.id.iv_pick_detail);
        holder.tv_detail_date = (TextView) view1.findViewById(R.id.tv_detail_date);
        holder.tv_detail_monery = (TextView) view1.findViewById(R.id.tv_detail_monery);
        holder.v_mid_line = view1.findViewById(R.id.v_mid_line);
        holder.v_end_line = view1.findViewById(R.id.v_end_line);
        view1.setTag(holder);

        // Rendering position 0 restarts both cursors at the first header and the first bill.
        if (position == 0 && mListDaijiaofeiHead != null && position < mListDaijiaofeiHead.size()) {
            posTitle = 0;
            posItem = 0;
            head = mListDaijiaofeiHead.get(0);
        }
        // Takes the next unrendered bill. Whether it becomes a detail row or waits for the next
        // header is decided just below.
        final ShouldPayE3 bean = mDatas.get(posItem);

        //判断明细和标题
        if (head.ChargeItemID == bean.ChargeItemID && position != 0) {
            // Detail branch: the bill belongs to the current header. Position 0 is excluded so the
            // first row is always a header. For example, with header A and bills A1 and A2,
            // position 0 is header A, position 1 is A1 and position 2 is A2.
            holder.lylt_item.setVisibility(View.GONE);
            if (!BriraDorApplication.getInstance().isPackageAKH(context)) {
                if (bean.isChecked)
                    holder.iv_pick_detail.setImageResource(R.drawable.btn_select_bg01);
                else
                    holder.iv_pick_detail.setImageResource(R.drawable.btn_select_bg02);
            } else {
                holder.iv_pick_detail.setVisibility(View.INVISIBLE);
            }
            // The tag holds the bill's index before posItem is advanced, so the detail click
            // handler can find this exact bill.
            holder.lylt_detail.setTag(posItem);
            holder.tv_detail_date.setText(bean.BillDate);
            holder.tv_detail_monery.setText("￥" + bean.BillAmount);
            // Details show only while their header is expanded, but they still use up a row slot.
            if (head.isOpen) {
                holder.lylt_detail.setVisibility(View.VISIBLE);
            } else {
                holder.lylt_detail.setVisibility(View.GONE);
            }
            holder.v_mid_line.setVisibility(View.GONE);
            holder.v_end_line.setVisibility(View.GONE);
            // Only a detail row consumes a bill.
            posItem++;
        } else {
            // Header branch: the current bill belongs to a different charge, so the next header is
            // emitted and the bill stays pending.
            holder.lylt_item.setVisibility(View.VISIBLE);
            holder.lylt_detail.setVisibility(View.GONE);
            head = mListDaijiaofeiHead.get(posTitle);
            // Both tags hold the header index used by the item and expand click handlers.
            holder.lylt_item.setTag(posTitle);
            holder.tv_item_monery.setTag(posTitle);
            if (!BriraDorApplication.getInstance().isPackageAKH(context)) {
                if (head.isChecked)
                    holder.iv_pick_item.setImageResource(R.drawable.btn_select_bg01);
                else
                    holder.iv_pick_item.setImageResource(R.drawable.btn_select_bg02);
            } else {
                // In the AKH package, headers are not selectable. A different icon marks groups
                // whose bill has IsDeduct equal to 1, and other groups hide the icon.
                if (bean.IsDeduct == 1) {
                    holder.iv_pick_item.setImageResource(R.drawable.btn_select_bg04);
                } else {
                    holder.iv_pick_item.setVisibility(View.INVISIBLE);
                }
            }
            holder.tv_item_name.setText(head.ChargeItemName);
            holder.tv_item_date.setText(head.BillDate);
            holder.tv_item_monery.setText("￥" + head.price);
            // The arrow and the middle line reflect the expanded state.
            if (head.isOpen) {
                holder.v_mid_line.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.arrow1);
                holder.tv_item_monery.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                holder.v_mid_line.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.arrow2);
                holder.tv_item_monery.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            posTitle++;
        }


        holder.lylt_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header selection is disabled in the AKH package.
                if (BriraDorApplication.getInstance().isPackageAKH(context)) {

                } else {
                    int pos = (int) view.getTag();
                    // Flips the header and copies its new state to every bill of the same charge.
                    mListDaijiaofeiHead.get(pos).isChecked = !mListDaijiaofeiHead.get(pos).isChecked;
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).ChargeItemID == mListDaijiaofeiHead.get(pos).ChargeItemID) {
                            mDatas.get(i).isChecked = mListDaijiaofeiHead.get(pos).isChecked;
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });

        holder.lylt_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // In packages outside this set, a tap simply toggles the bill.
                if (!BriraDorApplication.getInstance().isPackageHSH() && !BriraDorApplication.getInstance().isPackageDMC() && !BriraDorApplication.getInstance().isPackageShengGao() && !BriraDorApplication.getInstance().isPackageBinJiang() && !BriraDorApplication.getInstance().isPackageMDWY())
                    mDatas.get(pos).isChecked = !mDatas.get(pos).isChecked;
                int j = 0;
                // Finds the header of the tapped bill.
                for (; j < mListDaijiaofeiHead.size(); j++) {
                    if (mListDaijiaofeiHead.get(j).ChargeItemID == mDatas.get(pos).ChargeItemID) {
                        break;
                    }
                }
                // no matching head: fall back to the first one
                if (j >= mListDaijiaofeiHead.size()) {
                    j = 0;
                }
                // In these packages, selection within a charge is a prefix. Earlier bills become
                // checked, later bills unchecked, and the tapped bill toggles. For example,
                // tapping the 2nd of 3 unchecked bills leaves checked, checked, unchecked.
                if (BriraDorApplication.getInstance().isPackageHSH() || BriraDorApplication.getInstance().isPackageDMC() || BriraDorApplication.getInstance().isPackageShengGao() || BriraDorApplication.getInstance().isPackageBinJiang() || BriraDorApplication.getInstance().isPackageMDWY()) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).ChargeItemID == mDatas.get(pos).ChargeItemID && i < pos) {
                            mDatas.get(i).isChecked = true;
                        } else if (mDatas.get(i).ChargeItemID == mDatas.get(pos).ChargeItemID && i > pos) {
                            mDatas.get(i).isChecked = false;
                        } else if (mDatas.get(i).ChargeItemID == mDatas.get(pos).ChargeItemID && i == pos) {
                            mDatas.get(i).isChecked = !mDatas.get(i).isChecked;
                        }
                    }
                }
                // The header is checked only when all of its bills are checked.
                boolean flag = true;
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).ChargeItemID == mListDaijiaofeiHead.get(j).ChargeItemID && !mDatas.get(i).isChecked) {
                        flag = false;
                        break;
                    }
                }
                mListDaijiaofeiHead.get(j).isChecked = flag;
                notifyDataSetChanged();
            }
        });

        holder.tv_item_monery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles expansion of the header stored in the tag.
                int pos = (int) view.getTag();
                mListDaijiaofeiHead.get(pos).isOpen = !mListDaijiaofeiHead.get(pos).isOpen;
                notifyDataSetChanged();
            }
        });

        // Totals are computed only when the last row is rendered, so they follow each
        // notifyDataSetChanged that redraws the list to the end.
        if (position == getCount() - 1) {
            SumDaijiaofei = BigDecimal.valueOf(0.0);
            boolean flag = true;
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isChecked) {
                    // Amounts are parsed as double, so a non-numeric BillAmount throws. For
                    // example, checked bills "12.50" and "30" give 42.5.
                    SumDaijiaofei = SumDaijiaofei.add(BigDecimal.valueOf(Double.parseDouble(mDatas.get(i).BillAmount)));
                } else {
                    flag = false;
                    // Called once for each unchecked bill. isAll(true) is sent only if no bill is
                    // unchecked, which includes an empty bill list.
                    listener.isAll(false);
                }
            }
            if (flag) {
                listener.isAll(true);
            }
            // In the AKH package the total is computed but not reported.
            if (BriraDorApplication.getInstance().isPackageAKH(context)) {
                //什么都不需要做
            } else {
                listener.onCheckDaijiaofei(SumDaijiaofei);
            }
        }

        return view1;
    }

    /**
     * Holds the row's views. The header and detail parts share one layout and are switched by
     * visibility.
     */
    class ViewHolder {
        private LinearLayout lylt_item;
        private ImageView iv_pick_item;
        private TextView tv_item_name;
        private TextView tv_item_date;
        private TextView tv_item_monery;
        private LinearLayout lylt_detail;
        private ImageView iv_pick_detail;
        private TextView tv_detail_date;
        private TextView tv_detail_monery;
        private View v_mid_line;
        private View v_end_line;
    }

    /**
     * Receives the selected total and whether every bill is checked. It is set in the constructor
     * and is not checked for null.
     */
    OnCheckCheckDaijiaoListener listener;

    /**
     * Callbacks fired while the last row is being rendered.
     */
    interface OnCheckCheckDaijiaoListener {
        void onCheckDaijiaofei(BigDecimal SumDaijiaofei);

        void isAll(boolean isChecked);
    }
}
