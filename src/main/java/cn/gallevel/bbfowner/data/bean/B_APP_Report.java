/*
 * Builds feedback requests under APICode "8038" with a title, contact info and content.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_APP_Report extends BBase {

  public B_APP_Report() {
    super();
    APICode = "8038";
  }

  public HashMap<String, String> getSimpleReqData(String content) {
    // Short form for content-only reports: title and contact info are sent as empty strings.
    return getReqData("", "", content);
  }

  public HashMap<String, String> getReqData(String title,String contactInfo, String content) {
    HashMap<String, String> reqData = super.getReqData();
    reqData.put("Title", title);
    reqData.put("ContactInfo", contactInfo);
    reqData.put("Content", content);
    return reqData;
  }
}
