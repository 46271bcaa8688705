/*
 * Bill record for one charge item, held in many public fields. It also builds request maps for
 * three API codes: "5001" by customer and house, "5008" for a paged paid list, and "5114" for
 * seller data. Each builder takes BBase's base map, sets APICode on this object and adds its own
 * keys, so the builder called last decides the APICode left on the object. convertBillDate cuts
 * BillDate down to its part before the first "-".
 */
package com.brirador.sdk.pay.android;

import cn.gallevel.bbfowner.data.bean.BBase;
import cn.gallevel.bbfowner.util.DataUtils;

import java.util.Date;
import java.util.HashMap;

public class ShouldPayE3 extends BBase  { 
	public String PrecinctShortName;
	public String CustomerName; 
	public String HouseName; 
	public String ChargeItemName; 

	public String APPSECRET;
	public String MCHID;
	public String KEY;
	public int ChargeItemID; 
	public int CompanyID; 
	public String PrecinctName;
	public int HouseID ;
	public String ContractNo ;
	/**
	 * Starts as an empty string, not null.
	 */
	public String ShouldChargeDate = "";
	public int IsDeduct;
	public int ChargeItemTypeID ;
	public int ChargeRoundType;
	public int ChargeType;
	public String BillDate ; 
	public String Price; 
	public String Amount; 
	public String BillAmount;
	public String BillKey ; 
	public int ChargeStatus;
	public float DiscountCharge;
	
	public String BillFines; 
	public String UserAddress;

	public String RSAPrivateKey;
	public String RSAPublicKey;
	public String MerchantId;
	public String AppID;

	public String SellerEmail;
	public String PartnerID;
	
	/**
	 * Selection flag, false by default.
	 */
	public boolean isChecked = false;

	
	/**
	 * Optional arguments are handled in different ways. houseName and isRelatedFamily are added
	 * only when non-null. A null precinctId removes any PrecinctID the base map carried. The other
	 * strings are put as given, nulls included, and Isnew and IsAll are always "1".
	 */
	public  HashMap<String, String>getReqData(String precinctShortName, String customerName, String idCardNo, String houseName, String houseShortName, 
			String mobilePhone, Integer precinctId, String customerId, Integer isRelatedFamily){
		HashMap<String, String> reqData = super.getReqData();
		APICode = "5001";
		reqData.put("PrecinctShortName", precinctShortName);
		reqData.put("CustomerName", customerName);
		reqData.put("IdCardNo", idCardNo);
		if (houseName != null) {
			reqData.put("HouseName", houseName);
		}
		reqData.put("HouseShortName", houseShortName);
		reqData.put("MobilePhone", mobilePhone);
		reqData.put("Isnew", "1");
		if (precinctId != null) {
			reqData.put("PrecinctID", "" + precinctId);
		}
		else {
			reqData.remove("PrecinctID");
		}
		reqData.put("CustomerID", customerId);
		reqData.put("IsAll", "1");
		if (isRelatedFamily != null) {
			reqData.put("IsRelatedFamily", "" + isRelatedFamily);
		}
		return reqData;
	}

	/**
	 * Sends CustomerID when customerId is positive and HouseID otherwise, never both. For example,
	 * customerId 0 and houseId 12 gives HouseID "12". Null dates are left out, and the page size
	 * and index are sent as decimal strings.
	 */
	public HashMap<String, String> getChargeQueryPaidList(long customerId,long houseId,Date startPaid,Date endPaid,int pageSize,int pageIndex){

		APICode = "5008";
		HashMap<String, String> reqData = super.getReqData();


		if (customerId >0){
			reqData.put("CustomerID", "" + customerId);
		} else {
			reqData.put("HouseID", ""+houseId);
		}

		if(startPaid !=null){
			reqData.put("StartPaid", DataUtils.getDateStrFormat(startPaid,"yyyy-MM-dd"));
		}

		if(endPaid !=null){
			reqData.put("EndPaid", DataUtils.getDateStrFormat(endPaid,"yyyy-MM-dd"));
		}

		reqData.put("PageSize", ""+pageSize);
		reqData.put("PageIndex", ""+pageIndex);

		return reqData;
	}

	/**
	 * The PrecinctID from the base map is replaced by the precinctId argument, which may be null.
	 * PayChannel is fixed at "103".
	 */
	public HashMap<String, String> getSellerData(int payType,String precinctId){
		APICode = "5114";
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("PayType", ""+payType);
		reqData.remove("PrecinctID");
		reqData.put("PrecinctID",precinctId);
		reqData.put("PayChannel","103");
		return reqData;
	}

	/**
	 * 返回账单日期中第一个“-”之前的部分，无日期时返回空串
	 */
	public String convertBillDate() {
		if(BillDate == null || BillDate.isEmpty()){
			return "";
		}
		// "ab-cd" gives "ab", and a value with no "-" comes back whole. A value starting with "-"
		// gives "". A value made only of "-" characters splits to an empty array, so the index
		// throws ArrayIndexOutOfBoundsException.
		String dateDay = BillDate.split("-")[0];
		return dateDay;
	}
}
