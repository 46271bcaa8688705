/*
 * Binds a list of B_Linliquan posts to feed rows showing the poster's avatar, name, relative post
 * time, category, title, content, a photo grid, and praise and reply counts. getView reuses
 * recycled rows through a ViewHolder stored as the view tag. It fills every field from the post at
 * that position and builds a fresh LinliquanPhotoGridAdapter from the comma-separated Pic string.
 * Avatar, photo, praise, reply and whole-row taps all go to the one onItemClickListener, which
 * must be set through setOnItemClickListener before any tap because every click handler calls it
 * directly.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
public class LinliquanMessageListAdapter extends BaseAdpt {

	private List<B_Linliquan> mDatas;
	private Context context;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Holds the grid adapter made by the most recent getView call; each row's grid keeps its own
	 * adapter through setAdapter, so this field only ever points at the last one.
	 */
	private LinliquanPhotoGridAdapter mAdapterGridPhoto;
	/**
	 * Receiver of all row taps, shared by every row this adapter builds.
	 */
	public onItemClickListener listener;
	
	/**
	 * onPicClick receives an image URL, from the avatar or a grid photo; the other callbacks
	 * receive the post whose row was tapped.
	 */
	public interface onItemClickListener {
		void onPicClick(String url);
		void onCommendClick(B_Linliquan item);
		void onCommentClick(B_Linliquan item);
		void onConvertViewClickListener(B_Linliquan linliquan);
	}

	public LinliquanMessageListAdapter(Context context, List<B_Linliquan> datas,ImageLoader imageLoader,DisplayImageOptions imageOptions) {
		this.mDatas = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested for it.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when posts are inserted or removed ahead of a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a new row: inflate it, look up its children once and keep them
		// in the tag; a recycled row just reads the holder back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_linliquan_message, parent, false);

			viewHolder.mImgIcon = (ImageView) convertView.findViewById(R.id.list_item_linliquan_img_icon);
			viewHolder.mTvUserName = (TextView) convertView .findViewById(R.id.list_item_linliquan_tv_username);
			viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_date);
			viewHolder.mTvType = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_type);
			viewHolder.mTvCountdown = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_countdown);
			// The countdown text is hidden at inflate time; it still receives CreateTime below but
			// nothing here makes it visible again.
			viewHolder.mTvCountdown.setVisibility(View.GONE);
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

		// The avatar URL gets a ToHeight parameter equal to the pixel value Utils.dp2px returns
		// for 40 dp.
		imageLoader.displayImage(item.OwnerHeadPic+"&ToHeight="+Utils.dp2px(context, 40), viewHolder.mImgIcon, imageOptions);
		viewHolder.mTvUserName.setText(TextUtils.isEmpty(item.OwnerName) ? "昵称未设置用户" : item.OwnerName);
		// Missing text fields show the literal text "null"; this date text is replaced below once
		// CreateTime parses.
		viewHolder.mTvDate.setText(item.CreateTime != null ? item.CreateTime : "null");
		viewHolder.mTvType.setText(item.TypeName != null ? item.TypeName : "null");
		viewHolder.mTvCountdown.setText(item.CreateTime != null ? item.CreateTime : "null");
		viewHolder.mTvTitle.setText(item.Title != null ? item.Title : "null");
		viewHolder.mTvContent.setText(item.Content != null ? item.Content : "null");
		viewHolder.mTvMessage.setText(String.valueOf(item.ReplySum));

		// CreateTime is read with the pattern yyyy-MM-dd HH:mm:ss in the device's default time
		// zone. On success the date text becomes Utils.getDateDistanceForLinliquan of the epoch
		// milliseconds; on a ParseException the raw CreateTime set above stays.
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


		// Pic holds comma-separated URLs: "a.jpg,b.jpg" gives two grid cells, while null or empty
		// gives an empty list and an empty grid. String.split drops trailing empty pieces, so
		// "a.jpg," yields one URL, but an empty piece between two commas is kept.
		List<String> photoUrls = new ArrayList<String>();
		if(item.Pic != null && item.Pic.length() > 0) {
			String[] photoStr = item.Pic.split(",");
			for (int i = 0; i < photoStr.length; i++) {
				photoUrls.add(photoStr[i]);
			}
		}

		// The reply icon is drawn at the 15 by 15 dp bounds set here rather than at the drawable's
		// own size.
		Drawable drawable = context.getResources().getDrawable(R.drawable.linliquan_message);
		//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		drawable.setBounds(0, 0, Utils.dp2px(context, 15), Utils.dp2px(context, 15));
		viewHolder.mTvMessage.setCompoundDrawables(drawable, null, null, null);

		mAdapterGridPhoto = new LinliquanPhotoGridAdapter(context, photoUrls,imageLoader,imageOptions);
		viewHolder.mGridPhoto.setAdapter(mAdapterGridPhoto);

		// 点赞
		if(item.IsCommend == 1){
			Drawable drawable0 = context.getResources().getDrawable(R.drawable.linliquan_praised);
			//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			drawable0.setBounds(0, 0, Utils.dp2px(context, 15), Utils.dp2px(context, 13));
			viewHolder.mTvCommend.setCompoundDrawables(drawable0, null, null, null);
		}else{
			Drawable drawable1 = context.getResources().getDrawable(R.drawable.linliquan_praise);
			//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			drawable1.setBounds(0, 0, Utils.dp2px(context, 15), Utils.dp2px(context, 13));
			viewHolder.mTvCommend.setCompoundDrawables(drawable1, null, null, null);
		}
		viewHolder.mTvCommend.setText(String.valueOf(item.CommendSum));
		viewHolder.mTvMessage.setText(String.valueOf(item.ReplySum));

		// Avatar taps pass the stored OwnerHeadPic without the ToHeight parameter added for
		// display.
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

		// getItemAtPosition returns the grid adapter's item, which is the plain URL from Pic, not
		// the resized URL used to draw the thumbnail.
		viewHolder.mGridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String itemAtPosition = (String) parent.getItemAtPosition(position);
				listener.onPicClick(itemAtPosition);
			}
		});
		
		// A tap anywhere on the whole-row view reports the post itself.
		viewHolder.mViewWhole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConvertViewClickListener(item);
			}
		});

		return convertView;
	}

	public void setOnItemClickListener(onItemClickListener adapterOnItemClickListener) {
		this.listener = adapterOnItemClickListener;
	}

	/**
	 * Child views are looked up once per inflated row and reused for as long as that row is
	 * recycled.
	 */
	class ViewHolder {
		private ImageView mImgIcon;// 头像
		private TextView mTvUserName;// 用户名称
		private TextView mTvDate;// 发布时间
		private TextView mTvType;// 分类类型
		private TextView mTvCountdown;
		private TextView mTvTitle;//信息标题
		private TextView mTvContent;// 信息内容
		private MyGridView mGridPhoto;// 图片gridview
		private TextView mTvCommend;//点赞
		private TextView mTvMessage;//留言

		private View mViewWhole;
	}
}
