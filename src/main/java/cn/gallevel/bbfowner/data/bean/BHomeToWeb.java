/*
 * Holds a picture, link URL and notice category for a home entry, with APICode fixed to "8020" by
 * the constructor.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BHomeToWeb extends BBase {


	public String PicUrl;
	public String Url;
	public String NoticeCategory;
	public int RuleCategory;
	public BHomeToWeb(){
		super();
        APICode = "8020";
	}
	
	public HashMap<String, String> getReqData() {
       return super.getReqData();
    }
	
}
