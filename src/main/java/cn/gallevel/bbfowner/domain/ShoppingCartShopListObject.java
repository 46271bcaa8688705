/*
 * Public-field record for one shop's group of cart items: shop ids and names, select-all state,
 * selected count, price and freight totals, and product list.
 */
package cn.gallevel.bbfowner.domain;

import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;

import java.util.List;

public class ShoppingCartShopListObject {

	public String ProductType;
	public int Point;
	public String ShopName;
	public int ShopCustomCagtegoryID;
	public String ShopCustoCatetoryName;
	public int ShopID;
	public boolean isAllSelect;
	public int selectItemsCount;
	public float priceCount;
	public float priceFreightCount;
	
	public List<B_ShoppingCart> ProductList; // 商品

}
