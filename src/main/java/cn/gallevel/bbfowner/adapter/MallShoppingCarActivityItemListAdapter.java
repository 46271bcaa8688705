/*
 * Binds one shop's cart lines (B_ShoppingCart) into rows that show the picture, name, price,
 * struck-through original price, sales count and a quantity control, and sends every tap to
 * itemListAdapterListener. The owning shop's list and index go with each event so the listener can
 * rebuild that shop's totals. Quantity taps do not change the model themselves; they forward the
 * proposed count together with the row's views. productCountChangeCallBack later writes the
 * accepted count into the model and those views, then asks the listener to recount the shop.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.bbinterface.MallShoppingCarActivityItemListAdapterListener;
import cn.gallevel.bbfowner.bbinterface.MallShoppingCarActivityListAdapterCallBackListener;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Also serves as the target for quantity results, handed out through getAdapterCallBackListener.
 */
public class MallShoppingCarActivityItemListAdapter extends BaseAdpt implements MallShoppingCarActivityListAdapterCallBackListener{

    private String TAG = "MallShoppingCarActivityItemListAdapter";

    private Context context;
    private List<B_ShoppingCart> items;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    private MallShoppingCarActivityItemListAdapterListener itemListAdapterListener;
    /**
     * The whole shop list and this shop's index in it, used to clear isAllSelect and passed on so
     * the listener can update that shop's entry.
     */
    private List<ShoppingCartShopListObject> parentListItems;
    private int parentPosition;

