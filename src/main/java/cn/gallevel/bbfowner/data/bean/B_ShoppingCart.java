/*
 * Holds one shopping cart line and builds the requests that change, list and count cart contents,
 * plus a local price total for display. Three builders share one code and differ only in
 * ProductCount: an absolute number, or the literal strings "+1" and "-1". Each builder assigns
 * APICode on this instance before extending the base map from super.getReqData().
 */
package cn.gallevel.bbfowner.data.bean;

import java.math.BigDecimal;
import java.util.HashMap;

public class B_ShoppingCart extends BBase {
    public int ID	;
    public int ShopID	;
    public int ProductID	;
    public int ProductCount	;
    public float ProductSaleCount	;
    public int ProductCategoryID	;
    public int ShopCustomCagtegoryID	;
    public float Price	;
    public String ProductName	;
    public float OriginalPrice	;
    public int ShopType	;
    public String ShopName	;
    public String ProductType	;
    public String MainPicUrl	;
    public int Point	;
    public float TotalCount;
    public float TotalPrice;
    public String ProductCategoryName;
    public String ShopCustoCatetoryName;

    /**
     * Defaults to false, and no shown method sets it.
     */
    public boolean isChecked;


    public B_ShoppingCart() {

    }

    //8049
    public HashMap<String,String> getUpdateCountReqData(int ShopID,int ProductID, int count) {
        APICode = "8049";

        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ShopID", Integer.toString(ShopID));
        reqparams.put("ProductID", Integer.toString(ProductID));
        // The count is sent as an absolute value, such as "3".
        reqparams.put("ProductCount", Integer.toString(count));
        return reqparams;
    }

    public HashMap<String,String> getAddCountReqData(int ShopID, int ProductID) {
        APICode = "8049";

        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ShopID", Integer.toString(ShopID));
        reqparams.put("ProductID", Integer.toString(ProductID));
        // The literal "+1" is sent rather than a number, unlike getUpdateCountReqData.
        reqparams.put("ProductCount", "+1");
        return reqparams;
    }


    public HashMap<String,String> getMiunsCountReqData(int ShopID, int ProductID) {
        APICode = "8049";

        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ShopID", Integer.toString(ShopID));
        reqparams.put("ProductID", Integer.toString(ProductID));
        // The literal "-1" is sent, mirroring getAddCountReqData.
        reqparams.put("ProductCount", "-1");
        return reqparams;
    }

    //8053
    public HashMap<String,String> getListReqData() {
        APICode = "8053";
        HashMap<String, String> reqparams = super.getReqData();
        return reqparams;
    }

    //8054
    /*修改商品数量*/
    public HashMap<String,String> getChangeCountReqData( int ProductID, int ProductCount) {
        APICode = "8054";
        HashMap<String, String> reqparams = super.getReqData();
        // The line is named by ProductID only, without ShopID.
        reqparams.put("ProductID",Integer.toString(ProductID));
        reqparams.put("ProductCount", Integer.toString(ProductCount));
        return reqparams;
    }

    /*获取某个小店的购物车*/
    public HashMap<String,String> getShopListReqData( int ShopID) {
        APICode = "8055";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ShopID",Integer.toString(ShopID));
        return reqparams;
    }

    public HashMap<String,String> getProductCountReqData( int ProductID) {
        APICode = "8057";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ProductID",Integer.toString(ProductID));
        return reqparams;
    }

    public HashMap<String,String> getShoppingCartInfoReqData() {
        APICode = "8068";
        HashMap<String, String> reqparams = super.getReqData();
        return reqparams;
    }

    public String getCountPrice(){

        // Multiplies Price by ProductCount in float, rounds half up to two places through
        // BigDecimal, then turns the result back into a float for the string. Float text drops
        // trailing zeros, so Price 2.0 with count 2 gives "4.0", and 12.5 with count 3 gives
        // "37.5", not "37.50".
        BigDecimal bg = new BigDecimal(Price * ProductCount);
        float f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return ""+f1;
    }
}
