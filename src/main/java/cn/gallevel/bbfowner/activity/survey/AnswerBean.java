/*
 * Serializable holder for one answer option of a survey question, with public fields and a
 * toString that prints every field.
 */
package cn.gallevel.bbfowner.activity.survey;

import java.io.Serializable;

public class AnswerBean implements Serializable {
    public int QuestionID;
    public String AnswerID;
    public String AnswerName;
    public int IsChecked;
    public String ResultAnswerValue;

    public AnswerBean() {

    }

    @Override
    public String toString() {
        return "AnswerBean{" +
                "QuestionID=" + QuestionID +
                ", AnswerID='" + AnswerID + '\'' +
                ", AnswerName='" + AnswerName + '\'' +
                ", IsChecked=" + IsChecked +
                ", ResultAnswerValue='" + ResultAnswerValue + '\'' +
                '}';
    }

}
