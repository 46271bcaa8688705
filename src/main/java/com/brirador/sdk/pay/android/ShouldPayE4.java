/*
 * Payment order bean that builds the "5102" request map on top of BBase's base map. It also has
 * public fields Html, OrderNo and PrepayId, and a toString that prints every field.
 */
package com.brirador.sdk.pay.android;

import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BBase;

import java.util.HashMap;

public class ShouldPayE4 extends BBase {
	public String PayAmount;
	public String ContractNo;
	public String Subject;
	public String PrecinctShortName;
	public String OrderAddress;
	public int PayType;
	public int UsingDBAccess;

	public String Html;
	public String OrderNo;
	public String PrepayId;

	public boolean isChecked;

	/**
	 * The string arguments are put as given, nulls included. Only payType is changed before it is
	 * sent.
	 */
	public HashMap<String, String> getReqData5102(String contractNo,String PayAmount, String subject,String PrecinctShortName, String OrderAddress, int payType, double ScoreBankPaid) {
		HashMap<String, String> reqData = super.getReqData();
		APICode = "5102";
		// 支付类型1按3提交
		if (payType ==  1) {
			payType = 3;
		}
		reqData.put("ContractNo", contractNo);
		reqData.put("PayAmount", PayAmount);
		reqData.put("Subject", subject);
		reqData.put("PrecinctShortName", PrecinctShortName);
		reqData.put("OrderAddress", OrderAddress);
		reqData.put("PayType", String.valueOf(payType));


		reqData.put("PayChannel","103");

		// IsNotRound is "0" when isPackageMDWY() on the application instance returns true, and "1"
		// otherwise.
		if (BriraDorApplication.getInstance().isPackageMDWY()) {
			reqData.put("IsNotRound","0");
		} else {
			reqData.put("IsNotRound","1");
		}

		// String.valueOf on a double keeps a decimal part, so 5 is sent as "5.0".
		reqData.put("ScoreBankPaid",String.valueOf(ScoreBankPaid));

		// This test runs after the remap, so only payType 0 gives trade_type "0". A payType of 1,
		// remapped to 3, gives "1".
		if (payType==0) {
			reqData.put("trade_type","0");
		} else {
			reqData.put("trade_type","1");
		}

		return reqData;
	}

	@Override
	public String toString() {
		return "ShouldPayE4{" +
				"PayAmount='" + PayAmount + '\'' +
				", ContractNo='" + ContractNo + '\'' +
				", Subject='" + Subject + '\'' +
				", PrecinctShortName='" + PrecinctShortName + '\'' +
				", OrderAddress='" + OrderAddress + '\'' +
				", PayType=" + PayType +
				", UsingDBAccess=" + UsingDBAccess +
				", Html='" + Html + '\'' +
				", OrderNo='" + OrderNo + '\'' +
				", PrepayId='" + PrepayId + '\'' +
				", isChecked=" + isChecked +
				'}';
	}
}
