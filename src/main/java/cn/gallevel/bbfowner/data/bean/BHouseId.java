/*
 * Describes one house binding with its precinct and owner, requested under APICode "8008".
 * IdentityType starts at -999 and OwnerName at an empty string until a response fills them.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BHouseId extends BBase {

	public String HouseID;
	public int PrecinctHouseID;
	public String HouseName;
	public String Status;
	
	public String PrecinctName;
	public String PrecinctUUID;
	public String PrecinctShortName;
	public int IsDefault;
	public int IdentityType = -999;
	public String OwnerName = "";
	
	public BHouseId() {
		super();
        APICode = "8008";
	}
	
	public HashMap<String, String> getReqData() {
       return super.getReqData();
    }
}
