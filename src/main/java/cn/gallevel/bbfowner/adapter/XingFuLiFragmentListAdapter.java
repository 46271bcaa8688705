/*
 * Binds BHomeNews records to rows of list_item_xinfuli, recycling rows through a ViewHolder kept
 * in the view tag. Each bind loads PicUrl with the injected ImageLoader and options, shows
 * CreateTime, and uses Category to decide which fields fill the title and detail views. The
 * xingfuli_msg_lay_s view is looked up and cached, but its size is left as the layout defines it.
 * toastShow reuses one Toast across calls.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.data.bean.BHomeNews;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XingFuLiFragmentListAdapter extends BaseAdapter {

    private List<BHomeNews> items;
    private Context context;
    private LayoutInflater inflater = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private Toast toast = null;
    private String TAG = "XingFuLiFragmentListAdapter";

    public XingFuLiFragmentListAdapter(Context context, List<BHomeNews> items, ImageLoader imageLoader, DisplayImageOptions mImageOptions) {
        super();
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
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
        // A new row inflates the layout and caches its child views; a recycled row reads the
        // cached holder back from its tag.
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
        // The image load starts on every bind, so a recycled row's icon is pointed at the current
        // record's PicUrl.
        imageLoader.displayImage(items.get(position).PicUrl, holder.msgIcon, imageOptions);
        // Appending "" turns the value into text; a null CreateTime shows as the text null.
        holder.msgTime.setText(items.get(position).CreateTime + "");

        // Category 99 hides the title view and shows DetailText as the detail; any other category
        // shows CategoryName as the title and Title as the detail. The hidden title is still given
        // text.
        if (items.get(position).Category == 99) {
            holder.msgTitle.setVisibility(View.GONE);
            holder.msgTitle.setText(items.get(position).Title + "");
            holder.msgDetail.setText(items.get(position).DetailText + "");
        } else {
            holder.msgTitle.setVisibility(View.VISIBLE);
            holder.msgTitle.setText(items.get(position).CategoryName + "");
            holder.msgDetail.setText(items.get(position).Title + "");
        }

        return convertView;
    }

    private static class ViewHolder {
        private ImageView msgIcon;
        private TextView msgTitle;
        private TextView msgTime;
        private TextView msgDetail;
        private View xingfuli_msg_lay_s;
    }

    /**
     * Keeps one Toast: the first call builds it with the given duration, and later calls only
     * replace its text before showing it, so their duration argument has no effect.
     */
    protected void toastShow(String text, int duration) {
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(context, text, duration);
        }
        toast.show();
    }

}
