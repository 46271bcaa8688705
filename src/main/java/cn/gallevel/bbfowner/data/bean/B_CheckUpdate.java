/*
 * Carries the result of a version check, sent under APICode "8069" with the app's current version
 * name. getLocalData rebuilds the last cached check from APP_CacheInfo and returns its first
 * record, or null when nothing is cached.
 */
package cn.gallevel.bbfowner.data.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.gallevel.bbfowner.helper.BaseRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B_CheckUpdate extends BBase {
 

	public boolean HasNewVersion;  //是否有新版本 
	public String VersionNumber;  //版本号
	public String UpdateInfo;     //更新内容	
	public String PublishUrl;     //升级包下载地址
	public String PublishDate;    //发布时间	
	public boolean IsMustUpdate;  //是否强制升级
	
	public B_CheckUpdate() {
		super();
        APICode = "8069";
	}
	
	public HashMap<String, String> getReqData() {
  	   HashMap<String, String> reqData = super.getReqData();
	   // The installed version comes from LocalStoreSingleton, so it must be set before this
	   // request is built.
	   reqData.put("VersionNumber", LocalStoreSingleton.getInstance().AppVersionName);
       return reqData;
    }

	public static B_CheckUpdate getLocalData() {
		SQLiteDatabase db = LocalStoreSingleton.getInstance().db;
		Cursor cursor = db.rawQuery("select Content from APP_CacheInfo where APICode=8069", null);
		if (cursor.moveToFirst()) { 
			String jsonRes = cursor.getString(cursor.getColumnIndex("Content"));
			
			BaseRes<B_CheckUpdate> resData = JSON.parseObject(jsonRes, BaseRes.class);

			List<B_CheckUpdate> list = new ArrayList<B_CheckUpdate>();
			for (int i = 0; i < resData.Response.Data.Record.size(); i++) 
			{
				JSONObject jsonOb = resData.Response.Data.Record.get(i);
				B_CheckUpdate b = JSON.toJavaObject(jsonOb, B_CheckUpdate.class);
				b.customParse(jsonOb);
				list.add(b);
			}
			
			cursor.close();
			// Every record is parsed but only the first is returned. The cached response must
			// contain at least one record, since get(0) throws on an empty list.
			return (B_CheckUpdate) list.get(0);
		}   
		cursor.close();
		return null;
	}
	
	
}