    /**
     * position is the index of the owning shop row in parentListItems, not a product index; items
     * is that shop's ProductList, which the click handlers and the callback change in place.
     */
    public MallShoppingCarActivityItemListAdapter(Context context, List<B_ShoppingCart> items, MallShoppingCarActivityItemListAdapterListener itemListAdapterListener, DisplayImageOptions imageOptions, int position, List<ShoppingCartShopListObject> parentListItems) {
        this.context = context;
        this.items = items;
        this.itemListAdapterListener = itemListAdapterListener;
        this.imageOptions = imageOptions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        this.parentPosition = position;
        this.parentListItems = parentListItems;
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
     * Every field and listener is set again on each call, because a recycled convertView still
     * carries the previous product's values and handlers.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;

        // Child views are looked up only on a fresh inflation; the holder stored as the tag lets
        // recycled views skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_shoppingcar_item, null);
            viewHolder.itemLay = (RelativeLayout) view.findViewById(R.id.shopping_car_item_lay);
            viewHolder.itemSelectBtn = (CheckBox) view.findViewById(R.id.shopping_car_item_select_btn);
            viewHolder.itmeIcon = (ImageView) view.findViewById(R.id.shopping_car_item_icon);
            viewHolder.itmeRightTitle = (TextView) view.findViewById(R.id.shopping_car_item_right_title);
            viewHolder.itemRightPrice = (TextView) view.findViewById(R.id.shopping_car_item_right_price);
            viewHolder.itemRightFavorablePriceLay = (RelativeLayout) view.findViewById(R.id.shopping_car_item_right_favorable_price_lay);
            viewHolder.itemRightFavorablePrice = (TextView) view.findViewById(R.id.shopping_car_item_right_favorable_price);
            viewHolder.itemRightSalesNum = (TextView) view.findViewById(R.id.shopping_car_item_right_sales_num);
            viewHolder.itemRightOperLay1 = (LinearLayout) view.findViewById(R.id.shopping_car_item_right_oper_lay1);
            viewHolder.itemRightOperLess = (Button) view.findViewById(R.id.shopping_car_item_right_oper_less);
            viewHolder.itemRightOperNum = (TextView) view.findViewById(R.id.shopping_car_item_right_oper_num);
            viewHolder.itemRightOperAdd = (Button) view.findViewById(R.id.shopping_car_item_right_oper_add);
            viewHolder.itemRightOperLay2 = (LinearLayout) view.findViewById(R.id.shopping_car_item_right_oper_lay2);
            viewHolder.itemRightOperZero = (Button) view.findViewById(R.id.shopping_car_item_right_oper_zero);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        viewHolder.itemSelectBtn.setChecked(items.get(position).isChecked);
        imageLoader.displayImage(items.get(position).MainPicUrl, viewHolder.itmeIcon, imageOptions);
        viewHolder.itmeRightTitle.setText(items.get(position).ProductName);
        viewHolder.itemRightPrice.setText(items.get(position).Price + "");
        String favorablePrice = items.get(position).OriginalPrice + "";
        // setFlags replaces the paint's flags with only the strike-through flag, so the original
        // price is crossed out whichever row the view came from.
        viewHolder.itemRightFavorablePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.itemRightFavorablePrice.setText(favorablePrice);

        // The cast to int drops any fractional part, so a sales count of 12.7 would show as 12.
        viewHolder.itemRightSalesNum.setText((int) items.get(position).ProductSaleCount + "");

        // A positive count shows the minus/number/plus layout; zero or a negative count hides it,
        // shows the single zero-state button instead and resets the number text to 0.
        int productCount = items.get(position).ProductCount;
        if (productCount > 0) {
            viewHolder.itemRightOperLay1.setVisibility(View.VISIBLE);
            viewHolder.itemRightOperLay2.setVisibility(View.GONE);
            viewHolder.itemRightOperNum.setText(productCount + "");
        } else {
            viewHolder.itemRightOperLay1.setVisibility(View.GONE);
            viewHolder.itemRightOperLay2.setVisibility(View.VISIBLE);
            viewHolder.itemRightOperNum.setText("0");
        }

        //这几行代码写在这里是为了让viewholder.itemSelectbtn声明final后方便取其值
        final CheckBox itemSelectBtnView = viewHolder.itemSelectBtn;
        final LinearLayout itemRightOperLay1View = viewHolder.itemRightOperLay1;
        final TextView itemRightOperNumView = viewHolder.itemRightOperNum;
        final LinearLayout itemRightOperLay2View = viewHolder.itemRightOperLay2;

        // Tapping the picture passes the whole list and this index, and the listener picks out the
        // product itself.
        viewHolder.itmeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListAdapterListener.sendLayoutClickListener(items, position);
            }
        });


        // The CheckBox has already toggled when onClick runs, so isChecked() gives the new state
        // that is copied into the model.
        viewHolder.itemSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.get(position).isChecked = itemSelectBtnView.isChecked();
                int productCount = items.get(position).ProductCount;
                // Checking a product with no quantity sets it to 1 locally and swaps to the
                // stepper, so a line checked here always has at least one unit.
                if (productCount == 0 && items.get(position).isChecked) {
                    productCount = productCount + 1;
                    items.get(position).ProductCount = productCount;
                    itemRightOperNumView.setText(productCount + "");
                    itemRightOperLay1View.setVisibility(View.VISIBLE);
                    itemRightOperLay2View.setVisibility(View.GONE);
                }

                // Unchecking one product clears the shop's select-all flag; the listener's recount
                // below then sets it again from the selected count.
                if (parentListItems.get(parentPosition).isAllSelect == true && items.get(position).isChecked == false) {
                    parentListItems.get(parentPosition).isAllSelect = false;
                }
                itemListAdapterListener.sendChildrenStateChangeListener(parentPosition, parentListItems, items);
            }
        });

        // Proposes the count minus one with operType 1 and leaves the model unchanged until
        // productCountChangeCallBack applies num. Example: a count of 3 sends num 2.
        viewHolder.itemRightOperLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int productCount = items.get(position).ProductCount;
                productCount = productCount - 1;
                itemListAdapterListener.sendAddListener(items.get(position), parentPosition, parentListItems, items, itemSelectBtnView, itemRightOperNumView, itemRightOperLay1View, itemRightOperLay2View, 1, productCount);
            }
        });

        // operType 2 proposes the count plus one, so a count of 3 sends num 4.
        viewHolder.itemRightOperAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int productCount = items.get(position).ProductCount;
                productCount = productCount + 1;
                itemListAdapterListener.sendAddListener(items.get(position), parentPosition, parentListItems, items, itemSelectBtnView, itemRightOperNumView, itemRightOperLay1View, itemRightOperLay2View, 2, productCount);
            }
        });

        // The zero-state button sends operType 0 with the count plus one, normally 0 to 1, since
        // this button is shown only when the count is not positive.
        viewHolder.itemRightOperZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int productCount = items.get(position).ProductCount;
                productCount = productCount + 1;
                itemListAdapterListener.sendAddListener(items.get(position), parentPosition, parentListItems, items, itemSelectBtnView, itemRightOperNumView, itemRightOperLay1View, itemRightOperLay2View, 0, productCount);
            }
        });

        return view;
    }

    /**
     * Applies the accepted quantity num to b_shoppingCart and to the views captured when the
     * button was tapped, keeping isChecked equal to the checkbox. It reads only its own arguments
     * and the shared listener, not this adapter's items, then asks the listener to recount the
     * shop.
     */
    @Override
    public void productCountChangeCallBack(B_ShoppingCart b_shoppingCart, int parentPosition, List<ShoppingCartShopListObject> parentListItems, List<B_ShoppingCart> items, CheckBox checkBox, TextView textView, LinearLayout layout1, LinearLayout layout2, int operType, int num) {
        // A nonzero num checks the line and shows the stepper; num 0 only stores the count and
        // text and keeps the current check state and layouts.
        if (operType == 0) {//0加入购物车成功
            b_shoppingCart.ProductCount = num;
            if (num != 0) {
                checkBox.setChecked(true);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            }
            textView.setText(num + "");
            b_shoppingCart.isChecked = checkBox.isChecked();
        } else if (operType == 1) {
            b_shoppingCart.ProductCount = num;
            if (num == 0) {
                checkBox.setChecked(false);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            } else {
                checkBox.setChecked(true);
            }
            textView.setText(num + "");
            b_shoppingCart.isChecked =  checkBox.isChecked();
        } else if (operType == 2) {
            b_shoppingCart.ProductCount = num;
            checkBox.setChecked(true);
            textView.setText(num + "");
            b_shoppingCart.isChecked = checkBox.isChecked();
        }
        // The recount runs for every operType, including values other than 0, 1 or 2, which leave
        // the model untouched.
        itemListAdapterListener.sendChildrenStateChangeListener(parentPosition, parentListItems, items);
    }

    /**
     * Returns this adapter typed as the callback interface, so the parent adapter can hold one
     * such reference.
     */
    public MallShoppingCarActivityListAdapterCallBackListener getAdapterCallBackListener() {
        return this;
    }

    /**
     * Holds the child views that are found once per inflated row and stored as the view's tag.
     */
    private static class ViewHolder {
        private RelativeLayout itemLay;
        private CheckBox itemSelectBtn;
        private ImageView itmeIcon;
        private TextView itmeRightTitle;
        private TextView itemRightPrice;
        private RelativeLayout itemRightFavorablePriceLay;
        private TextView itemRightFavorablePrice;
        private TextView itemRightSalesNum;
        private LinearLayout itemRightOperLay1;
        private Button itemRightOperLess;
        private TextView itemRightOperNum;
        private Button itemRightOperAdd;
        private LinearLayout itemRightOperLay2;
        private Button itemRightOperZero;
    }
}
