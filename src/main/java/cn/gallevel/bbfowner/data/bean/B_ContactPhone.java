/*
 * Holds a contact name, phone number and category, listed under APICode "8037" with no extra
 * request parameters.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_ContactPhone extends  BBase{
    public String Name;
    public String Phone;
    public String CategoryName;
    public int Category;
    public int OrderID;
    
    public B_ContactPhone() {
		super();
        APICode = "8037";
	}
	
	public HashMap<String, String> getReqData() 
	{
       HashMap<String, String> reqData = super.getReqData();
       return reqData;
    }
}
