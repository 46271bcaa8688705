/*
 * Supplies the cells of a post's photo grid, one image per URL in the list. Each image is
 * requested with a ToHeight parameter of Utils.dp2px for 80 dp, while getItem returns the
 * unmodified URL, so tap handlers receive the stored address. Cells reuse a ViewHolder kept in the
 * view tag.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gallevel.bbfowner.util.Utils;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 生活圈发布帖子图片适配
 */
public class LinliquanPhotoGridAdapter extends BaseAdpt {

	private List<String> mDatas;
	private Context context;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	private static final int MAX_SIZE = 6;

	public LinliquanPhotoGridAdapter(Context context, List<String> datas,ImageLoader imageLoader,DisplayImageOptions imageOptions) {
		this.mDatas = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
	}

	@Override
	public int getCount() {
		// The list must be non-null; both post adapters always pass one, which is empty when a
		// post has no pictures.
		return  mDatas.size();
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
		ViewHolder viewHolder = null;
		// A new cell is inflated and its ImageView cached in the tag; a recycled cell reuses the
		// cached view.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.grid_item_linliquan_photo, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mImgIcon = (ImageView) convertView
					.findViewById(R.id.grid_item_linliquan_photo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String photoUrl = mDatas.get(position);
		// The displayed URL differs from getItem's value only by the appended ToHeight parameter.
		imageLoader.displayImage(photoUrl+"&ToHeight="+Utils.dp2px(context, 80), viewHolder.mImgIcon, imageOptions);
		return convertView;
	}

	class ViewHolder {
		private ImageView mImgIcon;
	}
	
	
}
