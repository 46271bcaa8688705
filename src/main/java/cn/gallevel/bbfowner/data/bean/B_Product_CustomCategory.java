/*
 * Describes one shop-defined product category and builds the request that lists them for a shop,
 * with APICode fixed at construction.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Product_CustomCategory extends BBase {
    public int ShopCustomCategoryID;
    public String Name;
    public String PicUrl;
    public int ShopID;

    public B_Product_CustomCategory() {
        APICode = "8044";
    }

    /**
     * This overloads getReqData rather than overriding it; the ShopID argument shadows the field,
     * so the field's value is never sent.
     */
    public HashMap<String,String> getReqData(int ShopID) {
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ShopID", Integer.toString(ShopID));
        return reqparams;
    }
}
