/*
 * Builds the password-change request by adding the old and new password to the base map; APICode
 * is fixed at construction.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BAccountChangePwd extends BBase {
    public BAccountChangePwd() {
        APICode = "8007";
    }

    public HashMap<String, String> getReqData(String oldPwd, String newPwd) {
        HashMap<String, String> map = super.getReqData();
        map.put("OldPassword",oldPwd);
        map.put("NewPassword",newPwd);
        return map;
    }
}
