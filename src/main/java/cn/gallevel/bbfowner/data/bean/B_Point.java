/*
 * Holds one points-ledger entry with its before, change and after values. It builds request maps
 * for the daily check status, adding points, order bonus points and the points history.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Point extends BBase {
    public int ID;
    public int ProcessTargetID;
    public int ProcessOriginNum;
    public int ProcessNum;
    public int ProcessAfterNum;
    public String ProcessTypeName;
    public String ProcessMemo;
    public String CreateTime;
    public int AddPoint;
    public int TotalPoint;
    public int ProcessType;

    //获取每日签到状态
    public HashMap<String, String> getCheckPointReqData() {
        APICode = "8105";
        HashMap<String, String> map = getReqData();
        return map;
    }

    //添加积分
    public HashMap<String, String> getAddPointReqData(int ProcessType) {
        APICode = "8107";
        HashMap<String, String> map = getReqData();
        // Concatenating with an empty string gives the same decimal text as String.valueOf, so 3
        // becomes "3".
        map.put("ProcessType", ProcessType+"");
        return map;
    }

    //订单赠送积分
    public HashMap<String, String> getAddPointReqData8148(int Score) {
        // Unlike getAddPointReqData, this sends a Score amount rather than a ProcessType, under
        // its own APICode 8148.
        APICode = "8148";
        HashMap<String, String> map = getReqData();
        map.put("Score", Score+"");
        return map;
    }

    //查询积分明细
    public HashMap<String, String> getQueryPointDetailReqData() {
        APICode = "8108";
        HashMap<String, String> map = getReqData();
        return map;
    }

}
