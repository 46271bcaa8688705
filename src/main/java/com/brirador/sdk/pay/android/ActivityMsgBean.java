/*
 * Holds the activity reply, meaning chances, points, a URL and the isPay eligibility flag. It
 * builds the API 201027 request from the current payment amount and number plus the old and
 * prepaid amounts and months.
 */
package com.brirador.sdk.pay.android;

import cn.gallevel.bbfowner.data.bean.BBase;

import java.util.HashMap;

public class ActivityMsgBean extends BBase{
	
	public int chance;
	public int points;
	public String url = "www.baidu.com";
	public int isPay;//是否有资格

	@Override
	public String toString() {
		return "ActivityMsgBean{" +
				"chance=" + chance +
				", points=" + points +
				", url='" + url + '\'' +
				", isPay='" + isPay + '\'' +
				'}';
	}

	public HashMap<String, String> getActivityMsg(String payAmount, double oldPayAmount,
												  int oldPayMonth,
												  double prePayAmount,
												  int prePayMonth,String payNo) {
		APICode = "201027";
		HashMap<String, String> reqData = ActivityMsgBean.super.getReqData();
		reqData.put("payAmount", payAmount);
		// %.2f rounds to two decimals, so 12.5 becomes "12.50" and 7.129 becomes "7.13"; payAmount
		// is already a string and goes in unchanged.
		reqData.put("oldPayAmount", String.format("%.2f",oldPayAmount));
		reqData.put("oldPayMonth", oldPayMonth+"");
		reqData.put("prePayAmount", String.format("%.2f",prePayAmount));
		reqData.put("prePayMonth", prePayMonth+"");
		reqData.put("payNo", payNo);
		return reqData;
	}
}
