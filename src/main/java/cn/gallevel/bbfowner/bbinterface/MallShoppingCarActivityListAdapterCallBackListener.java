/*
 * Single-method callback that carries a product count change, with its group position, both lists
 * and the row's views, so the receiver can refresh that row.
 */
package cn.gallevel.bbfowner.bbinterface;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;

import java.util.List;

public interface MallShoppingCarActivityListAdapterCallBackListener {
    void productCountChangeCallBack(B_ShoppingCart product, int groupPosition, List<ShoppingCartShopListObject> childData, List<B_ShoppingCart> itemList, CheckBox cbButton, TextView tvNum, LinearLayout btnAdd, LinearLayout btnLess, int productCount, int limitCount);       //加按钮
}
