/*
 * Holds a user's validation status for a precinct, requested under "8033" with the precinct ID.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BPrecinctValidInfo extends BBase {
	
	public int HouseID;
	public int IdentityType;
	public String Phone;
	//1有效
	public int Status;
	public String StatusName;
	
	public BPrecinctValidInfo() {
		super();
        APICode = "8033";
	}
	
	public HashMap<String, String> getReqData(int precinctId) {
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("PrecinctID", Integer.toString(precinctId));
		return reqData;
	}
	
	/**
	 * Only Status 1 counts as valid; 0, negative numbers and every other value return false.
	 */
	public boolean isValid() {
		  if(Status == 1) return true;
		  else return false;
	}
	
	

}
