/*
 * Builds comment list and comment submission requests for shops and products. Shops use TypeID 3
 * and products TypeID 4. Listing sets APICode to "8042" and submitting sets "8043", each before
 * the base map is built.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Comment extends BBase {
  
	public int Score;
	public String Content;
	public String CreateTime;
	public String NickName; 

	public B_Comment() {
		super();
	}

  public HashMap<String, String> getShopListReqData(int shopID, int page) {
    // Shop comments are listed with TypeID 3, shopID as TargetID and page as PageIndex.
    return getListReqData(3, shopID, page);
  }

  public HashMap<String, String> getShopCommentReqData(int shopID, int score,
      String content) {
    // Delegates to getDoReqData, which sends no OrderID.
    return getDoReqData(3, shopID, score, content);
  }

  public HashMap<String, String> getProductListReqData(int shopID, int page) {
    return getListReqData(4, shopID, page);
  }

  public HashMap<String, String> getProductCommentReqData(int shopID,
      int orderID, int score, String content) {
    // Product comments go out with TypeID 4 and the order ID, and the shopID argument is sent as
    // TargetID.
    APICode = "8043";
    HashMap<String, String> reqData = super.getReqData();
    reqData.put("TargetID", Integer.toString(shopID));
    reqData.put("OrderID", Integer.toString(orderID));
    reqData.put("TypeID", Integer.toString(4));
    reqData.put("Score", Integer.toString(score));
    reqData.put("Content", content);
    return reqData;
  }

  public HashMap<String, String> getDoReqData(int type, int shopID, int score,
      String content) {
    APICode = "8043";
    HashMap<String, String> reqData = super.getReqData();
    reqData.put("TargetID", Integer.toString(shopID));
    reqData.put("TypeID", Integer.toString(type));
    reqData.put("Score", Integer.toString(score));
    reqData.put("Content", content);
    return reqData;
  }

  public HashMap<String, String> getListReqData(int type, int targetID,
      int pageIndex) {
    APICode = "8042";
    HashMap<String, String> reqData = super.getReqData();
    reqData.put("TargetID", Integer.toString(targetID));
    reqData.put("TypeID", Integer.toString(type));
    reqData.put("PageIndex", Integer.toString(pageIndex));
    // Page size is not a parameter; it always comes from LocalStoreSingleton.Fetch_PageSize.
    reqData.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));
    return reqData;
  }

}
