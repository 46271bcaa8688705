/*
 * Holds one community activity with its times, status and item data, and builds the paged activity
 * request under APICode "20200526".
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_DMC_CommunityBean extends BBase {

    public String title;
    public String activityUrl = "";
    public String key;
    public String content;
    public long activityStartTime;
    public String picUrl;
    public long activityEndTime;
    public long createUserID;
    public String precinctName;
    public long precinctId;
    public String activityItems ="";
    public int total;
    public int add;
    public int status;
    public String value;
    public int activityId;
    public long online;

    public HashMap<String, String> getCommunityData(String pageNum, String pageSize) {
        APICode = "20200526";
        HashMap<String, String> reqData = super.getReqData();
        // The precinct comes from LocalStoreSingleton rather than from a parameter. Page number
        // and size pass through unchanged as the caller's strings.
        reqData.put("precinctId",LocalStoreSingleton.getInstance().PrecinctID + "");
        reqData.put("pageNum",pageNum);
        reqData.put("pageSize",pageSize);
        return reqData;
    }

}
