/*
 * Seller and payment configuration bean. Its public fields (URLs, keys, partner, charset, sign
 * type and pay type) are filled and read through plain accessors. It also builds the parameter map
 * for a "verify" call on top of the base map from BBase.
 */
package com.brirador.sdk.pay.android;

import cn.gallevel.bbfowner.data.bean.BBase;

import java.util.HashMap;

public class ShouldPayE2 extends BBase {
	 public String SignType;
	 public String InputCharset;
	 public String SellerEmail;
	 public String NotifyUrl;
	 public String CallBackUrl;
	 public String MerchantUrl;
	 public String BriradorServeeUrl;
	 public String MD5Key;
	 public String Partner;
	 public String AlipayKey;
	 public String RSAPrivateKey;
	 public String RSAPublicKey;
	 /**
	  * This int is not what getReqData sends; that method puts its own String argument of the same
	  * name.
	  */
	 public int PayType;
	 
	 /**
	  * Takes the base class's map, sets APICode on this object to "verify", and adds five entries
	  * under fixed keys. HashMap accepts null values, so a null argument is stored as a null entry
	  * and not left out.
	  */
	 public  HashMap<String, String>getReqData(String SignString, String Sign,String PrecincShortName, String PayType, String UsingDBAccess){
			HashMap<String, String> reqData = super.getReqData();
			APICode = "verify";
			reqData.put("SignString", SignString);
			reqData.put("Sign", Sign);
			reqData.put("PrecinctShortName", PrecincShortName);
			// The String parameter PayType shadows the int field, so the argument is put as given,
			// not the field's value.
			reqData.put("PayType", PayType);
			reqData.put("UsingDBAccess", UsingDBAccess);
			return reqData;
		}
	 
	public int getPayType() {
		return PayType;
	}
	public void setPayType(int payType) {
		PayType = payType;
	}
	public String getSellerEmail() {
		return SellerEmail;
	}
	public void setSellerEmail(String sellerEmail) {
		SellerEmail = sellerEmail;
	}
	public String getNotifyUrl() {
		return NotifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		NotifyUrl = notifyUrl;
	}
	public String getCallBackUrl() {
		return CallBackUrl;
	}
	public void setCallBackUrl(String callBackUrl) {
		CallBackUrl = callBackUrl;
	}
	public String getMerchantUrl() {
		return MerchantUrl;
	}
	public void setMerchantUrl(String merchantUrl) {
		MerchantUrl = merchantUrl;
	}
	public String getBriradorServeeUrl() {
		return BriradorServeeUrl;
	}
	public void setBriradorServeeUrl(String briradorServeeUrl) {
		BriradorServeeUrl = briradorServeeUrl;
	}
	public String getMD5Key() {
		return MD5Key;
	}
	public void setMD5Key(String mD5Key) {
		MD5Key = mD5Key;
	}
	public String getPartner() {
		return Partner;
	}
	public void setPartner(String partner) {
		Partner = partner;
	}
	public String getAlipayKey() {
		return AlipayKey;
	}
	public void setAlipayKey(String alipayKey) {
		AlipayKey = alipayKey;
	}
	public String getRSAPrivateKey() {
		return RSAPrivateKey;
	}
	public void setRSAPrivateKey(String rSAPrivateKey) {
		RSAPrivateKey = rSAPrivateKey;
	}
	public String getRSAPublicKey() {
		return RSAPublicKey;
	}
	public void setRSAPublicKey(String rSAPublicKey) {
		RSAPublicKey = rSAPublicKey;
	}
	public String getSignType() {
		return SignType;
	}
	public void setSignType(String signType) {
		SignType = signType;
	}
	public String getInputCharset() {
		return InputCharset;
	}
	public void setInputCharset(String inputCharset) {
		InputCharset = inputCharset;
	}
}
