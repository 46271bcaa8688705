/*
 * Fills a comment-style row for each reply bean with the poster's avatar, the poster's name and a
 * relative time derived from the reply's creation time. getView reuses row views through a
 * ViewHolder kept in the view tag, and it parses CreateTime on every bind. The dedicated date view
 * is hidden at inflation, and the relative time is written into the content view instead.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Linliquan_Reply;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomImageView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @role 邻里圈下拉菜单显示列表的适配器
 */
public class LinliquanCommendListAdapter extends BaseAdpt {

	private List<B_Linliquan_Reply> mDatas;
	private LayoutInflater inflater;
	private Context context;
	private static final int MAX_SIZE = 6;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	public LinliquanCommendListAdapter(Context ctx,List<B_Linliquan_Reply> data, ImageLoader imageloder, DisplayImageOptions imageOptions) {
		super();
		this.mDatas = data;
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.imageLoader = imageloder;
		this.imageOptions = imageOptions;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing.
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
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row to it.
			convertView = inflater.inflate(R.layout.list_item_linliquan_comment, parent,false);
			holder = new ViewHolder();
			/** 头像 */
			holder.mImgIcon = (CustomImageView) convertView.findViewById(R.id.list_item_linliquan_comment_img_icon);
			/** 用户名 */
			holder.mTvUsername = (TextView) convertView.findViewById(R.id.list_item_linliquan_comment_tv_username);
			/** 时间 */ 
			holder.mTvDate = (TextView) convertView.findViewById(R.id.list_item_linliquan_comment_tv_date);
			// This runs only when the row is created. Recycled rows keep the hidden state because
			// nothing here shows the view again.
			holder.mTvDate.setVisibility(View.GONE);
			/** 评论内容 */ 
			holder.mTvContent = (TextView) convertView.findViewById(R.id.list_item_linliquan_comment_tv_content);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		B_Linliquan_Reply mBean = mDatas.get(position);

		imageLoader.displayImage(mBean.OwnerHeadPic,holder.mImgIcon,imageOptions);
		// A null or empty owner name falls back to a fixed placeholder nickname.
		holder.mTvUsername.setText(TextUtils.isEmpty(mBean.OwnerName) ? "昵称未设置用户":mBean.OwnerName);

		String sTempDate = mBean.CreateTime;
		// CreateTime must match yyyy-MM-dd HH:mm:ss. A new formatter is built on each bind.
		SimpleDateFormat dateLongFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = dateLongFormat.parse(sTempDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// If parsing fails, d stays null and the content view is not updated on this bind, so a
		// recycled row keeps its earlier text.
		if (d != null) {
			String dateNow = Utils.getDateDistanceForLinliquan(d.getTime());
			holder.mTvContent.setText(dateNow);
		}
		return convertView;
	}

	class ViewHolder {
		private CustomImageView mImgIcon;
		private TextView mTvUsername;
		private TextView mTvContent;
		private TextView mTvDate;
	}
}
