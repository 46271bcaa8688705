/*
 * Flat record of one paid property-fee order, covering customer, house, charge item, amounts,
 * payment channel and invoice details, plus the request map for fetching such an order.
 * getListData relies on the inherited BBase request builder, setting the API code on the bean
 * before asking for the base map. toString prints every field for logging.
 */
package com.brirador.sdk.pay.android;

import cn.gallevel.bbfowner.data.bean.BBase;

import java.util.HashMap;

/**
 * Fields are public, PascalCase and have no accessors; renaming one changes any mapping that goes
 * by field name, such as Gson's default.
 */
public class PropertyPaySuccBean extends BBase {

    /**
     * Dates are kept as strings in whatever format the data carries; nothing in this class parses
     * them.
     */
    public String ShouldChargeDate;
    /**
     * Status, type and flag codes are plain ints whose meanings this class does not define.
     */
    public int OrderStatus;
    public long HouseID;
    public String HouseName;
    public int CustomerID;
    public String CustomerName;
    public String OrderNo;
    // 支付单id
    public String PayOrderID;
    public int UserID;
    public String UserName;
    public int ChargeItemID;
    public String ChargeItemName;
    public String ChargeRemark;
    /**
     * Amounts are double, so values such as 1.34 are binary approximations; round or format them
     * before showing or comparing.
     */
    public double OrderAmount;
    public double PaidChargeSum;
    public String OrderTime;
    public String OrderPayTime;
    public String OrderAddress;
    public String CalcStartDate;
    public String CalcEndDate;
    public String PayTypeName;
    public int UseDegrees;
    public String PrecinctShortName;
    public String ContractNo;
    public String BillTitle;
    public String BillEnding1;
    public String BillEnding2;
    public String Remark;
    public String BillNum;
    public int PayType;
    /**
     * BillJPGUrl and BillJPG are separate fields; this class neither relates nor fills them.
     */
    public String BillJPGUrl;
    public String BillJPG;
    public String TransSerial;
    public String ThirdTransData;
    public String ChannelType;
    public String TransID;
    /**
     * 发票相关字段
     */
    public String CustomerAddressPhone;// 开票人地址电话
    public String CustomerBankAccount;// 开票人开户行账号
    public String CustomerTaxCode;// 纳税人识别号
    // 开票单位抬头
    public String BillRise;
    // 开票人备注
    public String BillRemark;
    //确认收款编号
    public String PreSaleNo;
    // 收款对象科目编码
    public String CustomerCode;
    // 楼盘的科目编码
    public String CW_Code;
    // 楼盘的公司编码
    public String CW_CompanyCode;
    // 是否可以开票
    public int IsCanBill;
    // 开票人
    public String KPRUserName;
    public String FHRUserName;
    // 订单类型
    public int OrderType;
    /**
     * Unset int fields read as 0 and unset strings as null, and toString prints them that way.
     */
    public int DBID;

    public int ChargeID;
    public int DzID;
    //四舍五入方式
    public int ChargeRoundType;
    //尾差处理
    public int Mantissa;

    /**
     * Lists every field, though not in declaration order (PayOrderID and TransID come after
     * ChannelType, IsCanBill and KPRUserName near the end); a null string prints as 'null' inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "PropertyPaySuccBean{" +
                "ShouldChargeDate='" + ShouldChargeDate + '\'' +
                ", OrderStatus=" + OrderStatus +
                ", HouseID=" + HouseID +
                ", HouseName='" + HouseName + '\'' +
                ", CustomerID=" + CustomerID +
                ", CustomerName='" + CustomerName + '\'' +
                ", OrderNo='" + OrderNo + '\'' +
                ", UserID=" + UserID +
                ", UserName='" + UserName + '\'' +
                ", ChargeItemID=" + ChargeItemID +
                ", ChargeItemName='" + ChargeItemName + '\'' +
                ", ChargeRemark='" + ChargeRemark + '\'' +
                ", OrderAmount=" + OrderAmount +
                ", PaidChargeSum=" + PaidChargeSum +
                ", OrderTime='" + OrderTime + '\'' +
                ", OrderPayTime='" + OrderPayTime + '\'' +
                ", OrderAddress='" + OrderAddress + '\'' +
                ", CalcStartDate='" + CalcStartDate + '\'' +
                ", CalcEndDate='" + CalcEndDate + '\'' +
                ", PayTypeName='" + PayTypeName + '\'' +
                ", UseDegrees=" + UseDegrees +
                ", PrecinctShortName='" + PrecinctShortName + '\'' +
                ", ContractNo='" + ContractNo + '\'' +
                ", BillTitle='" + BillTitle + '\'' +
                ", BillEnding1='" + BillEnding1 + '\'' +
                ", BillEnding2='" + BillEnding2 + '\'' +
                ", Remark='" + Remark + '\'' +
                ", BillNum='" + BillNum + '\'' +
                ", PayType=" + PayType +
                ", BillJPGUrl='" + BillJPGUrl + '\'' +
                ", BillJPG='" + BillJPG + '\'' +
                ", TransSerial='" + TransSerial + '\'' +
                ", ThirdTransData='" + ThirdTransData + '\'' +
                ", ChannelType='" + ChannelType + '\'' +
                ", PayOrderID='" + PayOrderID + '\'' +
                ", TransID='" + TransID + '\'' +
                ", CustomerAddressPhone='" + CustomerAddressPhone + '\'' +
                ", CustomerBankAccount='" + CustomerBankAccount + '\'' +
                ", CustomerTaxCode='" + CustomerTaxCode + '\'' +
                ", BillRise='" + BillRise + '\'' +
                ", BillRemark='" + BillRemark + '\'' +
                ", PreSaleNo='" + PreSaleNo + '\'' +
                ", CustomerCode='" + CustomerCode + '\'' +
                ", CW_Code='" + CW_Code + '\'' +
                ", CW_CompanyCode='" + CW_CompanyCode + '\'' +
                ", OrderType=" + OrderType +
                ", DBID=" + DBID +
                ", KPRUserName='" + KPRUserName + '\'' +
                ", FHRUserName='" + FHRUserName + '\'' +
                ", IsCanBill=" + IsCanBill +
                ", ChargeID=" + ChargeID +
                ", ChargeRoundType=" + ChargeRoundType +
                ", Mantissa=" + Mantissa +
                ", DzID=" + DzID +
                '}';
    }

    /**
     * Builds the parameters for fetching one order: APICode is set to 5106 on this bean before
     * getReqData is called, and the returned map then gets OrderNo set to orderID. APICode stays
     * 5106 on the bean after the call, and a null orderID is stored as a null map value.
     */
    public HashMap<String, String> getListData(String orderID) {
        APICode = "5106";
        HashMap<String, String> map = super.getReqData();
        map.put("OrderNo", orderID);
        return map;
    }
}
