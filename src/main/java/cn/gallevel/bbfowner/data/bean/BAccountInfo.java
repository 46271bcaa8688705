/*
 * Owner profile fields with counts of related records, and builders for reading the profile,
 * changing the nickname and changing the mobile phone. getReqData is overridden so that the plain
 * call picks the profile code.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;
import java.util.HashMap;

public class BAccountInfo extends BBase implements Serializable {
    public String NickName;
    public String OwnerName;
    public String MobilePhone;
    public String PrecinctName;

    public String LogoUrl;
    public String SexName;
    public String Birthday;

    public boolean IsReceivePush;
    public boolean useReportConfig; // 是否启用道闸模块

    /**
     * 报事活动当前是否开启
     */
    private boolean ActivityOnTime;
    private String CompanyCall;
    private String ServiceCallLogo;

    public int MaintenanceCount = 0;
    public int ComplaintCount = 0;
    public int PraiseCount = 0;
    public int ExpressOrderCount = 0;
    public String Status = "";

    /**
     * An empty path yields an empty string; any other path gets Server_ROOT put in front, e.g. a
     * root plus "/a.png" gives the full URL. LogoUrl must be non-null, as isEmpty is called on it.
     */
    public String getLogoUrl(){
        if(LogoUrl.isEmpty())
            return "";
        else
            return String.format("%s%s", LocalStoreSingleton.Server_ROOT,LogoUrl);
    }

    @Override
    public HashMap<String, String> getReqData() {
        APICode = "8016";
        return super.getReqData();
    }

    public HashMap<String, String> getUpdateReqData(String nickName) {
        APICode = "8017";
        // super.getReqData() goes straight to BBase and skips the override, so APICode stays at
        // 8017.
        HashMap<String, String> map = super.getReqData();
        map.put("NickName",nickName);
        return map;
    }

    public HashMap<String, String> getChangeMobliePhoneReqData(String mobliePhone, String newMobliePhone, String sMSCode) {
        APICode = "8025";
        HashMap<String, String> map = super.getReqData();
        map.put("NewMobilePhone",newMobliePhone);
        map.put("MobilePhone",mobliePhone);
        map.put("SMSCode",sMSCode);
        return map;
    }
}
