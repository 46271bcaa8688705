/*
 * Holds the survey detail response and builds the two requests the detail screen sends: fetching
 * the detail and submitting answers. The response's questions stay as raw fastjson objects, which
 * the detail screen converts itself.
 */
package cn.gallevel.bbfowner.activity.survey;

import cn.gallevel.bbfowner.data.bean.BBase;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SurveyDetailBean extends BBase implements Serializable {

    public int SurveyPlanID;
    public String SurveyPlanCode;
    public String SurveyPlanRemark;
    public String SurveyPlanName;
    public int SurveyPlanType;
    public List<JSONObject> QuestionDetailList;

    /**
     * Uses APICode "6812"; "" + objectID turns a null ID into the text "null" rather than leaving
     * the key out.
     */
    public HashMap<String, String> getSurveyDetail(long planID, String objectID) {
        APICode = "6812";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("SurveyPlanID", "" + planID);
        hashMap.put("SurveyObjectID", "" + objectID);
        return hashMap;
    }

    /**
     * Uses APICode "6813" and stores every argument as text. The String arguments other than
     * houseID become "null" when null, while houseID is put as is. answerInfo is the delimited
     * string built by submitSurvey.
     */
    public HashMap<String, String> submit(long surveyPlanID, String surveyObjectID,
                                          int customerID, String customerName, String mobilePhone, String answerInfo,String houseID) {
        APICode = "6813";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("SurveyPlanID", "" + surveyPlanID);
        hashMap.put("SurveyObjectID", "" + surveyObjectID);
        hashMap.put("SurveyCustomerID", "" + customerID);
        hashMap.put("SurveyCustomerName", "" + customerName);
        hashMap.put("MobilePhone", "" + mobilePhone);
        hashMap.put("AnswerInfo", "" + answerInfo);
        hashMap.put("HouseID", houseID);
        return hashMap;
    }

    @Override
    public String toString() {
        return "SurveyDetailBean{" +
                "SurveyPlanID=" + SurveyPlanID +
                ", SurveyPlanCode='" + SurveyPlanCode + '\'' +
                ", SurveyPlanName='" + SurveyPlanName + '\'' +
                ", SurveyPlanType=" + SurveyPlanType +
                ", SurveyPlanRemark='" + SurveyPlanRemark + '\'' +
                ", QuestionDetailList=" + QuestionDetailList +
                '}';
    }
}
