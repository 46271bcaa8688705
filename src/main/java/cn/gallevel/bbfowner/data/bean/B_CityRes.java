/*
 * Describes a city with its area code, pinyin, and hot and location flags, and builds the city
 * search and area list requests. getLocalData reads cities from the local APP_Citys table instead
 * of the API cache. The area list builder overwrites APICode with "19112601", and the search
 * builders do not set it back.
 */
package cn.gallevel.bbfowner.data.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市的bean
 *
 */
public class B_CityRes extends BBase {

	public String CityName;
	public String AreaName;
	public int CityID;
	public String PY;
	public boolean IsHot;
	public boolean IsLocation;
	public String AreaCode;
	public String OrderID;
	public String sortLetters = "";
	public boolean useReportConfig;
	public int ID;
	public String ParentAreaCode;
	public boolean ActivityOnTime;

	public B_CityRes() {
		super();
		APICode = "8001";
	}

	public HashMap<String, String> getReqData(String keyWord) {
		// Search shortcut with flag null and Type 3.
		return getReqData(null, 3, keyWord);
	}

	public HashMap<String, String> getReqData(String flag, int type,
			String keyWord) {
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("flag", flag);
		reqData.put("Type", Integer.toString(type));
		reqData.put("KeyWord", keyWord);
		return reqData;
	}

	public static List<B_CityRes> getLocalData() {
		SQLiteDatabase db = LocalStoreSingleton.getInstance().db;
		Cursor cursor = db.rawQuery("select * from APP_Citys", null);

		List<B_CityRes> list = new ArrayList<B_CityRes>();
		// Only CityID, CityName, IsHot and PY are copied. An empty table gives an empty list, not
		// null.
		while (cursor.moveToNext()) {
			int CityID = cursor.getInt(cursor.getColumnIndex("CityID"));
			String CityName = cursor.getString(cursor
					.getColumnIndex("CityName"));
			// Any positive stored value counts as hot; for example, 1 gives true and 0 gives
			// false.
			boolean IsHot = cursor.getInt(cursor.getColumnIndex("IsHot")) > 0 ? true
					: false;
			String PY = cursor.getString(cursor.getColumnIndex("PY"));

			B_CityRes c = new B_CityRes();
			c.CityID = CityID;
			c.CityName = CityName;
			c.IsHot = IsHot;
			c.PY = PY;
			list.add(c);
		}

		cursor.close();
		return list;
	}


	/**
	 *
	 * @param ParentAreaCode
	 * @param Type
	 * @return
	 */
	public HashMap<String, String> requestListData(String ParentAreaCode,String Type) {
		APICode="19112601";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("AreaCode", ParentAreaCode);
		reqData.put("Type", Type);
		reqData.put("OwnerID", LocalStoreSingleton.getInstance().OwnerID + "");
		return reqData;
	}
}
