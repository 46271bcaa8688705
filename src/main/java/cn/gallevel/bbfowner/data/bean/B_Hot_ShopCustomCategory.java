/*
 * Holds one shop-defined category together with its shop ID. The constructor sets APICode 8052,
 * and getLocalData rebuilds a list of these from the JSON cached under that code.
 */
package cn.gallevel.bbfowner.data.bean;

import android.database.Cursor;

import cn.gallevel.bbfowner.helper.BaseRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B_Hot_ShopCustomCategory extends BBase {
    public int ShopCustomCategoryID;
    public String Name;
    public String Abstract;
    public String PicUrl;
    public int ShopID;

    public B_Hot_ShopCustomCategory(){
        this.APICode = "8052";
    }

    @Override
    public HashMap<String, String> getReqData() {
        return super.getReqData();
    }

    /**
     * Queries APP_CacheInfo for code 8052 and uses only the first row. A missing row gives null,
     * while a cached response with no records gives an empty list. Each record is converted by
     * fastjson and passed to customParse before it is added.
     */
    public static List<B_Hot_ShopCustomCategory> getLocalData(){
        LocalStoreSingleton ls = LocalStoreSingleton.getInstance();
        Cursor cursor = ls.db.rawQuery("select Content from APP_CacheInfo where APICode=8052", null);
        if (cursor.moveToFirst()) {
            String content = cursor.getString(cursor.getColumnIndex("Content"));
            BaseRes base = JSON.parseObject(content, BaseRes.class);
            List<B_Hot_ShopCustomCategory> list = new ArrayList<>();
            for (int i=0; i<base.Response.Data.Record.size(); i++) {
                JSONObject obj = base.Response.Data.Record.get(i);
                B_Hot_ShopCustomCategory item = JSON.toJavaObject(obj, B_Hot_ShopCustomCategory.class);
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
