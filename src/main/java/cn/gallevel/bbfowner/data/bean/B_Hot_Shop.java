/*
 * Holds one popular-shop entry. The constructor sets APICode 8051, and getLocalData rebuilds a
 * list of these from the JSON cached under that code in APP_CacheInfo.
 */
package cn.gallevel.bbfowner.data.bean;

import android.database.Cursor;

import cn.gallevel.bbfowner.helper.BaseRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B_Hot_Shop extends BBase {
    public int ShopID;
    public String ShopName;
    public String LogoUrl;
    public int ShopType;

    public B_Hot_Shop(){
        this.APICode = "8051";
    }

    @Override
    public HashMap<String, String> getReqData() {
        return super.getReqData();
    }

    /**
     * Reads only the first cached row and returns null, not an empty list, when nothing is cached.
     */
    public static List<B_Hot_Shop> getLocalData(){
        LocalStoreSingleton ls = LocalStoreSingleton.getInstance();
        Cursor cursor = ls.db.rawQuery("select Content from APP_CacheInfo where APICode=8051", null);
        if (cursor.moveToFirst()) {
            String content = cursor.getString(cursor.getColumnIndex("Content"));
            BaseRes base = JSON.parseObject(content, BaseRes.class);
            List<B_Hot_Shop> list = new ArrayList<>();
            for (int i=0; i<base.Response.Data.Record.size(); i++) {
                JSONObject obj = base.Response.Data.Record.get(i);
                // toJavaObject fills the public fields by name, and customParse then receives the
                // raw object for any extra handling.
                B_Hot_Shop item = JSON.toJavaObject(obj, B_Hot_Shop.class);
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
