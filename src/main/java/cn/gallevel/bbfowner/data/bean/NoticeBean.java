/*
 * Serializable data holder for one notice: its category and rule, activity and vote times, points,
 * links, picture URLs, title, dates, app IDs and colour.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    public       int     NoticeID;

    public              int       Category;
    public       String   CategoryName;
    public       int   RuleCategory;
    public       String   RuleValue;
    public       String   NoticeCategory;
    public        boolean   ActivityOnTime;
    public      boolean   useReportConfig;
    public       String   ActivityStartTime;
    public       String   ActivityEndTime;
    public       String   VoteEndTime;
    /**
     * Point is an Integer rather than an int, so it can be null when no value is set.
     */
    public       Integer  Point;
    public       String   Url;
    public       String   PicUrl;
    public       String   PicUrlWeb;
    public       String   Title;
    public     String   PublishDate;
    public   String   CreateTime;
    public String AppId;
    public String originalAppletId;    //小程序Id 对应一网
    public String color;        //十六进制颜色字符串
    public String companyAppId;        //小程序Id 对应精英 heart 用户画像Id

}
