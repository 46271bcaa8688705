/*
 * Holds one notice record and builds the request maps for its list and unread queries. Each
 * request builder overwrites the shared APICode field before calling the base getReqData, so the
 * code left on an instance is whichever builder ran last. getRuleValue parses the RuleValue JSON
 * text on demand. getLocalData rebuilds a list from the response cached in APP_CacheInfo under
 * "8021", the same code that getUnReadReqData sets.
 */
package cn.gallevel.bbfowner.data.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.helper.BaseRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BHomeNews extends BBase {

	public int NoticeID;
	public int Category;
	public String CategoryName;
	public String Title;
	public String Abstract;
	public String CreateTime;
	public String PicUrl;
	public String DetailText;
	public int DetailID;
	public int Count;
	
	public int RuleCategory;
	public String RuleValue;
	
	public BRuleValue getRuleValue(){
		try
		{
			// A null RuleValue makes this call throw, so control reaches the catch block and the
			// method returns null, as it also does for text fastjson cannot parse.
			String _RuleValue = RuleValue.toString();
			BRuleValue ruleValue = null;
			// An empty string leaves the result null without any parse attempt.
			if (_RuleValue != null && !_RuleValue.isEmpty()) {
				ruleValue = JSON.parseObject(_RuleValue, BRuleValue.class);
			}
		
			return ruleValue;
		}
		catch (Exception e)
		{
			Log.e("BHomeNews","Exception JSON.parseObject"+ e);
			return null;
		}
	}

	public String getDetail() {
		// Returns the abstract, with null turned into an empty string, so the result is never
		// null.
		return Abstract == null ? "":Abstract;
	}
	
	public HashMap<String, String> getUnReadReqData() {
		APICode="8021";
       return super.getReqData();
    }
	
	public HashMap<String, String> getListReqData(int category, int pageIndex) 
	{
		APICode = "8022";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("Category", Integer.toString(category));
		reqData.put("PageIndex", Integer.toString(pageIndex));
		return reqData;
	}
	
	public HashMap<String, String> getListReqData(int category, int pageIndex,int pageSize)
	{
		APICode = "8022";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("Category", Integer.toString(category));
		reqData.put("PageIndex", Integer.toString(pageIndex));
		reqData.put("PageSize", Integer.toString(pageSize));
		// Unlike the two-argument overload, this one also fixes NoticeCategory to NEWS.
		reqData.put("NoticeCategory", "NEWS");
		return reqData;
	}
	
	public HashMap<String, String> getHome_commmitteeData() {
		APICode = "8022";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("NoticeCategory", "HOME_COMMITTEE");

		return reqData;
	}

	public HashMap<String, String> getHome_commmitteeData(String NoticeCategory) {
		APICode = "8022";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("NoticeCategory", NoticeCategory);
		reqData.put("Category", "0");
		reqData.put("PageIndex", "0");
		// Page size depends on the application flag: 999 when isPackageShengGao is true, otherwise
		// 3. Category and PageIndex are always sent as 0.
		if(BriraDorApplication.getInstance().isPackageShengGao()){
			reqData.put("PageSize", "999");
		}else {
			reqData.put("PageSize", "3");
		}


		return reqData;
	}


	public static List<BHomeNews> getLocalData() {
		SQLiteDatabase db = LocalStoreSingleton.getInstance().db;
		Cursor cursor = db.rawQuery("select Content from APP_CacheInfo where APICode=8021", null);
		// Only the first matching cache row is read. With no row the method returns null rather
		// than an empty list.
		if (cursor.moveToFirst()) { 
			String jsonRes = cursor.getString(cursor.getColumnIndex("Content"));
			
			BaseRes<BHomeNews> resData = JSON.parseObject(jsonRes, BaseRes.class);

			List<BHomeNews> list = new ArrayList<BHomeNews>();
			for (int i = 0; i < resData.Response.Data.Record.size(); i++) 
			{
				JSONObject jsonOb = resData.Response.Data.Record.get(i);
				BHomeNews b = JSON.toJavaObject(jsonOb, BHomeNews.class);
				// Each record is first mapped by fastjson and then handed to customParse together
				// with its raw JSON object.
				b.customParse(jsonOb);
				list.add(b);
			}
			
			cursor.close();
			return list;
		}
		cursor.close();
		return null;
	}
	
	@Override
	public String toString() {
		return "BHomeNews{" +
				"NoticeID=" + NoticeID +
				", Category=" + Category +
				", CategoryName='" + CategoryName + '\'' +
				", Title='" + Title + '\'' +
				", Abstract='" + Abstract + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", PicUrl='" + PicUrl + '\'' +
				", DetailText='" + DetailText + '\'' +
				", DetailID=" + DetailID +
				", Count=" + Count +
				", RuleCategory=" + RuleCategory +
				", RuleValue='" + RuleValue + '\'' +
				'}';
	}
}
