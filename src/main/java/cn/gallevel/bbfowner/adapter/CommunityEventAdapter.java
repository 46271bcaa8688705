/*
 * Renders community events as list rows. Each row has a title, the current price, the original
 * price struck through, a join count with its number in red, an image and a status button. One
 * status passed to the constructor governs every row: 0 is upcoming, 2 is ended, and 1 is ongoing.
 * For 1, the button depends on whether the user joined and the text shows the time left until the
 * join end. Taps on the image or button go, with the event and its position, to the
 * OnAdapterClickListener given to setOnAdapterClickListener.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Event;
import cn.gallevel.bbfowner.util.Utils;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityEventAdapter extends BaseAdpt {
    private Context context;
    private LayoutInflater inflater;
    private List<B_Event> mDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * The event phase for all rows, fixed at construction and read by the switch in getView.
     */
    private int status = -1;
    private OnAdapterClickListener listener;
    private int mStatusActivity = -1;


    public CommunityEventAdapter(Context context, List<B_Event> item, ImageLoader imageLoader, DisplayImageOptions imageOptions, int status) {
        mDatas = item;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.imageOptions = imageOptions;
        this.status = status;
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed Integer 0 rather than an event.
        return mDatas != null ? mDatas.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String mStringDate;
    private long dateBegin;
    private long dateEnd;
    /**
     * This holds the row being bound and is reassigned on every getView call.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_event, parent, false);
            holder.mImgActivityIcon = (ImageView) convertView.findViewById(R.id.activity_icon);
            holder.mBtnActivityStatus = (Button) convertView.findViewById(R.id.activity_status_btn);
            holder.mTvActivityStaus = (TextView) convertView.findViewById(R.id.activity_status_tv);
            holder.mTvActivityPrice = (TextView) convertView.findViewById(R.id.activity_price);
            holder.mTvActivityOriginPrice = (TextView) convertView.findViewById(R.id.activity_origin_price);
            holder.mTvActivityTitle = (TextView) convertView.findViewById(R.id.activity_title);
            holder.mTvActivityJoinNo = (TextView) convertView.findViewById(R.id.activity_join_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /** 活动标题 */
        final B_Event item = mDatas.get(position);
        holder.mTvActivityTitle.setText(item.Title);
        holder.mTvActivityPrice.setText(String.valueOf(item.Price));
        holder.mTvActivityOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvActivityOriginPrice.setText(String.valueOf(item.OriginalPrice));
        // The suffix 人参加 is three characters, so the span from 0 to length minus 3 colors only the
        // count. For CurrentJoinSum 12 the text 12人参加 has length 5, and the red span covers
        // indices 0 to 2. Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        String text = String.valueOf(item.CurrentJoinSum) + "人参加";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f63f43")), 0, text.length() - 3, 18);
        holder.mTvActivityJoinNo.setText(ss);
        StringBuilder builder = new StringBuilder();

        // A status other than 0, 1 or 2 matches no case, so the status text and button keep
        // whatever the reused row view last held.
        switch (status) {
            case 0://即将开始
                holder.mTvActivityStaus.setText("活动即将开始");
                holder.mBtnActivityStatus.setClickable(false);
                holder.mBtnActivityStatus.setText("即将开始");
                holder.mBtnActivityStatus.setBackgroundColor(Color.parseColor("#8e8e8e"));
                break;
            case 1://进行中
                // IsJoin equal to 1 means the user already signed up, so the button is grey and
                // not clickable. Any other value gives a red, clickable join button.
                if (item.IsJoin == 1){
                    holder.mBtnActivityStatus.setText("已报名");
                    holder.mBtnActivityStatus.setClickable(false);
                    holder.mBtnActivityStatus.setBackgroundColor(Color.parseColor("#8e8e8e"));
                }else {
                holder.mBtnActivityStatus.setText("立即参加");
                holder.mBtnActivityStatus.setClickable(true);
                holder.mBtnActivityStatus.setBackgroundColor(Color.parseColor("#ff4148"));
                }
                // Utils.getDateString turns the join times into longs, and only the end time feeds
                // the remaining-time text.
                dateBegin = Utils.getDateString(item.JoinBeginTime);
                dateEnd = Utils.getDateString(item.JoinEndTime);

                mStringDate = Utils.getDateDistanceEnd(dateEnd);
                // When Utils.getDateDistanceEnd returns null, the status text is left unchanged.
                if (mStringDate != null) {
                    holder.mTvActivityStaus.setText(mStringDate + "后结束");
                }
                break;
            case 2://已结束
                holder.mTvActivityStaus.setText("活动已结束");
                holder.mBtnActivityStatus.setText("已结束");
                holder.mBtnActivityStatus.setClickable(false);
                holder.mBtnActivityStatus.setBackgroundColor(Color.parseColor("#8e8e8e"));
                break;
        }
       /** 活动图标 */
        imageLoader.displayImage(item.Pic.split(",")[0], holder.mImgActivityIcon, imageOptions);
        // The icon shows only the first URL of the comma-separated Pic field. Tapping it calls
        // onImgClick, so a listener must be set before rows are clicked.
        holder.mImgActivityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImgClick(item, position);
            }
        });
        // setOnClickListener makes a view clickable, so the state chosen in the switch is saved
        // here and restored after the listener is attached. Without this, the grey buttons for
        // upcoming, joined or ended events would become clickable again.
        boolean btnClickable = holder.mBtnActivityStatus.isClickable();
        holder.mBtnActivityStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBtnClick(item, position);
            }
        });
        holder.mBtnActivityStatus.setClickable(btnClickable);

        return convertView;
    }


    class ViewHolder {
        private ImageView mImgActivityIcon;
        private TextView mTvActivityJoinNo;
        private TextView mTvActivityTitle;
        private TextView mTvActivityOriginPrice;
        private TextView mTvActivityPrice;
        private TextView mTvActivityStaus;
        private Button mBtnActivityStatus;
    }

    public interface OnAdapterClickListener {
        /** 点击报名 */
        void onBtnClick(B_Event event, int position);

        /** 点击图片 */
        void onImgClick(B_Event event, int position);
    }
}
