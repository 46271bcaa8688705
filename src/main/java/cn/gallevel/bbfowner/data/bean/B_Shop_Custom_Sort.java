/*
 * Forms a tree of custom shop categories: each node has an id, name and picture, and its children
 * sit in SubCategory.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B_Shop_Custom_Sort extends BBase {
    public	int CategoryID;
    public	String Name;
    public	String PicUrl;

    /**
     * Starts as an empty list, so a node without children never has null here.
     */
    public List<B_Shop_Custom_Sort> SubCategory = new ArrayList<>();


    public B_Shop_Custom_Sort() {

        APICode = "8082";
    }

    //8082
    public HashMap<String,String> getShopListData() {
        return super.getReqData();
    }

}
