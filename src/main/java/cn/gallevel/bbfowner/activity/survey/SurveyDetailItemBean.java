/*
 * Plain serializable data holder for one survey question and the answers offered for it. It
 * carries the plan, item, question-group and question IDs with their names, the question kind, the
 * required flag, the answer-count and input-length limits, the answer list, and a flag for a red
 * required marker. All fields are public and mutable, and it has no logic beyond a toString that
 * prints every field.
 */
package cn.gallevel.bbfowner.activity.survey;

import java.io.Serializable;
import java.util.List;

/**
 * Any AnswerBean stored in a non-null AnswerDetailList must also be Serializable, or Java
 * serialization of this object throws NotSerializableException.
 */
public class SurveyDetailItemBean implements Serializable {

    public int         SurveyPlanID;
    public int         SurveyItemID;
    public String      SurveyItemName;
    public int         QuestionGroupID;
    public String      QuestionGroupName;
    public int         QuestionID;
    public String      QuestionName;
    public int         QuestionKind;

    /**
     * 是否必答题
     */
    public int         IsGotta;

    /**
     * 多选时最少回答数量
     */
    public int         MinAnswerCount;
    /**
     * 多选时最多回答数量
     */
    public int         MaxAnswerCount;
    /**
     * 回答内容最大输入长度
     */
    public int         MaxInputLength;
    /**
     * 答案
     */
    public List<AnswerBean> AnswerDetailList;

    /**
     * 必填红点
     */
    public boolean      isNeedRed;

    /**
     * AnswerDetailList is printed through List.toString, which calls each AnswerBean's toString; a
     * null list prints as "null".
     */
    @Override
    public String toString() {
        return "SurveyDetailItemBean{" +
                "SurveyPlanID=" + SurveyPlanID +
                ", SurveyItemID=" + SurveyItemID +
                ", SurveyItemName='" + SurveyItemName + '\'' +
                ", QuestionGroupID=" + QuestionGroupID +
                ", QuestionGroupName='" + QuestionGroupName + '\'' +
                ", QuestionID=" + QuestionID +
                ", QuestionName='" + QuestionName + '\'' +
                ", QuestionKind=" + QuestionKind +
                ", IsGotta=" + IsGotta +
                ", MinAnswerCount=" + MinAnswerCount +
                ", MaxAnswerCount=" + MaxAnswerCount +
                ", MaxInputLength=" + MaxInputLength +
                ", AnswerDetailList=" + AnswerDetailList +
                ", isNeedRed=" + isNeedRed +
                '}';
    }
}
