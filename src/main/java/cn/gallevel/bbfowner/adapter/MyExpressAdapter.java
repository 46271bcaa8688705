/*
 * Lists the user's parcels. Each row shows the order number in parentheses, the courier company, a
 * signed or unsigned status with a leading icon, and an inner MyListView of timestamps. For the
 * inner list, getView builds a list of the arrival time and, if present, the pickup time, and
 * wraps it in a new MyExpressDetailAdapter, whose labels depend on index order. Tapping the row's
 * layer view opens ExpressDetailActivity with the parcel's fields as intent extras.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.express.ExpressDetailActivity;
import cn.gallevel.bbfowner.data.bean.B_Event;
import cn.gallevel.bbfowner.data.bean.B_Express;
import cn.gallevel.bbfowner.view.MyListView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的快递
 */
public class MyExpressAdapter extends BaseAdpt {

    private List<B_Express> mDatas;
    private Context context;
    private LayoutInflater inflater;
    ViewHolder holder = null;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private OnAdapterClickListener listener;

    public interface OnAdapterClickListener {

        void onImgClick(B_Event bean, int position);

        void onBtnClick(B_Event bean, int position);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    public MyExpressAdapter(Context context, List<B_Express> mDatas, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
        this.mDatas = mDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = inflater.inflate(R.layout.list_item_express_mine, parent, false);
            holder.mTvExpressID = convertView.findViewById(R.id.list_item_tv_express_id);
            holder.mTvExPressTypeName = convertView.findViewById(R.id.list_item_tv_express_type_name);
            holder.mLvExpressDetails = convertView.findViewById(R.id.list_item_lv_express_details);
            holder.mTvExpressStatus = convertView.findViewById(R.id.list_item_tv_express_status);
            holder.mViewLayer = convertView.findViewById(R.id.layer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final B_Express item = mDatas.get(position);
        // ArriveTime is always first and TakeTime is added only when non-empty, giving one or two
        // entries; MyExpressDetailAdapter labels index 0 as arrival and index 1 as signed, so this
        // order must be kept.
        List<String> temp = new ArrayList<>();
        temp.add(item.ArriveTime);
        if (!TextUtils.isEmpty(item.TakeTime)) {
            temp.add(item.TakeTime);
        }
        // A new detail adapter is built on every bind because the row may have been recycled from
        // another parcel.
        MyExpressDetailAdapter mAdapter = new MyExpressDetailAdapter(context, temp, imageLoader, imageOptions);
        holder.mLvExpressDetails.setAdapter(mAdapter);

        // Example: ExpressOrderNo "123" is shown as "(123)".
        holder.mTvExpressID.setText("(" + item.ExpressOrderNo + ")");
        holder.mTvExPressTypeName.setText(item.CompanyName);
        // Status 1 is unsigned and 2 is signed; any other value leaves the recycled row's icon and
        // text as they were.
        if (1 == item.Status) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.weiqiandao);
            // The drawable sits left of the text at its intrinsic size; the other three sides are
            // cleared.
            holder.mTvExpressStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.mTvExpressStatus.setText("未签收");
        } else if (2 == item.Status) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.yiqiandao);
            holder.mTvExpressStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.mTvExpressStatus.setText("已签收,本人签收");
        }
        // The click listener is replaced on each bind so the captured item is always this row's
        // parcel.
        holder.mViewLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK fails,
                // so this relies on the adapter being built with an Activity context.
                Intent intent = new Intent(context, ExpressDetailActivity.class);
                // These string keys are the contract with ExpressDetailActivity, which must read
                // the same names.
                intent.putExtra("ORDER_NO", item.ExpressOrderNo);
                intent.putExtra("USERMOBILE", item.UserMobile);
                intent.putExtra("USERNAME", item.UserName);
                intent.putExtra("ARRIVETIME", item.ArriveTime);
                intent.putExtra("STATUS", item.Status);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {

        private MyListView mLvExpressDetails;
        private TextView mTvExpressStatus, mTvExPressTypeName, mTvExpressID;
        private View mViewLayer;

    }

}
