/*
 * Serializable data tree for a survey plan, with plan and customer details at the top, a list of
 * questions, and under each question a list of answer options. The classes hold only fields with
 * getters and setters; the survey adapters give the values their meaning. They edit these objects
 * in place, so the same instances end up holding the user's choices and typed text.
 */
package cn.gallevel.bbfowner.activity.survey;

import java.io.Serializable;
import java.util.List;

public class HouseVisitTopicBean implements Serializable {

    private int SurveyPlanID;
    private String SurveyPlanCode;
    private String SurveyPlanName;
    private int SurveyPlanType;
    private String SurveyPlanRemark;
    private String HouseName;
    private String CustomerName;
    private String MobilePhone;
    private String CustomerType;
    private String HouseStatus;
    /**
     * The adapters take a status through their own setSurveyStatus and lock input when it equals
     * "已拜访".
     */
    private String SurveyStatus;
    private String OpName;
    private String OpDate;
    private String SurveyLocation;
    /**
     * Order matters to HouseVisitSurveyAdapter, which compares each question with the one before
     * it to decide which headers to draw.
     */
    private List<QuestionDetailListBean> QuestionDetailList;

    public int getSurveyPlanID() {
        return SurveyPlanID;
    }

    public void setSurveyPlanID(int SurveyPlanID) {
        this.SurveyPlanID = SurveyPlanID;
    }

    public String getSurveyPlanCode() {
        return SurveyPlanCode;
    }

    public void setSurveyPlanCode(String SurveyPlanCode) {
        this.SurveyPlanCode = SurveyPlanCode;
    }

    public String getSurveyPlanName() {
        return SurveyPlanName;
    }

    public void setSurveyPlanName(String SurveyPlanName) {
        this.SurveyPlanName = SurveyPlanName;
    }

    public int getSurveyPlanType() {
        return SurveyPlanType;
    }

    public void setSurveyPlanType(int SurveyPlanType) {
        this.SurveyPlanType = SurveyPlanType;
    }

    public String getSurveyPlanRemark() {
        return SurveyPlanRemark;
    }

    public void setSurveyPlanRemark(String SurveyPlanRemark) {
        this.SurveyPlanRemark = SurveyPlanRemark;
    }

    public String getHouseName() {
        return HouseName;
    }

    public void setHouseName(String HouseName) {
        this.HouseName = HouseName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String CustomerType) {
        this.CustomerType = CustomerType;
    }

    public String getHouseStatus() {
        return HouseStatus;
    }

    public void setHouseStatus(String HouseStatus) {
        this.HouseStatus = HouseStatus;
    }

    public String getSurveyStatus() {
        return SurveyStatus;
    }

    public void setSurveyStatus(String SurveyStatus) {
        this.SurveyStatus = SurveyStatus;
    }

    public String getOpName() {
        return OpName;
    }

    public void setOpName(String OpName) {
        this.OpName = OpName;
    }

    public String getOpDate() {
        return OpDate;
    }

    public void setOpDate(String OpDate) {
        this.OpDate = OpDate;
    }

    public String getSurveyLocation() {
        return SurveyLocation;
    }

    public void setSurveyLocation(String surveyLocation) {
        SurveyLocation = surveyLocation;
    }

    public List<QuestionDetailListBean> getQuestionDetailList() {
        return QuestionDetailList;
    }

    public void setQuestionDetailList(List<QuestionDetailListBean> QuestionDetailList) {
        this.QuestionDetailList = QuestionDetailList;
    }

    /**
     * One question row. The nested classes also implement Serializable, which Java serialization
     * needs from every object in the tree.
     */
    public static class QuestionDetailListBean implements Serializable {

        private int SurveyPlanID;
        private int SurveyItemID;
        /**
         * Consecutive questions with an equal SurveyItemName share one item header and its
         * dividers. The comparison calls equals on this value, so a null name fails on every row
         * after the first.
         */
        private String SurveyItemName;
        private int QuestionGroupID;
        /**
         * The value "无" means the question is shown without a separate group line. Otherwise a run
         * of consecutive rows with the same group name under one item shows the group once.
         */
        private String QuestionGroupName;
        private int QuestionID;
        private String QuestionName;
        /**
         * In HouseVisitSurveyAdapter, 1 and 2 show the option list and any other value shows a
         * free-text field. In HouseVisitAnswerAdapter, 1 makes taps single-select and 2 makes each
         * option toggle on its own.
         */
        private int QuestionKind;
        private int IsGotta;
        private int MinAnswerCount;
        private int MaxAnswerCount;
        private int MaxInputLength;
        /**
         * When true, the adapter draws the question text in red instead of black.
         */
        private boolean isNeedRed;
        public boolean getIsNeedRed() {
            return isNeedRed;
        }

