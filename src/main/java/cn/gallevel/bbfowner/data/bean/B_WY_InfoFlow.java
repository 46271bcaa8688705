/*
 * Plain record for one step in a service record's status history, with no request code of its own.
 */
package cn.gallevel.bbfowner.data.bean;

public class B_WY_InfoFlow {
    public B_WY_InfoFlow(){
        // paid, PicUrl and detailedUrls get non-null defaults; the other strings stay null.
        paid = 0F;
        PicUrl = "";
        detailedUrls = "";
    }
    public String	   Status;
    public String	   StatusName;
    public String	   Remark;
    public String	   ChangeUserName;
    public String	   ChangeUserPhone;
    public String	   CreateTime;
    public Float	   paid;
    public String	   detailedUrls;
    public int Score;
    public String PicUrl;
}
