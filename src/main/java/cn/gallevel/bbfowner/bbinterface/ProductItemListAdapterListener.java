/*
 * Callback contract for a product list adapter: add actions, count changes paired with a cart
 * object, and item clicks.
 */
package cn.gallevel.bbfowner.bbinterface;

import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;

import java.util.List;

public interface ProductItemListAdapterListener {
    void sendAddListener(B_Product item);

    void sendProductCountChangeListener(List<B_Product> productList, B_ShoppingCart cart);

    void sendLayoutClickListener(B_Product item);
}
