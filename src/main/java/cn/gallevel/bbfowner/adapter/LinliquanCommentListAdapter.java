/*
 * Lists the replies under a neighborhood post. Each row shows the avatar, the name, a relative
 * creation time and the reply text, plus a delete icon on the current user's own replies. Rows are
 * reused through a ViewHolder in the view tag, and every bind resets the content, date and delete
 * icon for the new bean. Tapping the delete icon hands the bound reply to the
 * onDeleteClickListener given at construction.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Linliquan_Reply;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomImageView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LinliquanCommentListAdapter extends BaseAdpt {

	private List<B_Linliquan_Reply> mDatas;
	private LayoutInflater inflater;
	private Context context;
	private static final int MAX_SIZE = 6;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private onDeleteClickListener listener;

	/**
	 * Implemented by the owner to act on the reply whose delete icon was tapped.
	 */
	public interface onDeleteClickListener {
		public void onDelete(B_Linliquan_Reply reply);
	}

	public LinliquanCommentListAdapter(Context ctx,List<B_Linliquan_Reply> data, ImageLoader imageloder, DisplayImageOptions imageOptions, onDeleteClickListener listener) {
		super();
		this.mDatas = data;
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.imageLoader = imageloder;
		this.imageOptions = imageOptions;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() :0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_linliquan_comment, parent,false);
			holder = new ViewHolder();
			/** 头像 */
			holder.mImgIcon = (CustomImageView) convertView.findViewById(R.id.list_item_linliquan_comment_img_icon);
			/** 用户名 */
			holder.mTvUsername = (TextView) convertView.findViewById(R.id.list_item_linliquan_comment_tv_username);
			/** 时间 */
			holder.mTvDate = (TextView) convertView.findViewById(R.id.list_item_linliquan_comment_tv_date);
			/** 评论内容 */
			holder.mTvContent = (TextView) convertView.findViewById(R.id.list_item_linliquan_comment_tv_content);

			holder.mImgDelete = (ImageView) convertView.findViewById(R.id.list_item_linliquan_comment_img_delete);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final B_Linliquan_Reply mBean = mDatas.get(position);

		imageLoader.displayImage(mBean.OwnerHeadPic,holder.mImgIcon,imageOptions);
		holder.mTvUsername.setText(TextUtils.isEmpty(mBean.OwnerName) ? "昵称未设置用户":mBean.OwnerName);

		// CreateTime is parsed as yyyy-MM-dd HH:mm:ss and turned into a relative time. On a parse
		// failure the date view keeps whatever text it already had.
		SimpleDateFormat dateLongFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = dateLongFormat.parse(mBean.CreateTime);
			long dateNow = d.getTime();
			holder.mTvDate.setText(Utils.getDateDistanceForLinliquan(dateNow));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		StringBuilder mStrBuilder = new StringBuilder();
		// A positive ReplyID marks an answer to another owner. The text then becomes the "回复"
		// prefix, the replied-to name, a colon and the content.
		if (mBean.ReplyID > 0) { // 回复
			mStrBuilder.append("回复").append(mBean.ReplyOwnerName).append(":").append(mBean.Content);

			SpannableString spanStr = new SpannableString(mStrBuilder.toString());
			ForegroundColorSpan fColorSpan = new ForegroundColorSpan(Color.parseColor("#fd4a48"));

			// The span starts at index 2, right after the two-character prefix, and covers only
			// the name. For a four-character name it colors indices 2 to 5 (end 6 is exclusive),
			// so the colon and the content keep the default color.
			spanStr.setSpan(fColorSpan, 2, 2 + mBean.ReplyOwnerName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.mTvContent.setText(spanStr);			
		}else {
			mStrBuilder.append(mBean.Content);	
			holder.mTvContent.setText(mStrBuilder.toString());
		}

		// The delete icon is shown only when the stored owner ID equals the reply's OwnerID. It is
		// hidden otherwise, so a recycled row does not keep it.
		if(LocalStoreSingleton.getInstance().getOwnerID() == mBean.OwnerID){
			holder.mImgDelete.setVisibility(View.VISIBLE);	
		}else {
			holder.mImgDelete.setVisibility(View.GONE);	
		}

		// A new listener is set on every bind and captures this position's bean, so a recycled row
		// deletes the reply it currently shows.
		holder.mImgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDelete(mBean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private CustomImageView mImgIcon;
		private TextView mTvUsername;
		private TextView mTvContent;
		private TextView mTvDate;
		private ImageView mImgDelete;
	}
}
