/*
 * Binds BHomeNews records to rows of list_item_xinfuli. Each row loads PicUrl through the injected
 * ImageLoader with the given display options, shows CreateTime, and uses Category to pick which
 * text fields fill the title and detail views. Rows are recycled through a ViewHolder stored as
 * the view tag. Every bind sets the height of the row's xingfuli_msg_lay_s view afresh, using 1
 * pixel on the last row and 2 on the others.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.BHomeNews;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserNewsActivityListAdapter extends BaseAdpt {
    private Context context;
    private List<BHomeNews> items;
    private LayoutInflater inflater = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private String TAG = "UserNewsActivityListAdapter";

    /**
     * The image loader and its display options come from the caller; the adapter only starts a
     * load per bind with them.
     */
    public UserNewsActivityListAdapter(Context context, List<BHomeNews> items, ImageLoader mImageLoader, DisplayImageOptions mImageOptions) {
        super();
        this.context = context;
        this.items = items;
        this.imageLoader = mImageLoader;
        this.imageOptions = mImageOptions;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.list_item_xinfuli, null);
            holder.msgIcon = (ImageView) convertView.findViewById(R.id.xingfuli_msg_icon);
            holder.msgTitle = (TextView) convertView.findViewById(R.id.xingfuli_msg_title);
            holder.msgTime = (TextView) convertView.findViewById(R.id.xingfuli_msg_time);
            holder.msgDetail = (TextView) convertView.findViewById(R.id.xingfuli_msg_detail);
            holder.xingfuli_msg_lay_s = (View) convertView.findViewById(R.id.xingfuli_msg_lay_s);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // displayImage runs on every bind, so a recycled row's icon is pointed at the current
        // record's PicUrl.
        imageLoader.displayImage(items.get(position).PicUrl, holder.msgIcon, imageOptions);
        // Appending "" turns the value into text; a null CreateTime shows as the text null.
        holder.msgTime.setText(items.get(position).CreateTime + "");

        // Category 99 hides the title view and shows DetailText as the detail; any other category
        // shows CategoryName as the title and the record's Title as the detail. The title text is
        // still set while hidden.
        if (items.get(position).Category == 99){
            holder.msgTitle.setVisibility(View.GONE);
            holder.msgTitle.setText(items.get(position).Title + "");
            holder.msgDetail.setText(items.get(position).DetailText + "");
        }else {
            holder.msgTitle.setVisibility(View.VISIBLE);
            holder.msgTitle.setText(items.get(position).CategoryName + "");
            holder.msgDetail.setText(items.get(position).Title + "");
        }
        // The cast requires the view's parent in the row layout to be a RelativeLayout, or a
        // ClassCastException is thrown; the heights below are in pixels.
        RelativeLayout.LayoutParams vl = (RelativeLayout.LayoutParams) holder.xingfuli_msg_lay_s.getLayoutParams();
        // With 5 records only position 4 gets height 1. The height is written on every bind
        // because a recycled row that was last may be reused at another position.
        if (items.size() - 1 == position) {
            vl.height = 1;
        } else {
            vl.height = 2;
        }
        holder.xingfuli_msg_lay_s.setLayoutParams(vl);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView msgIcon;
        private TextView msgTitle;
        private TextView msgTime;
        private TextView msgDetail;
        private View xingfuli_msg_lay_s;
    }
}
