/*
 * Holds the fields of one questionnaire entry and builds request parameters for API code 21022202
 * by setting APICode before calling the base getReqData.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class VoteBean extends BBase {
    public String desc;
    public int joinCount;
    public String pictureUrls;
    public int precinctId;
    public String questionnaireName;
    public String endTime;
    public int surveyId;

    public HashMap<String, String> getVote() {
        APICode = "21022202";
        return super.getReqData();
    }
}