        public void setIsNeedRed(boolean isNeedRed) {
            this.isNeedRed = isNeedRed;
        }

        /**
         * For option questions this holds one bean per choice. For free-text questions only the
         * first entry is read and written.
         */
        private List<AnswerDetailListBean> AnswerDetailList;

        public int getSurveyPlanID() {
            return SurveyPlanID;
        }

        public void setSurveyPlanID(int SurveyPlanID) {
            this.SurveyPlanID = SurveyPlanID;
        }

        public int getSurveyItemID() {
            return SurveyItemID;
        }

        public void setSurveyItemID(int SurveyItemID) {
            this.SurveyItemID = SurveyItemID;
        }

        public String getSurveyItemName() {
            return SurveyItemName;
        }

        public void setSurveyItemName(String SurveyItemName) {
            this.SurveyItemName = SurveyItemName;
        }

        public int getQuestionGroupID() {
            return QuestionGroupID;
        }

        public void setQuestionGroupID(int QuestionGroupID) {
            this.QuestionGroupID = QuestionGroupID;
        }

        public String getQuestionGroupName() {
            return QuestionGroupName;
        }

        public void setQuestionGroupName(String QuestionGroupName) {
            this.QuestionGroupName = QuestionGroupName;
        }

        public int getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(int QuestionID) {
            this.QuestionID = QuestionID;
        }

        public String getQuestionName() {
            return QuestionName;
        }

        public void setQuestionName(String QuestionName) {
            this.QuestionName = QuestionName;
        }

        public int getQuestionKind() {
            return QuestionKind;
        }

        public void setQuestionKind(int QuestionKind) {
            this.QuestionKind = QuestionKind;
        }

        public int getIsGotta() {
            return IsGotta;
        }

        public void setIsGotta(int IsGotta) {
            this.IsGotta = IsGotta;
        }

        public int getMinAnswerCount() {
            return MinAnswerCount;
        }

        public void setMinAnswerCount(int MinAnswerCount) {
            this.MinAnswerCount = MinAnswerCount;
        }

        public int getMaxAnswerCount() {
            return MaxAnswerCount;
        }

        public void setMaxAnswerCount(int MaxAnswerCount) {
            this.MaxAnswerCount = MaxAnswerCount;
        }

        public int getMaxInputLength() {
            return MaxInputLength;
        }

        public void setMaxInputLength(int MaxInputLength) {
            this.MaxInputLength = MaxInputLength;
        }

        public List<AnswerDetailListBean> getAnswerDetailList() {
            return AnswerDetailList;
        }

        public void setAnswerDetailList(List<AnswerDetailListBean> AnswerDetailList) {
            this.AnswerDetailList = AnswerDetailList;
        }

        /**
         * One answer option, or for free-text questions the holder of the typed answer.
         */
        public static class AnswerDetailListBean implements Serializable {

            private int QuestionID;
            private int AnswerID;
            private String AnswerName;
            /**
             * 1 marks the option as chosen and 0 as not; the answer adapter sets only these two
             * values and treats any other as unchecked.
             */
            private int IsChecked;
            /**
             * Declared as Object but read back with a cast to String when shown in the text field,
             * and written as the field's String contents.
             */
            private Object ResultAnswerValue;

            public int getQuestionID() {
                return QuestionID;
            }

            public void setQuestionID(int QuestionID) {
                this.QuestionID = QuestionID;
            }

            public int getAnswerID() {
                return AnswerID;
            }

            public void setAnswerID(int AnswerID) {
                this.AnswerID = AnswerID;
            }

            public String getAnswerName() {
                return AnswerName;
            }

            public void setAnswerName(String AnswerName) {
                this.AnswerName = AnswerName;
            }

            public int getIsChecked() {
                return IsChecked;
            }

            public void setIsChecked(int IsChecked) {
                this.IsChecked = IsChecked;
            }

            public Object getResultAnswerValue() {
                return ResultAnswerValue;
            }

            public void setResultAnswerValue(Object ResultAnswerValue) {
                this.ResultAnswerValue = ResultAnswerValue;
            }

        }
    }
}
