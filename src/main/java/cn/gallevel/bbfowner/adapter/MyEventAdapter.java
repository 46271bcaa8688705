/*
 * Lists the user's events. Each row shows the first picture, title, price, join count and a status
 * derived from the join window. getView turns JoinBeginTime and JoinEndTime into longs with Utils,
 * asks Utils.checkActivityStatus for 0 (not started), 1 (running) or 2 (ended), and sets the
 * status text and an overlay to match. The holder, dateBegin, dateEnd, mStringDate and
 * mActivityStatus are adapter fields overwritten on each getView call, so afterwards they describe
 * the row bound last. The Handler reads those fields, so a message it handles updates that
 * last-bound row.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Event;
import cn.gallevel.bbfowner.util.Utils;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;

/**
 * 我的活动
 */
public class MyEventAdapter extends BaseAdpt {

    private List<B_Event> mDatas;
    private Context context;
    private LayoutInflater inflater;
    ViewHolder holder = null;
    private long dateBegin, dateEnd;
    private String mStringDate;
    private Timer timer;
    /**
     * handleMessage ignores the message contents; it recomputes the remaining time to dateEnd and
     * writes it into holder, both taken from the most recent getView call.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mStringDate = Utils.getDateDistanceEnd(dateEnd);
            if (mStringDate != null) {
                String payState = "还剩" + mStringDate ;
                SpannableString spannableString = new SpannableString(payState);
                // The span starts at index 2 to skip the two-character prefix "还剩" and colour only
                // the remaining time; e.g. a 5-character mStringDate gives a 7-character string
                // and a span over 2..7.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f63f43")), 2, payState.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 设置多种字体颜色
                holder.mTvActivityStatus.setText(spannableString);
            } else {
                // Once no remaining time comes back, the countdown stops; the check guards against
                // the timer never having been set.
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    };
    /**
     * 0 未开始，1进行中，2过期
     */
    private int mActivityStatus = -1;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public MyEventAdapter(Context context, List<B_Event> mDatas, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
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
        // Returns an Integer 0 when the list is null, though getCount then reports 0 rows.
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
            convertView = inflater.inflate(R.layout.list_item_my_event, parent, false);
            holder.mImgActivityIcon = convertView.findViewById(R.id.activity_icon);
            holder.mViewLay = convertView.findViewById(R.id.activity_status_lay);
            holder.mTvActivityStatus = convertView.findViewById(R.id.activity_status_tv);
            holder.mTvActivityPrice = convertView.findViewById(R.id.activity_price);
            holder.mTvActivityTitle = convertView.findViewById(R.id.activity_title);
            holder.mTvActivityJoinNo = convertView.findViewById(R.id.activity_join_no);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final B_Event mBEvent = mDatas.get(position);
        // Pic holds comma-separated URLs and only the first is displayed; Pic must be non-null or
        // split throws.
        imageLoader.displayImage(mBEvent.Pic.split(",")[0], holder.mImgActivityIcon, imageOptions);
        holder.mTvActivityTitle.setText(mBEvent.Title);
        holder.mTvActivityPrice.setText("价格:¥" + mBEvent.Price);
        holder.mTvActivityJoinNo.setText(mBEvent.CurrentJoinSum + "人参加");
        dateBegin = Utils.getDateString(mBEvent.JoinBeginTime);
        dateEnd = Utils.getDateString(mBEvent.JoinEndTime);
        // The status depends on the device's current time, so the same data can bind differently
        // on later calls.
        mActivityStatus = Utils.checkActivityStatus(context, dateBegin, dateEnd);
        // Any other result, such as -1, matches no case and leaves the recycled row's status text
        // and overlay unchanged.
        switch (mActivityStatus) {
            case 0:
                holder.mTvActivityStatus.setText("活动未开始");
                holder.mViewLay.setVisibility(View.GONE);
                break;
            case 1:
                holder.mViewLay.setVisibility(View.GONE);
                // If Utils returns null here, the status text is not set and keeps whatever the
                // recycled view showed.
                mStringDate = Utils.getDateDistanceEnd(dateEnd);
                if (mStringDate != null) {
                    String payState = "还剩" + mStringDate;
                    SpannableString spannableString = new SpannableString(payState);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f63f43")), 2, payState.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 设置多种字体颜色
                    holder.mTvActivityStatus.setText(spannableString);
                }
                break;
            case 2:
                // Only ended events show the overlay layer; the other two cases hide it so
                // recycled rows don't keep it.
                holder.mViewLay.setVisibility(View.VISIBLE);
                holder.mTvActivityStatus.setText("活动已结束");
                break;
        }



        return convertView;
    }

    class ViewHolder {
        private ImageView mImgActivityIcon;
        private View mViewLay;
        private TextView mTvActivityStatus, mTvActivityPrice, mTvActivityTitle, mTvActivityJoinNo;

    }

}
