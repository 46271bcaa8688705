/*
 * Request bean whose default constructor sets APICode to "888801" and whose second constructor
 * takes the code from the caller.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BHomeBlueBtns extends BBase {

	public String cardNumber;

	public BHomeBlueBtns() {
		super();
        APICode = "888801";
	}
	
	public BHomeBlueBtns(String code) {
		super();
		APICode = code;
	}
	
	public HashMap<String, String> getReqData() {
       return super.getReqData();
    }
}
