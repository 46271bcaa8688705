/*
 * Callback contract for a cart list adapter's host: count changes with the affected row's views,
 * opening a product's detail, and opening order verification for one shop group.
 */
package cn.gallevel.bbfowner.bbinterface;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;

import java.util.List;

public interface MallShoppingCarActivityListAdapterListener {
    void productCountChange(B_ShoppingCart product, int groupPosition, List<ShoppingCartShopListObject> childData, List<B_ShoppingCart> itemList, CheckBox cbButton, TextView tvNum, LinearLayout btnAdd, LinearLayout btnLess, int productCount, int limitCount);       //加按钮

    void intentProductDetail(B_ShoppingCart product);
    void intentOrderVerify(ShoppingCartShopListObject object);
}
