/*
 * Holds one popular-product entry. The constructor fixes APICode to 8050, and getLocalData
 * rebuilds a list of these from the JSON cached for that code in the local APP_CacheInfo table.
 */
package cn.gallevel.bbfowner.data.bean;

import android.database.Cursor;

import cn.gallevel.bbfowner.helper.BaseRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B_Hot_Product extends BBase {
    public int ProductID;
    public String ProductName;
    public float Price;
    public float OriginalPrice;
    public String ProductCategoryName;
    public String PicUrl;
    public  boolean isActivity;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }


    /**
     * Every instance starts with the same code that the cache query below filters on.
     */
    public B_Hot_Product(){
        this.APICode = "8050";
    }

    @Override
    public HashMap<String, String> getReqData() {
        return super.getReqData();
    }

    /**
     * Reads only the first matching cache row and parses its Content into BaseRes. Each
     * Response.Data.Record entry is mapped by fastjson and then passed to customParse. Returns
     * null when no row exists, but an empty list when the cached record list is empty.
     */
    public static List<B_Hot_Product> getLocalData(){
        LocalStoreSingleton ls = LocalStoreSingleton.getInstance();
        Cursor cursor = ls.db.rawQuery("select Content from APP_CacheInfo where APICode=8050", null);
        if (cursor.moveToFirst()) {
            String content = cursor.getString(cursor.getColumnIndex("Content"));
            BaseRes base = JSON.parseObject(content, BaseRes.class);
            List<B_Hot_Product> list = new ArrayList<>();
            for (int i=0; i<base.Response.Data.Record.size(); i++) {
                JSONObject obj = base.Response.Data.Record.get(i);
                B_Hot_Product item = JSON.toJavaObject(obj, B_Hot_Product.class);
                item.customParse(obj);
                list.add(item);
            }
            cursor.close();
            return list;
        }
        else
            return null;

    }
}
