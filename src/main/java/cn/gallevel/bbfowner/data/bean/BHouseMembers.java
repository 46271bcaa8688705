/*
 * Holds one house member record and builds the list, commit and delete requests under three
 * different API codes. Each builder overwrites the shared APICode before asking the base for its
 * map, so one instance can serve all three requests in turn.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BHouseMembers extends BBase {

	public int HouseID;
	public String HouseName;
	public int AddressID;
	public String OwnerName; 
	public int PrecinctID;	
	public String PrecinctName;
	public String PrecinctShortName;
	public int IdentityType;	
	public int Status;
	public String Address; 
	public String CreateTime; 
	
	public HashMap<String, String> getListReqData(int indentityType) {
		APICode = "8133";
		HashMap<String, String> reqData = super.getReqData();
		// Appending to an empty string converts the int; for example, 2 becomes "2".
		reqData.put("IdentityType", indentityType + "");
		return reqData; 
 	}
	
	public HashMap<String, String> getCommitReqData(int addressID,int status) {
		APICode = "8134";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("AddressID", addressID + "");
		reqData.put("Status", status + "");
		return reqData; 
	}
	
	public HashMap<String, String> getDeleteReqData(int addressID) {
		APICode = "8135";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("AddressID", Integer.toString(addressID)); 
		return reqData; 
	}
}
