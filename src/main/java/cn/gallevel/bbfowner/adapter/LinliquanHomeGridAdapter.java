/*
 * Builds the neighborhood-circle home grid from category beans, one cell per bean with a type icon
 * and a type name. Cells are reused through a ViewHolder stored in the view tag. A cell whose bean
 * has no picture URL keeps its slot but hides both the icon and the title.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Linliquan;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**邻里圈首页适配器*/
public class LinliquanHomeGridAdapter extends BaseAdpt {
	private List<B_Linliquan> mDatas;
	private LayoutInflater inflater;
	private Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	public LinliquanHomeGridAdapter(Context ctx,List<B_Linliquan> data, ImageLoader imageloder, DisplayImageOptions imageOptions) {
		super();
		this.mDatas = data;
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.imageLoader = imageloder;
		this.imageOptions = imageOptions;
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() :0;
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null here instead of an exception.
		return mDatas != null ? mDatas.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_item_linliquan_home, parent,false);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.mImgIcon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		B_Linliquan mBean =  mDatas.get(position);

		// With a picture URL, both views are made visible again, which matters for recycled cells
		// that were hidden earlier. Without one, the icon and the title become GONE and the cell
		// is left empty.
		if(!TextUtils.isEmpty(mBean.TypePic)){
			holder.mImgIcon.setVisibility(View.VISIBLE);
			holder.mTvTitle.setVisibility(View.VISIBLE);
			imageLoader.displayImage(mBean.TypePic,holder.mImgIcon,imageOptions);
		}else {
			holder.mImgIcon.setVisibility(View.GONE);
			holder.mTvTitle.setVisibility(View.GONE);
		}

		// The title is set even when it is hidden, and a null or empty TypeName is shown as an
		// empty string.
		holder.mTvTitle.setText(TextUtils.isEmpty(mBean.TypeName) ? "" : mBean.TypeName);
		return convertView;
	}

	class ViewHolder {
		private ImageView mImgIcon;
		private TextView mTvTitle;
	}
}
