/*
 * Ad record fields plus two request builders: one for the ad list, tagged with OS android, and one
 * for guide data keyed by a precinct id passed as text.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class AdBean extends BBase {
    public String createTime;
    public String fileId;
    public String fileUrl;
    public int id;
    public String picUrl;
    public long releaseTime;
    public String releaseTimeStr;
    public int releaseUser;
    public String releaseUserName;
    public String remark;
    public int sort;
    public int status;
    public String statusName;
    public String title;
    public String url;

    public HashMap<String, String> getAdRequestData() {
        APICode = "19102501";
        HashMap<String, String> map = super.getReqData();
        map.put("OS", "android");
        return map;
    }

    public HashMap<String, String> getGuideData(String prectictId) {
        APICode = "19700101";
        HashMap<String, String> map = super.getReqData();
        // This id goes under its own key, alongside the base PrecinctID taken from the local
        // store.
        map.put("prectictId", prectictId);
        return map;
    }
}
