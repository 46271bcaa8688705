/*
 * Binds products into item views that show a picture, name, price and sales count, and opens a
 * product detail screen when an item is tapped. How the price appears depends on the product's
 * Type: "2" shows a points price and hides the struck-through original price, while other types
 * show currency prices. Views are built by initItemView, which stores their ViewHolder in the view
 * tag so getView can reuse them. The final position gets a different separator view from the rest.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.data.bean.B_Product;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PointMallGridAdapter extends BaseAdapter {
	
	private String TAG = ".AishenghuoFragmentGridAdapter";
	private Context context;
	private List<B_Product> items;
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public PointMallGridAdapter(Context context,
			List<B_Product> items,
			ImageLoader imageLoader,
			DisplayImageOptions imageOptions
			) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New views come from initItemView, which has already set the tag; reused views give back
		// the holder stored there.
		if (convertView == null) {
			holder = new ViewHolder();
	    	convertView = initItemView(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final B_Product product =items.get(position);

		holder.name.setText(product.ProductName);
		// Currency text is written first for every type, e.g. Price 12.5 shows "¥12.5", so a view
		// reused from a points item does not keep its "积分" text.
		holder.price.setText("¥"+product.Price);
		holder.originalPrice.setText("¥"+product.OriginalPrice);
		holder.originalPrice.setVisibility(View.VISIBLE);
		// Type "2" swaps the currency price for a points price, for example PointPrice 300 shows
		// as "300积分", and hides the original price. Visibility is restored above for other types,
		// so a recycled view shows the original price again.
		if ("2".equals(product.Type)) {
			// 积分商品无原价
			holder.originalPrice.setVisibility(View.GONE);
			holder.price.setText(product.PointPrice+"积分");
		}else if ("0".equals(product.Type)) {
				// 显示价格和原价
				holder.price.setText("¥"+product.Price);
				holder.originalPrice.setText("¥"+product.OriginalPrice);
		}else if ("1".equals(product.Type)) {
			
		}
		// The sales label is the prefix followed by the count, e.g. DealCount 8 shows "销量8".
		holder.dealCount.setText("销量"+product.DealCount);

		// Both quantity controls are hidden and the counter is reset to "0" on each bind, so these
		// items show no quantity stepper whatever the product data holds.
		holder.zeroLayout.setVisibility(View.GONE);
		holder.notZeroLayout.setVisibility(View.GONE);
		holder.productCount.setText("0");
		// Images load through the shared ImageLoader instance using the display options given to
		// the constructor.
		ImageLoader.getInstance().displayImage(product.PicUrl, holder.icon,imageOptions);

		// The listener is replaced on each bind and captures this bind's product. A tap passes its
		// ProductID and ProductName to the detail screen under the keys "Product_ID" and
		// "Product_Name".
		holder.productListItemLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ProductDetailMainActivity.class) ;
				intent.putExtra("Product_ID", product.ProductID);
				intent.putExtra("Product_Name", product.ProductName);
				context.startActivity(intent);
			}
		});

		// Only the final position shows separator s2, and all others show s1. For example, with 5
		// items only position 4 gets s2. Both are set every time because a reused view may have
		// been the last one before.
		if (position == items.size() -1) {
			holder.product_list_item_s1.setVisibility(View.GONE);
			holder.product_list_item_s2.setVisibility(View.VISIBLE);
		}else{
			holder.product_list_item_s1.setVisibility(View.VISIBLE);
			holder.product_list_item_s2.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Inflates product_list_item, fills the given empty holder with its children, and stores the
	 * holder as the view's tag for later reuse.
	 */
	private View initItemView(ViewHolder holder) {
		View convertView;
		convertView = inflater.inflate(R.layout.product_list_item, null);
		holder.productListItemLay = (RelativeLayout)convertView.findViewById(R.id.product_list_item_lay);
		holder.icon=(ImageView) convertView.findViewById(R.id.icon);
		holder.name =(TextView) convertView.findViewById(R.id.name);
		holder.price =(TextView) convertView.findViewById(R.id.price);
		holder.originalPrice =(TextView) convertView.findViewById(R.id.originalPrice);
		// setFlags replaces the paint's flags with strike-through alone. Doing it once here is
		// enough because the paint stays with the view when it is reused.
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );

		holder.dealCount =(TextView) convertView.findViewById(R.id.dealCount);
		holder.productCount =(TextView) convertView.findViewById(R.id.productCount);
		holder.subBtn =(Button) convertView.findViewById(R.id.subBtn);
		holder.addBtn =(Button) convertView.findViewById(R.id.addBtn);
		// The zeroLayout child is looked up and cast as a Button here.
		holder.zeroLayout =(Button) convertView.findViewById(R.id.zeroLayout);
		holder.notZeroLayout =(LinearLayout) convertView.findViewById(R.id.notZeroLayout);
		
		holder.product_list_item_s1 = convertView.findViewById(R.id.product_list_item_s1);
		holder.product_list_item_s2 = convertView.findViewById(R.id.product_list_item_s2);
		convertView.setTag(holder);
		return convertView;
	}
	/**
	 * Non-static inner class holding the child views of one item.
	 */
	class ViewHolder {
		public RelativeLayout productListItemLay;
		public ImageView icon;
		public TextView name;
		public TextView price;
		public TextView originalPrice;
		public TextView dealCount;
		public TextView productCount;
		public Button subBtn;
		public Button addBtn;
		public Button zeroLayout;
		public LinearLayout notZeroLayout;
		public View product_list_item_s1;
		public View product_list_item_s2;
	}

}
