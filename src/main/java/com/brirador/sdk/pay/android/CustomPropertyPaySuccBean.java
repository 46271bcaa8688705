/*
 * Models paid fees in three nested levels: a house holds fee items, and each fee item holds detail
 * rows with a contract number, a start and end date, and the paid sum.
 */
package com.brirador.sdk.pay.android;

import cn.gallevel.bbfowner.data.bean.BBase;

import java.util.ArrayList;
import java.util.List;

public class CustomPropertyPaySuccBean extends BBase {
    public String HouseName;
    public long HouseID;
    /**
     * Both lists start empty, so a house or item with no entries has an empty list rather than
     * null.
     */
    public List<CustomPropertyPaySuccItemBean> itemList = new ArrayList<>();
    public static class CustomPropertyPaySuccItemBean {
        public String ChargeItemName;//费用名称
        public List<CustomPropertyPaySuccItemDetailBean> itemDetailList = new ArrayList<>();
        public static class CustomPropertyPaySuccItemDetailBean {
            public String ContractNo;//出账批号
            public String CalcStartDate;//开始时间
            public String CalcEndDate;//结束时间
            public double PaidChargeSum;//付款交易记录详情的总额
        }
    }
}
