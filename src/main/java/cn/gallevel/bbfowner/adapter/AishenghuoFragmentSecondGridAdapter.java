/*
 * Supplies grid cells for a list of B_Hot_Shop records, each showing the shop's logo and name.
 * Cells are inflated once and then recycled through a ViewHolder stored in the view's tag. The
 * caller-supplied ImageLoader and DisplayImageOptions are shared by every cell, so image loading
 * follows the caller's configuration.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Hot_Shop;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AishenghuoFragmentSecondGridAdapter  extends BaseAdpt{
	private  LayoutInflater inflater;
	/**
	 * Held by reference, so changes the owner makes to this list show up once the adapter is
	 * notified; count and items both read from it.
	 */
	private List<B_Hot_Shop> mDatas;
	private Context context;


	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public AishenghuoFragmentSecondGridAdapter(Context context, List<B_Hot_Shop> mDatas, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
		this.mDatas = mDatas;
		this.context=context;
		inflater = LayoutInflater.from(context);

		this.imageLoader = imageLoader;
		this.imageOptions =  imageOptions;
	}

	@Override
	public int getCount() {
		return mDatas.size();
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

        // TODO 优化
        ViewHolder holder = null;
        View view = convertView;
        // A null convertView means no recycled cell is available. The layout is then inflated
        // against parent without attaching, and its child views are looked up once and cached in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_second_grid, parent, false);
            holder.mTv1 = (TextView) view.findViewById(R.id.text1);
            holder.mTv2= (TextView) view.findViewById(com.vivo.push.R.id.text2);
            holder.mTv3= (TextView) view.findViewById(R.id.text3);
            holder.mImg1 = (ImageView) view.findViewById(R.id.image1);
            view.setTag(holder);
        } else {
            // A recycled cell already carries the holder set by the branch above, so no lookups
            // are repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        B_Hot_Shop mDatasx = mDatas.get(position);

        // Only the logo and shop name are bound; the other two text views keep the layout's own
        // content.
        imageLoader.displayImage(mDatasx.LogoUrl, holder.mImg1, imageOptions);
        holder.mTv1.setText(mDatasx.ShopName);


        return view;
	}

	private void init(View view, ViewHolder holder) {

	}

	class ViewHolder {

		private ImageView mImg1;
		private TextView mTv1;
		private TextView mTv2;
		private TextView mTv3;


	}

}
