/*
 * Shows one row per shop in the cart, each with a title, shop-type label, select-all checkbox,
 * selected total, checkout button and a nested product list driven by its own
 * MallShoppingCarActivityItemListAdapter. Child events arrive through the
 * MallShoppingCarActivityItemListAdapterListener methods. Selection changes recompute the shop's
 * priceCount, selectItemsCount and isAllSelect and refresh the list, while quantity and product
 * taps go out through adapterListener. Quantity results come back through
 * productCountChangeCallBack, which hands them to a child adapter; the child applies them and
 * reports back to sendChildrenStateChangeListener.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.homelife.MallShoppingCarActivity;
import cn.gallevel.bbfowner.bbinterface.MallShoppingCarActivityItemListAdapterListener;
import cn.gallevel.bbfowner.bbinterface.MallShoppingCarActivityListAdapterCallBackListener;
import cn.gallevel.bbfowner.bbinterface.MallShoppingCarActivityListAdapterListener;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;
import cn.gallevel.bbfowner.view.FullSizeListView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.math.BigDecimal;
import java.util.List;

public class MallShoppingCarActivityListAdapter extends BaseAdpt implements MallShoppingCarActivityItemListAdapterListener, MallShoppingCarActivity.MallShoppingCarActivityListListener {

    private String TAG = "MallShoppingCarActivityListAdapter";

    private Context context;
    private List<ShoppingCartShopListObject> items;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Outward listener for checkout, product detail and quantity-change requests.
     */
    private MallShoppingCarActivityListAdapterListener adapterListener;
    /**
     * Set once, from the first child adapter created. Any child will do, because the child's
     * callback uses only its arguments and its listener, and that listener is this adapter for
     * every child.
     */
    private MallShoppingCarActivityListAdapterCallBackListener adapterCallBackListener;
    /**
     * Holds only the most recently created child adapter; each bind replaces it.
     */
    private MallShoppingCarActivityItemListAdapter itemAdapter;

    public MallShoppingCarActivityListAdapter(Context c, List<ShoppingCartShopListObject> items, MallShoppingCarActivityListAdapterListener adapterListener, DisplayImageOptions imageOptions) {
        context = c;
        this.items = items;
        this.adapterListener = adapterListener;
        this.imageOptions = imageOptions;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Every bind builds a new child adapter for the row's product list, because a recycled row may
     * now show a different shop.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_shoppingcar, null);
            viewHolder.listTitle = (TextView) view.findViewById(R.id.shopping_car_list_title);
            viewHolder.itemListView = (FullSizeListView) view.findViewById(R.id.shopping_car_item_listview);
            viewHolder.listTotalSelectBtn = (CheckBox) view.findViewById(R.id.shopping_car_list_total_select_btn);
            viewHolder.listTotalClearBtn = (Button) view.findViewById(R.id.shopping_car_list_total_clear_btn);
            viewHolder.listTotalPrice = (TextView) view.findViewById(R.id.shopping_car_list_total_price);
            viewHolder.mTvShopType = (TextView) view.findViewById(R.id.Shop_type_car);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        viewHolder.listTitle.setText(items.get(position).ShopName);
        // These summary fields are shown as stored; the select-all handler and
        // sendChildrenStateChangeListener compute them.
        viewHolder.listTotalPrice.setText(items.get(position).priceCount + "");
        // With nothing selected, the checkout button is disabled and shows no count; otherwise it
        // shows the count, so 2 selected lines give 结算(2).
        if (items.get(position).selectItemsCount == 0) {
            viewHolder.listTotalClearBtn.setText("结算");
            viewHolder.listTotalClearBtn.setEnabled(false);
        } else {
            viewHolder.listTotalClearBtn.setText("结算(" + items.get(position).selectItemsCount + ")");
            viewHolder.listTotalClearBtn.setEnabled(true);
        }
        if (items.get(position).isAllSelect == true) {
            viewHolder.listTotalSelectBtn.setChecked(true);
        } else {
            viewHolder.listTotalSelectBtn.setChecked(false);
        }

        // The child gets this adapter as its listener, plus the row position and the full shop
        // list, so its events can say which shop changed.
        itemAdapter = new MallShoppingCarActivityItemListAdapter(context, items.get(position).ProductList, this, imageOptions, position, items);
        viewHolder.itemListView.setAdapter(itemAdapter);
        if (adapterCallBackListener == null) {
            adapterCallBackListener = itemAdapter.getAdapterCallBackListener();
        }
        // The label comes from the first product's ShopType, so ProductList must not be empty;
        // type 0 hides the label, and types 1 to 3 show one of three labels.
        switch (items.get(position).ProductList.get(0).ShopType) {
            case 0:
                viewHolder.mTvShopType.setVisibility(View.GONE);
                viewHolder.mTvShopType.setText("需要影藏");
                break;
            case 1:
                viewHolder.mTvShopType.setVisibility(View.VISIBLE);
                viewHolder.mTvShopType.setText("自营");
                break;
            case 2:
                viewHolder.mTvShopType.setVisibility(View.VISIBLE);
                viewHolder.mTvShopType.setText("加盟");
                break;
            case 3:
                viewHolder.mTvShopType.setVisibility(View.VISIBLE);
                viewHolder.mTvShopType.setText("联营");
                break;
        }
        final CheckBox listTotalSelectBtnView = viewHolder.listTotalSelectBtn;
        // The CheckBox has already toggled when onClick runs, so isChecked() gives the requested
        // state.
        viewHolder.listTotalSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<B_ShoppingCart> shoppingCarts = items.get(position).ProductList;
                boolean btnState = listTotalSelectBtnView.isChecked();
                int selectCount = 0;
                float priceCountFloat = 0;
                // Selecting all checks only products with a positive count and sums count times
                // price for those; zero-count products are left as they were, yet isAllSelect is
                // still set to true. Example: counts 2 and 0 at prices 3 and 5 give selectCount 1
                // and priceCount 6.
                if (btnState) {
                    for (int i = 0; i < shoppingCarts.size(); i++) {
                        if (shoppingCarts.get(i).ProductCount > 0) {
                            shoppingCarts.get(i).isChecked = true;
                            selectCount = selectCount + 1;
                            priceCountFloat = priceCountFloat + (shoppingCarts.get(i).ProductCount * shoppingCarts.get(i).Price);
                            // The running total is rounded half-up to two decimals after each
                            // addition, not once at the end.
                            BigDecimal bigDecimal = new BigDecimal(priceCountFloat);
                            priceCountFloat = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        }
                    }
                    items.get(position).isAllSelect = true;
                } else {
                    for (int i = 0; i < shoppingCarts.size(); i++) {
                        if (shoppingCarts.get(i).isChecked) {
                            shoppingCarts.get(i).isChecked = false;
                        }
                    }
                    items.get(position).isAllSelect = false;
                }
                items.get(position).priceCount = priceCountFloat;
                items.get(position).selectItemsCount = selectCount;
                // Rebinding all rows also rebuilds each row's child adapter, which is how the
                // child checkboxes come to show the new states.
                notifyDataSetChanged();
            }
        });

        // Checkout hands the whole shop entry to the outward listener; the button is disabled
        // while selectItemsCount is 0.
        viewHolder.listTotalClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "adapterListener.intentOrderVerify");
                adapterListener.intentOrderVerify(items.get(position));
            }
        });

        return view;
    }

    @Override
    public void sendChildrenStateChangeListener(int parentPosition, List<ShoppingCartShopListObject> listItems, List<B_ShoppingCart> itemItems) {
        float priceCountFloat = 0;
        int selectCount = 0;
        for (int i = 0; i < itemItems.size(); i++) {
            if (itemItems.get(i).isChecked == true) {
                selectCount = selectCount + 1;
                priceCountFloat = priceCountFloat + (itemItems.get(i).ProductCount * itemItems.get(i).Price);
                BigDecimal bigDecimal = new BigDecimal(priceCountFloat);
                priceCountFloat = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
        }
        listItems.get(parentPosition).priceCount = priceCountFloat;
        listItems.get(parentPosition).selectItemsCount = selectCount;
        if (selectCount == itemItems.size()) {
            listItems.get(parentPosition).isAllSelect = true;
        } else {
            listItems.get(parentPosition).isAllSelect = false;
        }

        notifyDataSetChanged();
    }

    /**
     * Forwards the proposed quantity change and the row views unchanged to the outward listener;
     * nothing is applied here.
     */
    @Override
    public void sendAddListener(B_ShoppingCart b_shoppingCart, int parentPosition, List<ShoppingCartShopListObject> listItems, List<B_ShoppingCart> itemItems, CheckBox checkBox, TextView textView, LinearLayout layout1, LinearLayout layout2, int operType, int num) {
        Log.d(TAG, "sendAddListener");
        this.adapterListener.productCountChange(b_shoppingCart, parentPosition, listItems, itemItems, checkBox, textView, layout1, layout2, operType, num);
    }

    /**
     * Only logs; it does not change the cart.
     */
    @Override
    public void sendLessListener(B_ShoppingCart b_shoppingCart) {
        Log.d(TAG, "sendLessListener");
    }

    /**
     * Looks up the tapped product in the child list and asks the outward listener to open its
     * detail.
     */
    @Override
    public void sendLayoutClickListener(List<B_ShoppingCart> itemItems, int position) {
        Log.d(TAG, "sendLayoutClickListener");
        this.adapterListener.intentProductDetail(itemItems.get(position));
    }

    /**
     * Passes a quantity result to the stored child callback; getView must have run at least once
     * first, or adapterCallBackListener is still null.
     */
    @Override
    public void productCountChangeCallBack(B_ShoppingCart b_shoppingCart, int parentPosition, List<ShoppingCartShopListObject> listItems, List<B_ShoppingCart> itemItems, CheckBox checkBox, TextView textView, LinearLayout layout1, LinearLayout layout2, int operType, int num) {
        adapterCallBackListener.productCountChangeCallBack(b_shoppingCart, parentPosition, listItems, itemItems, checkBox, textView, layout1, layout2, operType, num);
    }

    /**
     * Returns this adapter typed as the activity's listener interface.
     */
    public MallShoppingCarActivity.MallShoppingCarActivityListListener getActivityListListener() {
        return this;
    }

    /**
     * Child views found once per inflated shop row and kept as the view's tag.
     */
    private static class ViewHolder {
        private TextView listTitle;
        private FullSizeListView itemListView;
        private CheckBox listTotalSelectBtn;
        private Button listTotalClearBtn;
        private TextView listTotalPrice;
        private TextView mTvShopType;
    }
}
