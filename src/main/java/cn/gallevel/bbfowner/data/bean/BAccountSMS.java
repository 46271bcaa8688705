/*
 * Requests an SMS code for a phone number; Type is 1 for registration and 2 otherwise. The map is
 * built fresh, without the base fields.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BAccountSMS extends BBase {
    public String SMSCode = "888888";

    public BAccountSMS() {
        APICode = "8004";
    }

    public HashMap<String, String> getReqData(String mobilePhone, boolean isRegister) {
        HashMap<String, String> map = new HashMap<>();
        map.put("OS","android");
        map.put("MobilePhone",mobilePhone);
        map.put("Type",isRegister ? "1" : "2");
        return map;
    }
}
