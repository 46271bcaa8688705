/*
 * Holds a news type value with its name and order, and requests the list under APICode "8075".
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BNewsType extends BBase  {
	public int ParamValue;
	public String ParamValueName;
	public int OrderID; 
	
	public HashMap<String, String> getReqData() {
		APICode = "8075";
	    return super.getReqData();
	}
}
