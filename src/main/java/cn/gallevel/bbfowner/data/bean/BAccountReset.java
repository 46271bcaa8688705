/*
 * Builds the password-reset request from phone, SMS code and new password on top of the base map;
 * APICode is fixed at construction.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BAccountReset extends BBase {
    public BAccountReset() {
        APICode = "8006";
    }

    public HashMap<String, String> getReqData(String mobilePhone, String sMSCode, String password) {
        HashMap<String, String> map = super.getReqData();
        map.put("MobilePhone",mobilePhone);
        map.put("SMSCode",sMSCode);
        map.put("Password",password);
        return map;
    }
}
