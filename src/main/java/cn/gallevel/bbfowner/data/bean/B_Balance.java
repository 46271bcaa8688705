/*
 * Holds the account balance and balance history entries, and builds three requests: the balance
 * query, a password check and the history list. Each builder sets APICode itself, so the
 * constructor leaves it untouched and the value on an instance follows the last builder called.
 */
package cn.gallevel.bbfowner.data.bean;

import java.math.BigDecimal;
import java.util.HashMap;

public class B_Balance extends BBase {
	//账号余额
	public BigDecimal TotalBalance;

	public int ID;
	public int ProcessType;
	public String ProcessTypeName;
	public int ProcessOriginNum;
	public BigDecimal ProcessNum;
	public int ProcessAfterNum ;
	public String ProcessMemo;
	public int ProcessTargetId;
	public String Remark;
	public int CreateUserID;
	public String CreateTime;
	public String CreateDateTime;
	public int UpdateUserID;
	public String UpdateUserName;
	public String UpdateDateTime;

	public B_Balance() {
		super();
	}
//8100
	public HashMap<String, String> getUserOverageReqData() {
		APICode = "8100";
		HashMap<String, String> reqData = super.getReqData();
		return reqData;
	}
//8101
	public HashMap<String, String> getVerifPasswordReqData(String password) {
		APICode = "8101";
		HashMap<String, String> reqData = super.getReqData();
		// The password goes into the map exactly as passed.
		reqData.put("Password", password);
		return reqData;
	}
//8102
	public HashMap<String, String> getHistoryReqData() {
		APICode = "8102";
		HashMap<String, String> reqData = super.getReqData();
		return reqData;
	}
}
