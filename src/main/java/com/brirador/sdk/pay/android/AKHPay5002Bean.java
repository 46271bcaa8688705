/*
 * Holds the reply fields of API 5002 and builds its request, which reports a completed trade.
 * getReqData5002 starts from the BBase request map, sets APICode to 5002 and adds the order
 * number, amount, bill number, pay date, merchant short name and points paid exactly as given. It
 * also adds a fixed SquareTypeId and a TRADE_SUCCESS remark; no argument is checked.
 */
package com.brirador.sdk.pay.android;

import cn.gallevel.bbfowner.data.bean.BBase;

import java.util.HashMap;

/**
 * 修改交易结果
 */
public class AKHPay5002Bean extends BBase{
	
	public String BankBillNo;  // 否    <=28    第三方订单号
	public int BillFund;  // 否    1;2;4    付款性质    1表示物业费(最终到物业公司帐户)，4表示预存，2表示其它(最终到物业公司帐户)
	public int IsInputBill;  // 否        是否生成发票：1表示是，0表示否,默认为0
	public int NotTaxAmount;  //  否        无税金额 单位为分
	public String ReturnCode;   //        返回结果：TRADE_SUCCESS表示成功，TRADE_FAIL表示失败
	public String SquareTypeID;   //        城市标识
	public int TaxAmount;  // 否        含税金额,单位为分，如果IsInputBill为1，TaxAmount与NotTaxAmount都必须有值，并且TaxAmount+NotTaxAmount=账单批的总金额，而TaxAmount必需为100的倍数（含税金额必需是税金的整数倍）
	public Object UsedDate;
	public Object Message;
	public Object MainDataCode;
	public Object BillTitle;
	public Object BillCode;
	public Object BillNum;
	public Object BillStatus;
	public Object BillType;
	public Object BillPDFUrl;
	public Object BillJPGUrl;
	public String BillNo;
	public Object FpJym;
	
	public HashMap<String, String> getReqData5002(String OutTradeNo,String PayAmount,String BillNo,String PayDate,String PrecinctShortName,String ScoreBankPaid) {
		// The base map from BBase is extended in place, so its entries travel with the 5002 fields
		// below.
		HashMap<String, String> reqData = AKHPay5002Bean.super.getReqData();
		APICode = "5002";
		reqData.put("OutTradeNo", OutTradeNo);
		//PayAmount值为[PayType为1或2时，PayFund=ClientDue2Bill(账单总额，在第六章节账单详细中获得)
		//PayType为4时，PayFund=实际缴费金额]
		reqData.put("PayAmount", PayAmount);//支付金额
		reqData.put("BillNo", BillNo);//传账单批号下的任意一个账单号
		reqData.put("PayDate", PayDate);
		reqData.put("PrecinctShortName", PrecinctShortName);
		// Always "110", whatever the SquareTypeID field holds.
		reqData.put("SquareTypeId", "110");
		// The remark is always TRADE_SUCCESS, so this request only ever reports a successful
		// trade.
		reqData.put("Remark", "TRADE_SUCCESS");//TRADE_SUCCESS:交易成功;
		reqData.put("ScoreBankPaid",ScoreBankPaid);//积分支付数额
		return reqData;
	}
	
	
}
