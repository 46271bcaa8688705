/*
 * Shows up to six image URLs from a string list as picture cells, loading each one through the
 * shared image loader and options. Cells are reused through a ViewHolder stored in the view tag.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LinliquanCommentGridAdapter extends BaseAdpt {

	private List<String> mDatas;
	private LayoutInflater inflater;
	private Context context;
	private static final int MAX_SIZE = 6;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	public LinliquanCommentGridAdapter(Context ctx, List<String> data, ImageLoader imageloder, DisplayImageOptions imageOptions) {
		super();
		this.mDatas = data;
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.imageLoader = imageloder;
		this.imageOptions = imageOptions;
	}

	@Override
	public int getCount() {
		// The count is capped at MAX_SIZE. With nine URLs, getCount returns 6, so only positions 0
		// to 5 are ever requested; a null list gives 0.
		if(mDatas != null && mDatas.size()>MAX_SIZE){
			return MAX_SIZE;
		}else{
			return mDatas != null ? mDatas.size() :0;			
		}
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
			convertView = inflater.inflate(R.layout.grid_item_linliquan_comment, parent,false);

			holder = new ViewHolder();
			/** 图片 */
			holder.mImgIcon = (ImageView) convertView.findViewById(R.id.grid_item_linliquan_photo);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each list entry is passed directly to the loader as the image URI.
		String mBean = mDatas.get(position);
		imageLoader.displayImage(mBean,holder.mImgIcon,imageOptions);
		return convertView;
	}

	class ViewHolder {
		private ImageView mImgIcon;
	}
}
