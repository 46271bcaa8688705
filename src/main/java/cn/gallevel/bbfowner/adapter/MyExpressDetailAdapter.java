/*
 * Shows the timeline of one parcel as rows of a label and a time string. The label depends only on
 * the row index: index 0 reads "到达" and index 1 reads "签收". Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的快递
 */
public class MyExpressDetailAdapter extends BaseAdpt {

    private List<String> mDatas;
    private Context context;
    private LayoutInflater inflater;
    ViewHolder holder = null;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private int status = -1;


    public MyExpressDetailAdapter(Context context, List<String> mDatas, ImageLoader imageLoader, DisplayImageOptions options) {
        this.mDatas = mDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        imageOptions = imageOptions;
        status = status;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Yields an Integer 0 when the list is null, a case where getCount already reports no
        // rows.
        return mDatas != null ? mDatas.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_express_detail_mine, parent, false);
            holder.mTvExPressStatusTime = convertView.findViewById(R.id.list_item_tv_express_status_time);
            holder.mTvExpressStatus = convertView.findViewById(R.id.list_item_tv_express_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String mTime = mDatas.get(position);
        // Positions beyond 1 get no label update and keep the layout's or the recycled view's
        // text; MyExpressAdapter supplies at most two entries.
        if (position == 0) {
            holder.mTvExpressStatus.setText("到达");
        } else if (position == 1) {
            holder.mTvExpressStatus.setText("签收");
        }
        // The time text is set on every row, including any beyond index 1.
        holder.mTvExPressStatusTime.setText(mTime);
        return convertView;
    }

    class ViewHolder {

        private TextView mTvExPressStatusTime, mTvExpressStatus;

    }

}
