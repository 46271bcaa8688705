/*
 * Shows sub-categories as a grid of image-and-name cells and opens the product list for a category
 * when its image is tapped. Cells are recycled through a ViewHolder in the view's tag, and images
 * load through the caller's ImageLoader and options. The tapped category reaches the click handler
 * through the image view's tag.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;
import cn.gallevel.bbfowner.data.content.KeyContent;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassifyFragmentRightGridAdapter extends BaseAdpt implements KeyContent {
	private  LayoutInflater inflater;
	private List<B_Shop_Custom_Sort> mDatas;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public ClassifyFragmentRightGridAdapter(Context context, List<B_Shop_Custom_Sort> mDatas, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_first_grid, parent, false);
            holder.mTv1 = (TextView) view.findViewById(R.id.text1);
            holder.mImg1 = (ImageView) view.findViewById(R.id.image1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		B_Shop_Custom_Sort mDatasx = mDatas.get(position);
		holder.mTv1.setText(mDatasx.Name);
		imageLoader.displayImage(mDatasx.PicUrl, holder.mImg1, imageOptions);

		// Keeping the item on the image view lets the handler read the category bound at tap time,
		// so a recycled cell opens its current category rather than the one it first showed.
		holder.mImg1.setTag(mDatasx);
		// A new listener is set on every bind; it captures no position and relies only on the tag
		// set above.
		holder.mImg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				B_Shop_Custom_Sort item = (B_Shop_Custom_Sort)view.getTag();
				processClick(item);
			}
		});
		return view;
	}
	/**
	 * Starts ProductListActivity from the adapter's context with an empty search text, the
	 * category's name and id, and shop id 0.
	 */
	private void processClick(B_Shop_Custom_Sort item) {

		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("Product_search_content","");
		intent.putExtra("Product_CategoryName",item.Name);
		// The shop id goes in as an int extra, so the receiver has to read it with getIntExtra.
		intent.putExtra("shopid",0);
		intent.putExtra("Product_CategoryID",item.CategoryID);
		context.startActivity(intent);

	}
	class ViewHolder {

		private ImageView mImg1;
		private TextView mTv1;


	}

}
