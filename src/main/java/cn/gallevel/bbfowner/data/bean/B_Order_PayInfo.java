/*
 * Holds the payment parameters returned for an order, an Alipay group and a Wx-prefixed group. It
 * also builds the request that fetches them.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Order_PayInfo extends BBase {

    public String CallBackUrl;
    public String MerchantUrl;
    public String NotifyUrl;
    public String Partner;
    public String AlipayKey;
    public String InputCharset;
    public String SignType;
    public String SellerEmail;
    public String RSAPublicKey;
    public String RSAPrivateKey;

    public String wxSign;
    public String WxPrepayid;
    public String WxTimestamp;  //时间戳
    public String WxNoncestr;  //随机字符串

    /**
     * Sends the order ID and pay type as decimal strings under APICode 8065.
     */
    public HashMap<String, String> getReqData(int orderId, int payType) {
        APICode = "8065";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(orderId));
        map.put("PayType", Integer.toString(payType));
        return map;
    }

}
