/*
 * Holds one configurable module entry as public fields and builds the request map for fetching it.
 * getServiceData sets the inherited APICode, then returns the map from BBase.getReqData for the
 * caller to send. toString flattens the fields for logging. The class is Serializable without a
 * serialVersionUID, so the JVM derives one from the class shape. Adding, removing or retyping a
 * field changes that value, and copies serialized under the old shape can no longer be read back.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CusModuleDataBean extends BBase implements Serializable {

    public String styleName;
    public String styleValue;
    public String styleCode;

    public int selected;

    public int id;
    public int createUserID;
    public int precinctId;
    public String activityItems;
    public String name;
    public String pictureUrls;
    public String iconUrl;

    public int needAuthFlag;
    public int transferApplet;
    public int transferType;

    public int online;
    public int status;
    public int count;
    /**
     * tcode, iconCode and typeCode start as empty strings instead of null. Calls such as equals or
     * length work on a freshly created bean, and toString prints tcode and iconCode as '' until
     * they are set.
     */
    public String tcode = "";
    public String url;

    public String appHtmlUrl;
    public String appId;
    public String originalAppletId;
    public String companyAppId;
    public int ruleCategory;
    public String noticeCategory;
    public String precinctName;
    public String publishDate;
    public String endTime;
    public String startTime;

    public String key;
    public String value;

    public int add;
    public int iconSize;
    public int iconType;
    public String iconFullUrl;
    public String iconCode = "";

    public String transferFullUrl;
    public String bgFullUrl;
    public String typeName;
    public String typeCode = "";

    /**
     * The API code is assigned before BBase builds its map, so the map is built after the code is
     * set. Unlike the sibling builders that put precinctId or houseId, this one adds no parameters
     * of its own.
     */
    public HashMap<String, String> getServiceData() {
        APICode = "21071203  ";
        return super.getReqData();
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order. A null String shows as 'null' inside quotes, so a
        // null name gives name='null', and an unset int shows its default, so id gives id=0.
        return "CusModuleDataBean{" +
                "styleName='" + styleName + '\'' +
                ", styleValue='" + styleValue + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", selected=" + selected +
                ", id=" + id +
                ", createUserID=" + createUserID +
                ", precinctId=" + precinctId +
                ", activityItems='" + activityItems + '\'' +
                ", name='" + name + '\'' +
                ", pictureUrls='" + pictureUrls + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", needAuthFlag=" + needAuthFlag +
                ", transferApplet=" + transferApplet +
                ", transferType=" + transferType +
                ", online=" + online +
                ", status=" + status +
                ", count=" + count +
                ", tcode='" + tcode + '\'' +
                ", url='" + url + '\'' +
                ", appHtmlUrl='" + appHtmlUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", originalAppletId='" + originalAppletId + '\'' +
                ", companyAppId='" + companyAppId + '\'' +
                ", ruleCategory=" + ruleCategory +
                ", noticeCategory='" + noticeCategory + '\'' +
                ", precinctName='" + precinctName + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", add=" + add +
                ", iconSize=" + iconSize +
                ", iconType=" + iconType +
                ", iconFullUrl='" + iconFullUrl + '\'' +
                ", iconCode='" + iconCode + '\'' +
                ", transferFullUrl='" + transferFullUrl + '\'' +
                ", bgFullUrl='" + bgFullUrl + '\'' +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
