/*
 * Holds one survey entry from the list response and builds the request that fetches that list. It
 * is Serializable so the list screen can pass an entry to the detail screen inside an Intent.
 */
package cn.gallevel.bbfowner.activity.survey;

import cn.gallevel.bbfowner.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

public class SurveyBean extends BBase implements Serializable {

    public long SurveyPlanID;
    public String SurveyPlanCode;
    public String SurveyPlanRemark;
    public String SurveyPlanName;
    public String SurveyPlanStatus;
    public String SurveyPlanBeginDate;
    public String SurveyPlanEndDate;
    /**
     * Compared with "0" by the detail screen to decide whether submitting is allowed.
     */
    public String SurveyID;
    public String SurveyDate;

    /**
     * APICode is set to "6811" before the inherited getReqData runs. The customer ID, as decimal
     * text, and the house ID are then added to the map it returns.
     */
    public HashMap<String, String> getSurveyInfo(int customerId, String houseID) {
        APICode = "6811";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("SurveyCustomerID", "" + customerId);
        hashMap.put("HouseID", houseID);
        return hashMap;
    }

    @Override
    public String toString() {
        return "SurveyBean{" +
                "SurveyPlanID=" + SurveyPlanID +
                ", SurveyPlanCode='" + SurveyPlanCode + '\'' +
                ", SurveyPlanRemark='" + SurveyPlanRemark + '\'' +
                ", SurveyPlanName='" + SurveyPlanName + '\'' +
                ", SurveyPlanStatus='" + SurveyPlanStatus + '\'' +
                ", SurveyPlanBeginDate='" + SurveyPlanBeginDate + '\'' +
                ", SurveyPlanEndDate='" + SurveyPlanEndDate + '\'' +
                ", SurveyID='" + SurveyID + '\'' +
                ", SurveyDate='" + SurveyDate + '\'' +
                '}';
    }
}
