/*
 * Holds balance data and balance-change history rows, and builds request parameters for three API
 * codes: 8100 for the user's balance, 8101 for a password check and 8102 for change history. Each
 * builder sets APICode before calling the base getReqData, so the map is built under the code just
 * set.
 */
package cn.gallevel.bbfowner.data.bean.common;

import cn.gallevel.bbfowner.data.bean.BBase;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 余额
 */
public class B_Balance extends BBase {
    public BigDecimal TotalBalance;

    public String  fsdfsdf;

    public int ID;
    public int CreateUserID;
    public String CreateDateTime;
    public int UpdateUserID;
    public String UpdateDateTime;
    public String Remark;
    public String UpdateUserName;
    // 余额修改历史记录
    public int ProcessType;
    public String ProcessTypeName;
    public int ProcessTargetId;
    public int ProcessOriginNum;
    public int ProcessAfterNum;
    public BigDecimal ProcessNum;
    public String ProcessMemo;
    public String CreateTime;


    // 用户余额
    public HashMap<String, String> getUserOverageReqData() {
        APICode = "8100";
        return super.getReqData();
    }

    // 密码验证
    public HashMap<String, String> getVerifPasswordReqData(String Password) {
        // The password goes into the map as given, under the key Password.
        APICode = "8101";
        HashMap<String, String> data = super.getReqData();
        data.put("Password", Password);
        return data;
    }

    // 余额变动历史记录
    public HashMap<String, String> getHistoryReqData() {

        APICode = "8102";
        HashMap<String, String> data = super.getReqData();
        return data;
    }
}
