/*
 * Holds the unified-order reply of API 5101, such as prepay and signing fields, discount and
 * deposit details, and builds its request. getReqData5101 takes the BBase request map, sets
 * APICode to 5101, and adds the owner and precinct IDs read from LocalStoreSingleton along with
 * the caller's contract numbers, amount, subject, address and points. The pay-type argument is
 * remapped first, and the remapped value both is sent and decides trade_type.
 */
package com.brirador.sdk.pay.android;

import cn.gallevel.bbfowner.data.bean.BBase;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import java.util.HashMap;

/**
 * 统一下单
 */
public class AKHPay5101Bean extends BBase{
	
	public int Flag;
	public int CustomerID;
	public int PayType;  // 否    1;2;4    付款性质    1表示物业费(最终到物业公司帐户)，4表示预存，2表示其它(最终到物业公司帐户)
	public String OrderNo;
	public String PrecinctShortName;   //  否          合作商家的标识
	public String OrderAddress;
	public Object DBID;
	public int UsingDBAccess;
	public Object nonceStr;
	public Object timeStamp;
	public Object PrepayId;
	public Object paySign;
	public Object appId;
	public Object SubjectName;
	public Object Mweb_url;
	public Object Return_code;
	public Object TradeNo;
	
	public Object DiscountList;//优惠信息列表
	public Object PreDetail;//客户预存
	public Object DepositDetail;//储值卡详情
	
	public String CustomerCode;
	public String ContractNos;//合同号
	public Object dContractNos;//折扣后金额
	public String CW_CompanyCode;//:智能充值对应的CW_CompanyCode
	public String CW_Code;//:智能充值对应的CW_Code
	
	public String PreSaleNo; //预售编号
	public double OrderAmount;// 否        实际需要支付的金额（折扣后金额）
	public int BillID;// 账单批号。Flag为1时必传此参数
	public int ScoreBankPaid;//使用积分 
	public int DiscountMode;//优惠方式,1为立即使用优惠,0为账单使用优惠
	public String MerchantId;//商户号
	public int PushType;//推送方式(0：不推送 1：推送消息 2：推送消息并上报（代缴但住户付款）3：仅上报（住户已知情，不用推送）)
	
	public HashMap<String, String> getReqData5101(String ContractNos,String OrderAmount,String OrderNo,String PrecinctShortName,String OrderAddress,int PayType,double ScoreBankPaid) {
		HashMap<String, String> reqData = AKHPay5101Bean.super.getReqData();
		APICode = "5101";
		//1,微信，3支付宝
		if(PayType==1){ 
			// A PayType of 1 is sent as 3; every other value passes unchanged, so 0 stays 0 and 3
			// stays 3. The parameter shadows the PayType field, which is left untouched.
			PayType = 3;
		}
		reqData.put("OwnerID", LocalStoreSingleton.getInstance().OwnerID+"");//业主ID
		reqData.put("PrecinctID", LocalStoreSingleton.getInstance().PrecinctID+"");//业主所关联的小区ID
		reqData.put("ContractNos", ContractNos);//合同号,多个合同号用;分隔开 即11111;22222
		// The same OrderAmount string fills both PayAmount and OrderAmount.
		reqData.put("PayAmount", OrderAmount);//支付金额
		reqData.put("OrderAmount", OrderAmount);// 否        实际需要支付的金额（折扣后金额）
		reqData.put("Subject", OrderNo);//账单标题
		reqData.put("PrecinctShortName", PrecinctShortName);
		reqData.put("OrderAddress", OrderAddress);
		// Sends the remapped value, so an argument of 1 goes out as "3".
		reqData.put("PayType", PayType+"");
		reqData.put("IsNotRound", "1");//IsNotRound=0是是否四舍五入
		// String.valueOf on a double always has a decimal part, so 10 points is sent as "10.0".
		reqData.put("ScoreBankPaid", String.valueOf(ScoreBankPaid));
		// Tested after the remap, so only an original PayType of 0 gives trade_type 0; 1 (now 3)
		// and every other value give 1.
		if(PayType==0){
			reqData.put("trade_type", "0");//0app支付 1微信直接支付
		}else {
			reqData.put("trade_type", "1");//0app支付 1微信直接支付
		}
		return reqData;
	}
	
	
}
