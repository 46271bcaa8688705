/*
 * Login result fields plus builders for the login, logout and account-destruction requests. Login
 * builds its map from scratch rather than from BBase, so it carries no PrecinctID, OwnerID or
 * LngLat, and it adds push client details from the local store. Logout and destruction set their
 * own APICode, replacing the one set in the constructor.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BAccountLogin extends BBase {
    public String NickName;
    public String PrecinctName;
    public String LogoUrl;
    public String ServiceCall;
    public String ContactPhone;
    public String CompanyCall;
    /**
     * 用户离开APP，是否开启推送
     */
    public boolean IsReceivePush;
    /**
     * 拨打客服电话Logo
     */
    public String ServiceCallLogo;

    public BAccountLogin() {
        APICode = "8003";
    }

    /**
     * Empty path gives an empty string; otherwise Server_ROOT is put in front. LogoUrl must be
     * non-null.
     */
    public String getLogoUrl(){
        if(LogoUrl.isEmpty())
            return "";
        else
            return String.format("%s%s", LocalStoreSingleton.Server_ROOT,LogoUrl);
    }

    public HashMap<String, String> getReqData(String mobilePhone, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("OS","android");
        map.put("Account",mobilePhone);
        map.put("Password",password);
        map.put("PushClientID", LocalStoreSingleton.getInstance().getPushClientID()); //推送人群
        map.put("PushClientToken", LocalStoreSingleton.getInstance().getManufacturerPushToken()); //推送token
        map.put("ClientFlag", LocalStoreSingleton.getInstance().getManufacturerType()); //客户端的标识
        return map;
    }

    public HashMap<String, String> getLogoutReqData() {
        APICode = "8056";
        HashMap<String, String> map = super.getReqData();
        return map;
    }

    /**
     * 注销用户
     */
    public HashMap<String, String> destructionUser(){
        APICode = "200116";
        HashMap<String, String> baseMap = super.getReqData();
        // ownerID is added next to the base OwnerID; both come from the local store.
        baseMap.put("ownerID", LocalStoreSingleton.getInstance().getOwnerID() + "");
        return baseMap;
    }
}
