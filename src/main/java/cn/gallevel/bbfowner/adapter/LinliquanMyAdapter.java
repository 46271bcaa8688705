/*
 * Binds B_Linliquan posts to rows of the list_item_linliquan_mine layout, which carry the same
 * fields as the feed rows plus a delete text. Rows are recycled through a ViewHolder kept in the
 * view tag. For each position, getView fills the texts and turns the comma-separated Pic string
 * into a new LinliquanPhotoGridAdapter. Avatar, photo, praise, reply, whole-row and delete taps go
 * to one onItemClickListener, which must be set with setOnItemClickListener before any tap because
 * the handlers call it directly.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Linliquan;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.MyGridView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 生活圈
 */
public class LinliquanMyAdapter extends BaseAdpt {

	private List<B_Linliquan> mDatas;
	private Context context;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Holds only the grid adapter from the latest getView call; each row's grid keeps its own
	 * through setAdapter.
	 */
	private LinliquanPhotoGridAdapter mAdapterGridPhoto;
	public onItemClickListener listener;
	
	/**
	 * onDeleteNote comes from the delete text; onPicClick receives a URL, and the remaining
	 * callbacks receive the tapped post.
	 */
	public interface onItemClickListener {
		void onPicClick(String url);
		void onCommendClick(B_Linliquan item);
		void onCommentClick(B_Linliquan item);
		void onConvertViewClickListener(B_Linliquan linliquan);
		void onDeleteNote(B_Linliquan linliquan);
	}

	public LinliquanMyAdapter(Context context, List<B_Linliquan> datas,ImageLoader imageLoader,DisplayImageOptions imageOptions) {
		this.mDatas = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so getView is never asked for a row.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows are inflated and their children cached in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_linliquan_mine, parent, false);

			viewHolder.mImgIcon = (ImageView) convertView.findViewById(R.id.list_item_linliquan_img_icon);
			viewHolder.mTvUserName = (TextView) convertView .findViewById(R.id.list_item_linliquan_tv_username);
			viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_date);
			viewHolder.mTvType = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_type);
			viewHolder.mTvDelete = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_delete);
			viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_title);
			viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_content);

			viewHolder.mGridPhoto = (MyGridView) convertView.findViewById(R.id.list_item_linliquan_grid_photo);

			viewHolder.mTvCommend = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_praise);
			viewHolder.mTvMessage = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_message);
			
			viewHolder.mViewWhole = convertView .findViewById(R.id.list_item_linliquan_view_whole);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final B_Linliquan item = mDatas.get(position);

		// The avatar URL is passed to the image loader unchanged, with no ToHeight parameter.
		imageLoader.displayImage(item.OwnerHeadPic, viewHolder.mImgIcon, imageOptions);
		viewHolder.mTvUserName.setText(TextUtils.isEmpty(item.OwnerName) ? "昵称未设置用户" : item.OwnerName);
		// Absent text fields display the literal "null"; the date is replaced below when
		// CreateTime parses.
		viewHolder.mTvDate.setText(item.CreateTime !=null ? item.CreateTime : "null");
		viewHolder.mTvType.setText(item.TypeName !=null ? item.TypeName : "null");
		viewHolder.mTvTitle.setText(item.Title != null ? item.Title : "null");
		viewHolder.mTvContent.setText(item.Content != null ? item.Content : "null");
		viewHolder.mTvMessage.setText(String.valueOf(item.ReplySum));

		// Parses CreateTime as yyyy-MM-dd HH:mm:ss in the default time zone and shows
		// Utils.getDateDistanceForLinliquan of its milliseconds; when parsing fails, the raw
		// string stays.
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		if (item.CreateTime != null) {
			try {
				date = simpleDateFormat.parse(item.CreateTime);
				long l = date.getTime();
				viewHolder.mTvDate.setText(Utils.getDateDistanceForLinliquan(l));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Splits Pic on commas into grid URLs: "a.jpg,b.jpg" gives two cells, and a null or empty
		// Pic gives an empty grid. Trailing empty pieces are dropped by String.split.
		List<String> photoUrls = new ArrayList<String>();
		if(item.Pic != null && item.Pic.length() > 0) {
			String[] photoStr = item.Pic.split(",");
			for (int i = 0; i < photoStr.length; i++) {
				photoUrls.add(photoStr[i]);
			}
		}
		mAdapterGridPhoto = new LinliquanPhotoGridAdapter(context, photoUrls,imageLoader,imageOptions);
		viewHolder.mGridPhoto.setAdapter(mAdapterGridPhoto);

		// 点赞
		if(item.IsCommend == 1)
			viewHolder.mTvCommend.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.linliquan_praised), null, null, null);
		else
			viewHolder.mTvCommend.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.linliquan_praise), null, null, null);
		viewHolder.mTvCommend.setText(String.valueOf(item.CommendSum));
		viewHolder.mTvMessage.setText(String.valueOf(item.ReplySum));

		viewHolder.mImgIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPicClick(item.OwnerHeadPic);
			}
		});

		viewHolder.mTvCommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCommendClick(item);
			}
		});

		viewHolder.mTvMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCommentClick(item);
			}
		});

		// The grid's item is the plain URL from Pic, so onPicClick gets the address without the
		// ToHeight parameter the thumbnail used.
		viewHolder.mGridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String itemAtPosition = (String) parent.getItemAtPosition(position);
				listener.onPicClick(itemAtPosition);
			}
		});
		
		viewHolder.mViewWhole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConvertViewClickListener(item);
			}
		});
		
		// Delete taps only report the post; removing it from mDatas and refreshing the list is
		// left to the listener.
		viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDeleteNote(item);
			}
		});
		
		return convertView;
	}

	public void setOnItemClickListener(onItemClickListener adapterOnItemClickListener) {
		this.listener = adapterOnItemClickListener;
	}

	/**
	 * Holds the child views found once per inflated row.
	 */
	class ViewHolder {
		private ImageView mImgIcon;// 头像
		private TextView mTvUserName;// 用户名称
		private TextView mTvDate;// 发布时间
		private TextView mTvType;// 分类类型
		private TextView mTvDelete; // 删除
		private TextView mTvTitle;//信息标题
		private TextView mTvContent;// 信息内容
		private MyGridView mGridPhoto;// 图片gridview
		private TextView mTvCommend;//点赞
		private TextView mTvMessage;//留言

		private View mViewWhole;
	}
}
