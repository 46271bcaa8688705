/*
 * Holds one parcel record and builds the status-filtered request map under APICode 8109.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Express extends BBase {
    public int ID;
    public int CreateUserID;
    public int CompanyID;
    public String CompanyName;
    public String UserName;
    public String UserMobile;
    public String ExpressOrderNo;
    public int Status;
    public String TakeTime;
    public String ArriveTime;
    public String address;

    /**
     * Adds only the Status filter, as a decimal string, on top of the base map.
     */
    public HashMap<String, String> getEventDetailsData(int Status) {
        APICode = "8109";
        HashMap<String, String> map = getReqData();
        map.put("Status", String.valueOf(Status));
        return map;
    }
}
