/*
 * Describes an operation button with its icon, order, section and rule, and builds the request
 * maps for fetching button lists. The three builders differ only in the IsHome and SectionKey
 * values they add to the base map. customParse turns the RuleValue JSON text into the ruleValue
 * field, and getLocalData relies on it when rebuilding buttons from the response cached in
 * APP_CacheInfo.
 */
package cn.gallevel.bbfowner.data.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.helper.BaseRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BHomeOperBtns extends BBase {

	public String TCode = "";
	public String TKey;
	public String TValue;
	public String IconUrl;
	public String OrderID;
	
	public String SectionKey;
	public String SectionName;
	public int Category;
	
	public int PrecinctServiceID;
	
	public int RuleCategory;
	public String RuleValue;
	public BRuleValue ruleValue;
	/**
	 * Initialized to an empty list rather than null.
	 */
	public List<BHomeOperBtns> CategoryList = new ArrayList<BHomeOperBtns>();
	
	public BHomeOperBtns() {
		super();
        APICode = "8019";
	}
	
	public BHomeOperBtns(String code) {
		super();
		APICode = code;
	}
	
	public HashMap<String, String> getReqData() {
		HashMap<String, String> reqData = super.getReqData();
		// Life section with IsHome 0. By contrast, getHomeReqData sends SectionKey INDEX and no
		// IsHome entry at all.
		reqData.put("IsHome", Integer.toString(0));
		reqData.put("SectionKey", "LIFE");
       return reqData;
    }
	
	public HashMap<String, String> getHomeReqData() {
       HashMap<String, String> reqData = super.getReqData();
       
       reqData.put("SectionKey", "INDEX");
       return reqData;
    }

	/**
	 * 8019 请求参数，isIndex 决定 IsHome 的取值
	 * @param isIndex
	 * @return
	 */
	public HashMap<String, String> getHomeReqDataNew(boolean isIndex) {
		HashMap<String, String> reqData = super.getReqData();
		if (isIndex) {
			reqData.put("IsHome", "1");
		} else {
			reqData.put("IsHome", "0");
		}
		// SectionKey is always sent, but as an empty string.
		reqData.put("SectionKey", "" );
		return reqData;
	}


	@Override
	public void customParse(JSONObject object) {
		// The base parse runs first. Afterwards ruleValue is filled only for a non-empty RuleValue
		// string, so a missing one leaves any earlier value in place.
		super.customParse(object);

		// The cast assumes RuleValue arrives as a JSON string, not as a nested object.
		String _rulevalue = (String)(object.get("RuleValue"));
		if (_rulevalue != null && !_rulevalue.isEmpty()) {
			ruleValue = JSON.parseObject(_rulevalue, BRuleValue.class);
		}
	}

	public static List<BHomeOperBtns> getLocalData() {
		SQLiteDatabase db = LocalStoreSingleton.getInstance().db;
		Cursor cursor = db.rawQuery("select Content from APP_CacheInfo where APICode=8019", null);
		// Without a cached row for this code the method returns null.
		if (cursor.moveToFirst()) { 
			String jsonRes = cursor.getString(cursor.getColumnIndex("Content"));
			
			BaseRes<BHomeOperBtns> resData = JSON.parseObject(jsonRes, BaseRes.class);

			List<BHomeOperBtns> list = new ArrayList<BHomeOperBtns>();
			for (int i = 0; i < resData.Response.Data.Record.size(); i++) 
			{
				JSONObject jsonOb = resData.Response.Data.Record.get(i);
				BHomeOperBtns b = JSON.toJavaObject(jsonOb, BHomeOperBtns.class);
				b.customParse(jsonOb);
				list.add(b);
			}
			
			cursor.close();
			return list;
		}
		cursor.close();
		return null;
	}
}
