/*
 * Holds one child style entry as plain public fields, with no behaviour besides toString, and is
 * carried inside CusModuleStyleBean.childStyleList. It is Serializable with no serialVersionUID,
 * so its serialized form is tied to the exact field set. Adding, removing or retyping a field
 * makes older serialized copies unreadable.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;

public class CusModuleStyleChildBean implements Serializable {
    public int id;
    public String styleName;
    public String styleValue;
    public String styleCode;

    public int componentId;
    public int styleScope;
    public int showFlag;
    public String transferUrl;

    /**
     * selected, showFlag, needAuthFlag and transferApplet are ints rather than booleans, so any
     * test on them compares numbers. Fields never set stay at 0.
     */
    public int selected;
    public int orderId;
    public String parentKey;
    public String parentName;


    public int needAuthFlag;
    public int transferApplet;
    public String appid;
    public int transferType;
    public String originalAppletId;
    public String unselectedUrl;
    public String selectedUrl;
    public String companyAppId;

    @Override
    public String toString() {
        // Prints every field in declaration order, with null Strings shown as 'null' inside
        // quotes.
        return "CusModuleStyleChildBean{" +
                "id=" + id +
                ", styleName='" + styleName + '\'' +
                ", styleValue='" + styleValue + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", componentId=" + componentId +
                ", styleScope=" + styleScope +
                ", showFlag=" + showFlag +
                ", transferUrl='" + transferUrl + '\'' +
                ", selected=" + selected +
                ", orderId=" + orderId +
                ", parentKey='" + parentKey + '\'' +
                ", parentName='" + parentName + '\'' +
                ", needAuthFlag=" + needAuthFlag +
                ", transferApplet=" + transferApplet +
                ", appid='" + appid + '\'' +
                ", transferType=" + transferType +
                ", originalAppletId='" + originalAppletId + '\'' +
                ", unselectedUrl='" + unselectedUrl + '\'' +
                ", selectedUrl='" + selectedUrl + '\'' +
                ", companyAppId='" + companyAppId + '\'' +
                '}';
    }
}
