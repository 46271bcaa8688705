/*
 * Plain holder for one reply or like on a note. Unlike the other beans here, it does not extend
 * BBase.
 */
package cn.gallevel.bbfowner.data.bean;

public class B_Linliquan_Reply {
    public int ID;
    public int TopicID;
    public int ReplyID;
    public int OwnerID;
    public String Content;
    public String CreateTime;
    public String OwnerName;
    public String ReplyOwnerName;
    public String OwnerHeadPic;

}
