/*
 * Holds the fields of one shop target item and builds request parameters for API code 8018.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class ShopBean extends BBase {
    public int TargetID;
    public int RuleCategory;
    public String LastUpdateTime;
    public String TargetTitle;
    public String RuleValue;

    public int TargetType;
    public String Url;
    public String PicUrl;
    public boolean ActivityOnTime;
    public boolean useReportConfig;

    /**
     * Sets APICode first, then adds CategoryKey and NoticeCategory to the base map exactly as
     * passed.
     */
    public HashMap<String, String> getReqData8018(String CategoryKey, String NoticeCategory) {
        APICode = "8018";
        HashMap<String, String> data = super.getReqData();
        data.put("CategoryKey", CategoryKey);
        data.put("NoticeCategory", NoticeCategory);
        return data;
    }

}
