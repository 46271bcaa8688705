/*
 * Holds one payment record's fields and builds request parameter maps for three calls: paid-charge
 * queries, advance-charge lists and payment records. Each builder sets the inherited APICode
 * first, then takes the map from getReqData() and adds string values taken from its arguments
 * before returning it.
 */
package cn.gallevel.bbfowner.data.entity.common;

import cn.gallevel.bbfowner.data.bean.BBase;
import cn.gallevel.bbfowner.util.DataUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class ChargeQueryPaidE extends BBase implements Serializable {
    /**
     * These strings start as "" while the other String fields start as null.
     */
    public String ChargeItemName = "", BillNum = "",PayTypeName = "",HouseName = "",CalcStartDate = "",CalcEndDate = "",OrderPayTime = "";
    public int ChargeItemTypeID,IsCanBill;
    public long ChargeItemID;
    public String BillNo,SubjectName,CustomerName,BillRemark,ChargeCycle,RealDoDate,PaidTypeName,OrderNo;
    public float ChargePaid,Balance,OrderAmount;
    public long ChargeDetailID,HouseID,CustomerID;
    public boolean isChecked = false;
    public long UserID;
    public String UserName;

    public ChargeQueryPaidE() {
    }

    /**
     * Example: HouseID 12 and PageIndex 1 are sent as "12" and "1"; a null startDate or endDate
     * leaves StartPaid or EndPaid out, otherwise the date is formatted as yyyy-MM-dd.
     */
    public HashMap<String, String> getChargeQueryPaidList(String CustomerID, long HouseID, Date startDate, Date endDate, int PageSize, int PageIndex) {
        APICode = "5008";
        HashMap<String, String> hashMap = getReqData();
        hashMap.put("CustomerID", CustomerID);
        hashMap.put("HouseID", HouseID + "");
        if (startDate != null)
            hashMap.put("StartPaid", DataUtils.getDateStrFormat(startDate, "yyyy-MM-dd"));
        if (endDate != null)
            hashMap.put("EndPaid", DataUtils.getDateStrFormat(endDate, "yyyy-MM-dd"));
        // Drops any PrecinctID that getReqData added; removing an absent key does nothing.
        hashMap.remove("PrecinctID");
        hashMap.put("PageSize", PageSize + "");
        hashMap.put("PageIndex", PageIndex + "");
        return hashMap;
    }

    public HashMap<String, String> getAndvanceChargeList(long HouseID) {
        APICode = "5004";
        HashMap<String, String> hashMap = getReqData();
        hashMap.put("HouseID", HouseID + "");
        return hashMap;
    }

    public HashMap<String, String> getPaymentRecordList(String PrecinctShortName, String HouseShortName, String customerID, int pageIndex, int pageSize,String isRelatedFamily) {
        APICode = "5107";
        HashMap<String, String> hashMap = getReqData();
        hashMap.put("PrecinctShortName", PrecinctShortName);
        hashMap.put("HouseShortName", HouseShortName);
        hashMap.put("CustomerID", customerID);
        // OrderStatus and SquareTypeID are fixed for every call.
        hashMap.put("OrderStatus", "1");
        hashMap.put("SquareTypeID", "101,99,215,217");
        hashMap.put("PageIndex", pageIndex + "");
        hashMap.put("PageSize", pageSize + "");
        // IsRelatedFamily is sent only when it is non-null.
        if (isRelatedFamily != null) {
            hashMap.put("IsRelatedFamily", isRelatedFamily);
        }
        return hashMap;
    }
}
