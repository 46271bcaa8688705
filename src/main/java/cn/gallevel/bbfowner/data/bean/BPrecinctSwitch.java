/*
 * Holds the contact and service phone numbers for a precinct, fetched under APICode "8034" with
 * the precinct ID added to the request.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BPrecinctSwitch extends BBase {

	public String ContactPhone;
	public String ServiceCall;
	public String ServiceCallLogo;
	public String CompanyCall;
	
	public BPrecinctSwitch() {
		super();
        APICode = "8034";
	}
	
	public HashMap<String, String> getReqData(int precinctID) 
	{
       HashMap<String, String> reqData = super.getReqData();
       reqData.put("PrecinctID", Integer.toString(precinctID));
       return reqData;
    }
}
