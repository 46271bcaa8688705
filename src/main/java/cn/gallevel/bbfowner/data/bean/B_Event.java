/*
 * Holds one activity record and builds request maps for its detail, sign-up, list and cancel
 * calls. Each builder sets APICode on this instance before calling getReqData, so that code stays
 * on the object until another builder runs.
 */
package cn.gallevel.bbfowner.data.bean;

import java.math.BigDecimal;
import java.util.HashMap;

public class B_Event extends BBase {

    public int ID;
    public String Title;
    public String Pic;
    public String JoinExplain;
    public BigDecimal Price;
    public BigDecimal OriginalPrice;
    public String JoinBeginTime;
    public String JoinEndTime;
    public int MaxJoinSum;
    public int CurrentJoinSum;
    public String CreateDate;
    public int IsJoin;

    public HashMap<String, String> getEventDetailsData(int eventID) {
        APICode = "8089";
        HashMap<String, String> map = getReqData();
        map.put("ActivityID", String.valueOf(eventID));
        return map;
    }

    /**
     * The contact fields and memo are stored as given, so a null memo becomes a null map value.
     */
    public HashMap<String, String> getEventRegisterData(int eventID,String contactMobile,String contactName,String memo) {
        APICode = "8090";
        HashMap<String, String> map = getReqData();
        map.put("ActivityID", String.valueOf(eventID));
        map.put("ContactMobile", contactMobile);
        map.put("ContactName", contactName);
        map.put("Memo", memo);
        return map;
    }

    /**
     * The isJoin flag is sent under the JoinStatus key, and both ints go in as decimal strings.
     */
    public HashMap<String, String> getEventListData(int isJoin,int queryType) {
        APICode = "8091";
        HashMap<String, String> map = getReqData();
        map.put("JoinStatus", String.valueOf(isJoin));
        map.put("QueryType", String.valueOf(queryType));
        return map;
    }

    public HashMap<String, String> getEventCancelData(int eventID) {
        APICode = "8092";
        HashMap<String, String> map = getReqData();
        map.put("ActivityID", String.valueOf(eventID));
        return map;
    }

}
