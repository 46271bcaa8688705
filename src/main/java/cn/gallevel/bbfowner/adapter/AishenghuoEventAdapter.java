/*
 * Lists community events as rows with an image, title, price, struck-through original price, a
 * join count in red and a status button. For each row, the join window comes from
 * Utils.getDateString, Utils.checkActivityStatus turns it into status 0, 1 or 2, and the status
 * picks the button text, colour and clickability. Image and button clicks are passed to an
 * OnAdapterClickListener. The holder, dateBegin, dateEnd and mStringDate fields are overwritten on
 * each getView, and the Handler reads them to refresh the countdown text of the most recently
 * bound row.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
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
import java.util.Timer;

public class AishenghuoEventAdapter extends BaseAdpt {

	private List<B_Event> mDatas;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private String mStringDate;
	private Timer timer;
	private int status=-1;
	private long dateEnd;
	private long dateBegin;
	/**
	 * Holder of the row that getView bound last; the Handler writes the countdown into this holder
	 * only.
	 */
	ViewHolder holder;

	public AishenghuoEventAdapter(Context context,List<B_Event> mDatas,ImageLoader imageLoader,DisplayImageOptions imageOptions){

		this.mDatas=mDatas;
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.imageLoader=imageLoader;
		this.imageOptions=imageOptions;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return mDatas!=null?mDatas.size():0;
	}
	@Override
	public Object getItem(int i) {
		// With a null list this returns Integer 0 rather than an event, although getCount returns
		// 0 in that case.
		return mDatas!=null?mDatas.get(i):0;
	}
	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		if (convertView==null){
			holder=new ViewHolder();
			// Inflating against the parent with attach false keeps the layout's own layout
			// parameters without adding the row twice.
			convertView=inflater.inflate(R.layout.list_item_event,viewGroup,false);
			holder.mImgActivityIcon=(ImageView)convertView.findViewById(R.id.activity_icon);
			holder.mBtnActivityStatus=(Button)convertView.findViewById(R.id.activity_status_btn);
			holder.mTvActivityStaus=(TextView)convertView.findViewById(R.id.activity_status_tv);
			holder.mTvActivityPrice=(TextView)convertView.findViewById(R.id.activity_price);
			holder.mTvActivityOriginPrice=(TextView)convertView.findViewById(R.id.activity_origin_price);
			holder.mTvActivityTitle=(TextView)convertView.findViewById(R.id.activity_title);
			holder.mTvActivityJoinNo=(TextView)convertView.findViewById(R.id.activity_join_no);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}


		final B_Event item = mDatas.get(position);

		holder.mTvActivityTitle.setText(item.Title);
        holder.mTvActivityPrice.setText(String.valueOf(item.Price));
		holder.mTvActivityOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线
        holder.mTvActivityOriginPrice.setText(String.valueOf(item.OriginalPrice));
        String strTemp=String.valueOf(item.CurrentJoinSum)+"人参加";
        SpannableString spannableString=new SpannableString(strTemp);
        ForegroundColorSpan span=new ForegroundColorSpan(Color.parseColor("#f63f43"));
        // The span covers the number but not the last 3 characters "人参加"; for CurrentJoinSum 12
        // the text "12人参加" has length 5, so characters 0 to 2 ("12") turn red.
        spannableString.setSpan(span,0,strTemp.length()-3,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.mTvActivityJoinNo.setText(spannableString);

		StringBuilder string=new StringBuilder();
		// The row's dates are stored in shared fields, so after getView returns they describe only
		// the last row bound.
		dateBegin= Utils.getDateString(item.JoinBeginTime);
		dateEnd=Utils.getDateString(item.JoinEndTime);
		status = Utils.checkActivityStatus(context,dateBegin,dateEnd);
		//活动状态（0：活动即将开始，1：活动进行中，2：活动已结束）

			switch (status){

				case 0:
					holder.mTvActivityStaus.setText("活动即将开始");
					holder.mBtnActivityStatus.setClickable(false);
					holder.mBtnActivityStatus.setText("即将开始");
					holder.mBtnActivityStatus.setBackgroundColor(Color.parseColor("#8e8e8e"));
					break;
				case 1:

					// During the join window, IsJoin 1 greys out the button as already joined; any
					// other value shows a clickable red join button.
					if(item.IsJoin==1){
						holder.mBtnActivityStatus.setText("已报名");
						holder.mBtnActivityStatus.setClickable(false);
						holder.mBtnActivityStatus.setBackgroundColor(Color.parseColor("#8e8e8e"));
					}else {
						holder.mBtnActivityStatus.setText("立即参加");
						holder.mBtnActivityStatus.setClickable(true);
						holder.mBtnActivityStatus.setBackgroundColor(Color.parseColor("#ff4148"));
					}
					dateBegin = Utils.getDateString(item.JoinBeginTime);
					dateEnd = Utils.getDateString(item.JoinEndTime);
					// The remaining time to dateEnd is shown with "后结束"; when Utils returns null,
					// the status text is left as it was.
					mStringDate = Utils.getDateDistanceEnd(dateEnd);
					if (mStringDate != null) {
						holder.mTvActivityStaus.setText(mStringDate + "后结束");
					}

					break;
				case 2:
					holder.mTvActivityStaus.setText("活动已结束");
					holder.mBtnActivityStatus.setText("已结束");
					holder.mBtnActivityStatus.setClickable(false);
					holder.mBtnActivityStatus.setBackgroundColor(Color.parseColor("#8e8e8e"));
					break;
			}

		// Only the first URL in the comma-separated Pic string is loaded, so Pic must be non-null.
		imageLoader.displayImage(item.Pic.split(",")[0],holder.mImgActivityIcon,imageOptions);

        holder.mImgActivityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listener must be set through setOnAdapterClickListener before any row is
                // clicked, or this call throws.
                listener.onImgClick(item,position);
            }
        });
        // setOnClickListener makes the button clickable again, so the state the switch chose is
        // put back afterwards.
        boolean btnClickable = holder.mBtnActivityStatus.isClickable();
        holder.mBtnActivityStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onBtnClick(item,position);
            }
        });
        holder.mBtnActivityStatus.setClickable(btnClickable);
		return convertView;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the adapter. Each message recomputes the countdown from the shared dateEnd; when Utils
	 * returns null the countdown has ended, and the timer is cancelled if one exists.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mStringDate = Utils.getDateDistanceEnd(dateEnd);
			if (mStringDate != null) {
				holder.mTvActivityStaus.setText(mStringDate + "后结束");
			}else {
				if (timer != null) {
					timer.cancel();
				}
			}
		}
	};


	class ViewHolder{
		private ImageView mImgActivityIcon;
        private Button mBtnActivityStatus;
        private TextView mTvActivityStaus;
        private TextView mTvActivityPrice;
        private TextView mTvActivityJoinNo;
        private TextView mTvActivityOriginPrice;
        private TextView mTvActivityTitle;
	}
    /**
     * Receives both image and button clicks; it is null until set.
     */
    private OnAdapterClickListener listener;

    public interface OnAdapterClickListener{
        void onImgClick(B_Event item, int position);
        void onBtnClick(B_Event item,int position);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener){
        this.listener=listener;
    }
}
