/*
 * Registration fields and two request builders; both start from fresh maps instead of the base
 * map, so neither sends PrecinctID, OwnerID or LngLat.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BAccountRegister extends BBase {
    public String MobilePhone;
    public String HouseName;
    public long HouseID;
    public String CustomerName;

    public HashMap<String, String> getShortcutReqData(String mobilePhone) {
        APICode = "8093";
        HashMap<String, String> map = new HashMap<>();
        // This request carries only the phone, without even the OS key.
        map.put("MobilePhone",mobilePhone);
        return map;
    }

    public HashMap<String, String> getReqData(String mobilePhone, String smsCode, String password, long houseID, String houseName, String customerName){
        APICode = "8005";
        HashMap<String, String> map = new HashMap<>();
        map.put("OS","android");
        map.put("MobilePhone",mobilePhone);
        map.put("SMSCode",smsCode);
        map.put("Password",password);
        // houseID is a long and is sent as its decimal text.
        map.put("HouseID",houseID+"");
        map.put("HouseName",houseName);
        map.put("CustomerName",customerName);
        return map;
    }
}
