/*
 * Holds one order's billing details and builds the request that fetches them: getListReqData sets
 * APICode, takes the base request map and adds the order number.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

/**
 * Description: 订单详情
 */
public class OrderDetailsBean extends BBase {

    public String BillJPGUrl;
    public String PayTypeName;
    public String CalcStartDate;
    public String BillRemark;
    public String HouseName;
    public String ChargeItemName;
    /**
     * OrderAmount and PaidChargeSum are doubles.
     */
    public double OrderAmount;
    public String OrderNo;
    public String OrderPayTime;
    public String BillNum;
    public String ContractNo;
    public String CustomerName;
    public double PaidChargeSum;
    public String CalcEndDate;
    public int IsCanBill;

    public HashMap<String, String> getListReqData(String orderNo) {
        APICode = "5106";
        HashMap<String, String> map = super.getReqData();
        map.put("OrderNo", orderNo);
        return map;
    }
}
