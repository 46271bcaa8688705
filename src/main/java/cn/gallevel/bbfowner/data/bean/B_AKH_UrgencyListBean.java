/*
 * Holds an urgency level ID and name, and builds the list request under "602002" with the given
 * StyleCatalog.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_AKH_UrgencyListBean extends BBase { 
	
	public int LevelID;
	public String LevelName;
 
	public HashMap<String, String> getListData(String mStyleCatalog) {
		APICode="602002";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("StyleCatalog", mStyleCatalog);
		return reqData;
	}
	
}
