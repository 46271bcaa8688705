/*
 * Binds a list of B_Product to rows of product_list_item, each showing image, name, price, a
 * struck-through original price, sales count and, for Type "0" products, a quantity control.
 * Quantity taps do not change the count themselves: they pass the product, the whole list, the
 * row's three quantity views, a from code (0 first add, 1 minus, 2 plus) and the proposed count to
 * ProductItemListAdapterListener.sendAddListener. The adapter is also ShopDetailActivity's
 * callback, handed out by getAdapterCallBackListener. When productCountChangeCallBack is called,
 * it stores the count, switches the row's views and forwards the list and cart to
 * sendProductCountChangeListener.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One object serves as both the list adapter and the receiver of count results, so the views
 * passed out in sendAddListener come back to this instance.
 */
public class ProductItemListAdapter extends BaseAdpt implements ShopDetailActivity.ProductItemListCallBackListener {

	private Context context;
	private List<B_Product> items;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	private ProductItemListAdapterListener itemListAdapterListener;
	private String TAG = "ProductItemListAdapter";

	public ProductItemListAdapter(Context context, List<B_Product> items_, ProductItemListAdapterListener listener, DisplayImageOptions imageOptions_) {
		this.context = context;
		// The caller's list is kept by reference, so counts written in productCountChangeCallBack
		// change the caller's products too.
		items = items_;
		itemListAdapterListener = listener;
		imageOptions = imageOptions_;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are plain positions, so they change when the list is reordered or shrinks.
		return i;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		View viewTemp = view;
		ViewHolder holder;

		// View-holder reuse: lookups run once per inflated row, and recycled rows get their holder
		// back from the tag.
		if (viewTemp == null) {
			holder = new ViewHolder();
			viewTemp = inflater.inflate(R.layout.product_list_item, null);

			holder.product_list_item_lay = (RelativeLayout) viewTemp.findViewById(R.id.product_list_item_lay);
			holder.icon = (ImageView) viewTemp.findViewById(R.id.icon);
			holder.name = (TextView) viewTemp.findViewById(R.id.name);
			holder.price = (TextView) viewTemp.findViewById(R.id.price);
			holder.originalPrice = (TextView) viewTemp.findViewById(R.id.originalPrice);
			holder.dealCount = (TextView) viewTemp.findViewById(R.id.dealCount);

			holder.zeroLayout = (Button) viewTemp.findViewById(R.id.zeroLayout);
			holder.notZeroLayout = (LinearLayout) viewTemp.findViewById(R.id.notZeroLayout);
			holder.productCountTextView = (TextView) viewTemp.findViewById(R.id.productCount);
			holder.subBtn = (Button) viewTemp.findViewById(R.id.subBtn);
			holder.addBtn = (Button) viewTemp.findViewById(R.id.addBtn);

			holder.product_list_item_s1 = viewTemp.findViewById(R.id.product_list_item_s1);
			holder.product_list_item_s2 = viewTemp.findViewById(R.id.product_list_item_s2);

			viewTemp.setTag(holder);
		} else {
			holder = (ViewHolder) viewTemp.getTag();
		}

		imageLoader.displayImage(items.get(position).MainPicUrl, holder.icon, imageOptions);
		holder.name.setText(items.get(position).ProductName);
		holder.price.setText("¥" + items.get(position).Price);
		String strOriginalPrice = "¥" + items.get(position).OriginalPrice;
		// This runs on every bind, so a recycled row always keeps the strike-through.
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.originalPrice.setText(strOriginalPrice);
		holder.dealCount.setText("销量 " + items.get(position).DealCount);

		// The captured count only drives the initial layout; the click handlers below read
		// ProductCount again at tap time, so they see counts changed since binding.
		final int productCount = items.get(position).ProductCount;
		// Type "0" shows the quantity control. With count 3 it shows the minus/count/plus group
		// reading "3"; with count 0 it shows only the zeroLayout add button. Any other type shows
		// PointPrice with the points suffix and no quantity control.
		if (items.get(position).Type.equals("0")) {
			holder.originalPrice.setVisibility(View.VISIBLE);
			if (productCount > 0) {
				holder.zeroLayout.setVisibility(View.GONE);
				holder.notZeroLayout.setVisibility(View.VISIBLE);
				holder.productCountTextView.setText(productCount + "");
			} else {
				holder.zeroLayout.setVisibility(View.VISIBLE);
				holder.notZeroLayout.setVisibility(View.GONE);
				holder.productCountTextView.setText("0");
			}
		} else {
			holder.zeroLayout.setVisibility(View.GONE);
			holder.notZeroLayout.setVisibility(View.GONE);
			holder.price.setText(items.get(position).PointPrice + "积分");
			// Only this branch hides originalPrice; the type "0" branch sets it back to VISIBLE
			// for a recycled row.
			holder.originalPrice.setVisibility(View.GONE);
		}

		// The row's views are copied into finals so the anonymous listeners can hand these exact
		// views to the listener, which must return them to productCountChangeCallBack.
		final Button zeroLayout = holder.zeroLayout;
		final LinearLayout notZeroLayout = holder.notZeroLayout;
		final TextView productCountTextView = holder.productCountTextView;
		holder.product_list_item_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemListAdapterListener.sendLayoutClickListener(items.get(position));
			}
		});
		holder.subBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From code 1 with count minus one, e.g. 2 becomes 1; nothing is stored until
				// productCountChangeCallBack runs.
				int newCount = items.get(position).ProductCount-1;
				itemListAdapterListener.sendAddListener(items.get(position), items, zeroLayout, notZeroLayout, productCountTextView, 1, newCount);
			}
		});
		holder.addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int newCount = items.get(position).ProductCount+1;
				itemListAdapterListener.sendAddListener(items.get(position), items, zeroLayout, notZeroLayout, productCountTextView, 2, newCount);
			}
		});
		holder.zeroLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int newCount = items.get(position).ProductCount+1;
				// The first add from the zero state uses from code 0, e.g. count 0 becomes 1, so
				// the callback knows to swap zeroLayout for the count group.
				itemListAdapterListener.sendAddListener(items.get(position), items, zeroLayout, notZeroLayout, productCountTextView, 0, newCount);
			}
		});
		// The last row shows separator s2 instead of s1; both branches set both views so recycled
		// rows stay correct.
		if (position == items.size() - 1) {
			holder.product_list_item_s1.setVisibility(View.GONE);
			holder.product_list_item_s2.setVisibility(View.VISIBLE);
		} else {
			holder.product_list_item_s1.setVisibility(View.VISIBLE);
			holder.product_list_item_s2.setVisibility(View.GONE);
		}

		return viewTemp;
	}

	private static class ViewHolder {
		private TextView dealCount;
		private TextView originalPrice;
		private ImageView icon;
		private TextView name;
		private TextView price;
		private Button zeroLayout;
		private LinearLayout notZeroLayout;
		private TextView productCountTextView;
		private Button subBtn;
		private Button addBtn;
		private RelativeLayout product_list_item_lay;
		private View product_list_item_s1;
		private View product_list_item_s2;
	}

	public ShopDetailActivity.ProductItemListCallBackListener getAdapterCallBackListener() {
		return this;
	}

	/**
	 * Writes productCount into the product for from codes 0, 1 and 2. Code 0 with a non-zero count
	 * swaps to the count group. Code 1 reaching 0 swaps back to the add button; e.g. count 1 minus
	 * one gives 0 and shows zeroLayout. Code 2 only updates the text. Any other code changes
	 * nothing but still forwards.
	 */
	@Override
	public void productCountChangeCallBack(B_Product product, List<B_Product> items, Button zeroLayout, LinearLayout notZeroLayout,
			TextView productCountTextView, int from, int productCount, B_ShoppingCart shoppingcart) {
		if (from == 0) {// +右部分有布局
			product.ProductCount = productCount;
			if (productCount != 0) {
				notZeroLayout.setVisibility(View.VISIBLE);
				zeroLayout.setVisibility(View.GONE);
			}
			productCountTextView.setText(productCount + "");
		} else if (from == 1) {// 减法
			product.ProductCount = productCount;
			if (productCount == 0) {
				zeroLayout.setVisibility(View.VISIBLE);
				notZeroLayout.setVisibility(View.GONE);
			}
			productCountTextView.setText(productCount + "");
		} else if (from == 2) {// +没有布局
			product.ProductCount = productCount;
			productCountTextView.setText(productCount + "");
		}
		// Runs for every from code, passing the list with the updated count and the cart supplied
		// by the caller.
		itemListAdapterListener.sendProductCountChangeListener(items, shoppingcart);
	}

	public interface ProductItemListAdapterListener {
		public void sendAddListener(B_Product product, List<B_Product> items, Button zeroLayout, LinearLayout notZeroLayout,
				TextView productCountTextView, int from, int productCount);

		public void sendLayoutClickListener(B_Product product);

		public void sendProductCountChangeListener(List<B_Product> items, B_ShoppingCart shoppingcart);
	}

}
