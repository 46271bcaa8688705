/*
 * Binds a list of B_WY_InfoFlow records to rows of item_treatment_progress_view, one row per
 * record in list order. getView reuses recycled rows through a ViewHolder stored as the view tag,
 * so every branch must reset each widget it touches, or a recycled row keeps values from another
 * record. Each row shows the status, time and remark. Rows with status "处理中" or "已完成" also get a
 * contact line, and rows with status "已评价" get a five-star score block. A B_WY_Info object is held
 * alongside the list, and replacing it through the setter refreshes the list.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.B_WY_InfoFlow;

import com.brirador.sgwy.R;

import java.util.List;

public class PropertyDetailActivityTreatmentListAdapter extends BaseAdpt {
    /**
     * Backing list read by getCount and getView; the adapter keeps the caller's list reference, so
     * later changes to that list show only after the list is told to refresh.
     */
    private List<B_WY_InfoFlow> items;
    private B_WY_Info wyObject;
    private Context context;
    private LayoutInflater inflater = null;

    /**
     * The inflater is fetched once from the given context; the same context is later used to
     * resolve the text_back color and to start the dial activity.
     */
    public PropertyDetailActivityTreatmentListAdapter(Context context, List<B_WY_InfoFlow> items, B_WY_Info wyObject) {
        super();
        this.context = context;
        this.items = items;
        this.wyObject = wyObject;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public B_WY_Info getWyObject() {
        return wyObject;
    }

    /**
     * Swaps the held B_WY_Info and calls notifyDataSetChanged so the visible rows are rebuilt.
     */
    public void setWyObject(B_WY_Info wyObject) {
        this.wyObject = wyObject;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids do not stay with a record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // First use of a row: inflate the layout once and cache every child lookup in the holder,
        // so later binds of this view skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_treatment_progress_view, null);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tvView = (View) convertView.findViewById(R.id.tv_view);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.llLayout = (LinearLayout) convertView.findViewById(R.id.ll_layout);

            holder.detailProgressRightLay4Content1Star1 = (ImageView) convertView.findViewById(R.id.property_detail_progress_detail_right_lay4_content1_star1);
            holder.detailProgressRightLay4Content1Star2 = (ImageView) convertView.findViewById(R.id.property_detail_progress_detail_right_lay4_content1_star2);
            holder.detailProgressRightLay4Content1Star3 = (ImageView) convertView.findViewById(R.id.property_detail_progress_detail_right_lay4_content1_star3);
            holder.detailProgressRightLay4Content1Star4 = (ImageView) convertView.findViewById(R.id.property_detail_progress_detail_right_lay4_content1_star4);
            holder.detailProgressRightLay4Content1Star5 = (ImageView) convertView.findViewById(R.id.property_detail_progress_detail_right_lay4_content1_star5);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);

            holder.llLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_layout_2);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 工单状态
        String status = items.get(position).StatusName;
        String time = items.get(position).CreateTime;
        int score = items.get(position).Score;
        String content = items.get(position).Remark;

        // Null status, time or remark become empty strings, so setText and the equals checks below
        // never see null; score is an int and needs no guard.
        if (status == null) {
            status = "";
        }
        if (time == null) {
            time = "";
        }
        if (content == null) {
            content = "";
        }

        // Index of the last row. With 4 records it is 3, so only position 3 hides tv_view, and
        // positions 0 to 2 show it with the text_back color.
        int size = items.size() - 1;

        if (size == position) {
            holder.tvView.setVisibility(View.GONE);
        } else {
            holder.tvView.setVisibility(View.VISIBLE);
            holder.tvView.setBackground(context.getResources().getDrawable(R.color.text_back));
        }
        // Every row renders the icon in its selected state, whatever the status.
        holder.ivImg.setSelected(true);
        holder.tvStatus.setText(status);
        holder.tvDate.setText(time);
        holder.tvContent.setText(content);
        // The contact line is shown only for these two statuses; any other status, including the
        // empty string from a null status, hides it.
        if (status.equals("处理中") || status.equals("已完成")) {
            holder.llLayout2.setVisibility(View.VISIBLE);
            String name = items.get(position).ChangeUserName;
            final String phone = items.get(position).ChangeUserPhone;
            // When phone is null only the name is shown and the dial target is cleared, so a
            // recycled row does not keep the previous row's contact.
            if (phone != null) {
                // Name and phone are joined with three spaces, so a null name prints as the text
                // null here. The phone is stored as the view's tag, and the listener reads it back
                // from the tag at click time.
                holder.tvName.setText(name + "   " + phone);
                holder.tvName.setTag(phone);
                holder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        // ACTION_DIAL opens the dialer with the tel: number filled in, without
                        // placing the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + tag);
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.tvName.setText(name != null ? name : "");
                holder.tvName.setTag(null);
                holder.tvName.setOnClickListener(null);
            }
        } else {
            holder.llLayout2.setVisibility(View.GONE);
        }
        // The score block appears only for status "已评价"; any other status hides it.
        if (status.equals("已评价")) {
            holder.llLayout.setVisibility(View.VISIBLE);
            // A score of 0 hides all five stars. Any other value, negative ones included, shows
            // all five stars, and the loop below decides which of them are selected.
            if (score == 0) {
                holder.detailProgressRightLay4Content1Star1.setVisibility(View.GONE);
                holder.detailProgressRightLay4Content1Star2.setVisibility(View.GONE);
                holder.detailProgressRightLay4Content1Star3.setVisibility(View.GONE);
                holder.detailProgressRightLay4Content1Star4.setVisibility(View.GONE);
                holder.detailProgressRightLay4Content1Star5.setVisibility(View.GONE);
            } else {
                holder.detailProgressRightLay4Content1Star1.setVisibility(View.VISIBLE);
                holder.detailProgressRightLay4Content1Star2.setVisibility(View.VISIBLE);
                holder.detailProgressRightLay4Content1Star3.setVisibility(View.VISIBLE);
                holder.detailProgressRightLay4Content1Star4.setVisibility(View.VISIBLE);
                holder.detailProgressRightLay4Content1Star5.setVisibility(View.VISIBLE);
            }
            // Clear all five selections first, because a recycled row may still carry a higher
            // score from another record.
            holder.detailProgressRightLay4Content1Star1.setSelected(false);
            holder.detailProgressRightLay4Content1Star2.setSelected(false);
            holder.detailProgressRightLay4Content1Star3.setSelected(false);
            holder.detailProgressRightLay4Content1Star4.setSelected(false);
            holder.detailProgressRightLay4Content1Star5.setSelected(false);
            // Selects the first score stars in order. A score of 3 selects stars 1 to 3 and leaves
            // 4 and 5 unselected, a score above 5 selects all five, and a negative score selects
            // none.
            for (int i = 0; i < score; i++) {
                if (i == 0) {
                    holder.detailProgressRightLay4Content1Star1.setSelected(true);
                }
                if (i == 1) {
                    holder.detailProgressRightLay4Content1Star2.setSelected(true);
                }
                if (i == 2) {
                    holder.detailProgressRightLay4Content1Star3.setSelected(true);
                }
                if (i == 3) {
                    holder.detailProgressRightLay4Content1Star4.setSelected(true);
                }
                if (i == 4) {
                    holder.detailProgressRightLay4Content1Star5.setSelected(true);
                }
            }
        } else {
            holder.llLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Child views of one row, cached in the row's tag so a recycled row is rebound without new
     * lookups.
     */
    private static class ViewHolder {
        private ImageView ivImg;
        private View tvView;
        private TextView tvStatus;
        private TextView tvDate;
        private LinearLayout llLayout;

        private ImageView detailProgressRightLay4Content1Star1;
        private ImageView detailProgressRightLay4Content1Star2;
        private ImageView detailProgressRightLay4Content1Star3;
        private ImageView detailProgressRightLay4Content1Star4;
        private ImageView detailProgressRightLay4Content1Star5;
        private TextView tvContent;

        private LinearLayout llLayout2;
        private TextView tvName;
        private TextView tvTypeName;
    }
}
