/*
 * Callback contract from a shopping-cart item adapter to its host, reporting item clicks, checkbox
 * changes and the plus and minus buttons, with the positions and lists needed to refresh.
 */
package cn.gallevel.bbfowner.bbinterface;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;

import java.util.List;

public interface MallShoppingCarActivityItemListAdapterListener {
    void sendLayoutClickListener(List<B_ShoppingCart> itemList, int position);   //item跳商品详情
    void sendChildrenStateChangeListener(int groupPosition, List<ShoppingCartShopListObject> cartProductList, List<B_ShoppingCart> itemList); //复选框状态改变时刷新界面
    /**
     * The row's checkbox, count text and both buttons are passed so the receiver can update that
     * row directly, along with its productCount and limitCount.
     */
    void sendAddListener(B_ShoppingCart item, int groupPosition, List<ShoppingCartShopListObject> cartProductList, List<B_ShoppingCart> itemList, CheckBox cbButton, TextView tvNum, LinearLayout btnAdd, LinearLayout btnLess, int productCount, int limitCount);       //加按钮
    void sendLessListener(B_ShoppingCart item);     //减按钮
}
