/*
 * Binds products into grid cells and passes user actions to a ProductItemListAdapterListener: a
 * tap on the cell sends that product, and a tap on the add button sends it for adding. The adapter
 * also serves as the ShopDetailActivity callback returned by getAdapterCallBackListener. In that
 * role, productCountChangeCallBack writes a new count into a product, adjusts the button, stepper
 * layout and counter it is handed, then reports the product list and cart to the listener. Type
 * "0" products show currency prices and an add button, while other types show a points price.
 * update swaps in a new list and asks the grid to rebind.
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
import cn.gallevel.bbfowner.bbinterface.ProductItemListAdapterListener;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductItemGridAdapter extends BaseAdpt implements ShopDetailActivity.ProductItemListCallBackListener {
    private String TAG = "ProductItemListAdapter";
    private Context context;
    private List<B_Product> items;
    private DisplayImageOptions imageOptions;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private ProductItemListAdapterListener itemListAdapterListener;

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the grid rebinds. Existing
     * click listeners look items up by position at click time, so they then read from the new
     * list.
     */
    public void update(List<B_Product> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ProductItemGridAdapter(Context context,
                                  List<B_Product> items,
                                  ProductItemListAdapterListener itemListAdapterListener,
                                  DisplayImageOptions imageOptions
    ) {
        this.context = context;
        this.items = items;
        this.itemListAdapterListener = itemListAdapterListener;
        this.imageOptions = imageOptions;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The library's shared instance serves all image loads in this adapter.
        imageLoader = ImageLoader.getInstance();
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
        // The position doubles as the id, so ids follow positions rather than products.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;

        // A fresh cell is inflated from product_grid_item only when nothing is offered for reuse;
        // a reused cell returns its holder through the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_grid_item, null);
            vh.product_list_item_lay = convertView.findViewById(R.id.product_list_item_lay);
            vh.icon = convertView.findViewById(R.id.icon);
            vh.name = convertView.findViewById(R.id.name);
            vh.line = convertView.findViewById(R.id.line);
            vh.price = convertView.findViewById(R.id.price);
            vh.price_origin = convertView.findViewById(R.id.price_origin);
            vh.zeroLayout = convertView.findViewById(R.id.zeroLayout);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(items.get(position).MainPicUrl, vh.icon, imageOptions);
        vh.name.setText(items.get(position).ProductName);
        vh.price.setText("¥" + items.get(position).Price);
        // The paint flags are set to strike-through on every bind, which replaces any other flags
        // the paint had.
        vh.price_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This format puts a space after the sign, e.g. OriginalPrice 20 shows "¥ 20", while the
        // price shows "¥15" with no space.
        vh.price_origin.setText("¥ " + items.get(position).OriginalPrice);

        // Type "0" shows the separator, the add button and the original price. Any other type
        // hides all three and overwrites the price with points, e.g. PointPrice 300 shows "300积分".
        if (items.get(position).Type.equals("0")) {
            vh.line.setVisibility(View.VISIBLE);
            vh.zeroLayout.setVisibility(View.VISIBLE);
            vh.price_origin.setVisibility(View.VISIBLE);
        } else {
            vh.line.setVisibility(View.GONE);
            vh.zeroLayout.setVisibility(View.GONE);
            vh.price.setText(items.get(position).PointPrice + "积分");
            // price_origin is hidden here; the "0" branch makes it visible again, so a recycled
            // view that showed a points item shows it again.
            vh.price_origin.setVisibility(View.GONE);
        }

        int type = items.get(position).ProductCount;
        Button btn = vh.zeroLayout;
        // The product is fetched from items at click time, not captured at bind, so after update a
        // tap resolves against the current list.
        vh.product_list_item_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListAdapterListener.sendLayoutClickListener(items.get(position));
            }
        });
        // Only forwards the product to the listener; this click does not change ProductCount
        // itself.
        vh.zeroLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int itemCount = items.get(position).ProductCount;
                itemListAdapterListener.sendAddListener(items.get(position));
            }
        });

        return convertView;
    }

    /**
     * The type argument selects the update. With 0, the count is stored and a nonzero count shows
     * the stepper layout and hides the button. With 1, the count is stored and the button returns
     * only when the count reaches 0. With 2, only the count and its text change. For example, type
     * 1 with count 0 shows the button and "0". Any other type leaves the product and views
     * untouched but still notifies the listener.
     */
    @Override
    public void productCountChangeCallBack(B_Product data,
                                           List<B_Product> products,
                                           Button button,
                                           LinearLayout layout,
                                           TextView productCount,
                                           int type,
                                           int count,
                                           B_ShoppingCart cart) {
        if (type == 0) {
            data.ProductCount = count;
            if (count == 0) {
            } else {
                layout.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
            }
            productCount.setText("" + count);
        } else if (type == 1) {
            data.ProductCount = count;
            if (count == 0) {
                button.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
            }
            productCount.setText("" + count);
        } else if (type == 2) {
            data.ProductCount = count;
            productCount.setText(count + "");
        }
        // Called after every branch, including unrecognised types, passing the whole list and the
        // cart given by the caller.
        itemListAdapterListener.sendProductCountChangeListener(products, cart);
    }

    /**
     * Hands out this adapter under the ShopDetailActivity callback interface, so count changes
     * made elsewhere come back through productCountChangeCallBack.
     */
    public ShopDetailActivity.ProductItemListCallBackListener getAdapterCallBackListener() {
        return this;
    }

    /**
     * Child views of one grid cell, created in getView and stored in the cell's tag.
     */
    private static class ViewHolder {
        private RelativeLayout product_list_item_lay;
        private ImageView icon;
        private TextView name;
        private TextView line;
        private TextView price;
        private TextView price_origin;
        private Button addBtn;
        private Button zeroLayout;
    }
}
