/*
 * Holds the user's current picks for city, residential compound and the numbered address parts,
 * plus two refresh flags.
 */
package cn.gallevel.bbfowner.activity.userinfo.bean;

import java.util.HashMap;
import java.util.Map;

//记录当前选择的小区，楼号，单元号，房间号, 城市
public class MyAddress{
	public String city = null;
	public Map<Integer, String> address = new HashMap();
	public String xiaoqu = null;
	public boolean needFlash = false;
	public boolean flashDeliveryAddressList = false;//标记需不需要更新地址列表

	/**
	 * Resets only the picked location; needFlash and flashDeliveryAddressList keep their values.
	 */
	public void clear(){
		city = null;
		xiaoqu = null;
		address.clear();
	}
}
