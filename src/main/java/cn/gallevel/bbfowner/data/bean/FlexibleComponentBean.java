/*
 * Holds one component style entry as public fields and builds the request map that fetches entries
 * sharing a parentKey. Its fields mirror CusModuleStyleChildBean, but it adds pictureUrls and
 * htmlTransferUrl and has no appid. Unlike that class it extends BBase, which gives it getReqData,
 * and it is not Serializable.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class FlexibleComponentBean extends BBase {
    public int id;
    public String styleName;
    public String styleValue;
    public String styleCode;
    public int componentId;
    public int styleScope;
    public int showFlag;
    public String pictureUrls;
    public String transferUrl;

    public int selected;
    public int orderId;
    public String parentKey;
    public String parentName;

    public int needAuthFlag;
    public int transferApplet;
    public int transferType;
    public String htmlTransferUrl;
    public String originalAppletId;
    public String unselectedUrl;
    public String selectedUrl;
    public String companyAppId;

    /**
     * The key argument becomes the parentKey request parameter. The bean's own parentKey field is
     * not read, so one instance can query any parent.
     */
    public HashMap<String, String> getByParentKey(String key) {
        APICode = "210715";
        HashMap<String, String> data = super.getReqData();
        data.put("parentKey", key);
        return data;
    }

    @Override
    public String toString() {
        // Prints all fields in declaration order, with null Strings shown as 'null'.
        return "FlexibleComponentBean{" +
                "id=" + id +
                ", styleName='" + styleName + '\'' +
                ", styleValue='" + styleValue + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", componentId=" + componentId +
                ", styleScope=" + styleScope +
                ", showFlag=" + showFlag +
                ", pictureUrls='" + pictureUrls + '\'' +
                ", transferUrl='" + transferUrl + '\'' +
                ", selected=" + selected +
                ", orderId=" + orderId +
                ", parentKey='" + parentKey + '\'' +
                ", parentName='" + parentName + '\'' +
                ", needAuthFlag=" + needAuthFlag +
                ", transferApplet=" + transferApplet +
                ", transferType=" + transferType +
                ", htmlTransferUrl='" + htmlTransferUrl + '\'' +
                ", originalAppletId='" + originalAppletId + '\'' +
                ", unselectedUrl='" + unselectedUrl + '\'' +
                ", selectedUrl='" + selectedUrl + '\'' +
                ", companyAppId='" + companyAppId + '\'' +
                '}';
    }
}
