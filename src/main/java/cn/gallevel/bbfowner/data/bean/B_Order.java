/*
 * Holds one shop order, with money as BigDecimal, its delivery and payment details and its line
 * items. It builds the request maps for creating, listing, paying, refunding, cancelling,
 * confirming and updating orders. Each builder sets APICode on this instance before filling the
 * map from getReqData, so only the last builder's code remains on the object. customParse fills
 * the line items from a response's OrderDetail array.
 */
package cn.gallevel.bbfowner.data.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B_Order extends BBase {
    public int OrderID;
    public String OrderNo;
    public int OrderStatus;
    public String OrderStatusName;
    public int ShopType;
    public int ShopID;
    public String ShopName;
    public BigDecimal ActualChargeSum;
    public int PayMold;
    public String PayMoldName;   //支付方式
    public String CreateTime;
    public String Type;    //订单类型
    public String ProcessContent;//处理情况
    public BigDecimal UseBalance;
    public String DistributionTimeID;  //配送id
    public String DistributionTime;     //配送时间
    public String OwnerDeliveryAddressID;
    public String OwnerDeliveryAddress;
    public String OrderDeliveryAddress;    // 订单里面送货地址
    public String OrderDeliveryArea;     //订单的区域
    public String OrderContactName;  //收货人
    public String OrderContactPhone;  // 收货电话
    public String Remark;    //备注
    public int DistributionWayID;
    public String DistributionWayTypeName;
    public String DistributionWayFee;
    public int DistributionType;
    public int PayType;
    public String PayCode;
    public String DealTime;
    public String ToDoRefundRemark;
    public String ToDoCancelRefundRemark;
    public String ToDoCancelOrderRemark;
    public String ConfirmTime;
    public String ProcessPicID;
    public String Abstract;
    public int UsePoint;
    public float priceCount;
    public float priceFreightCount;
    /**
     * Line items are set only by customParse and stay unchanged when a response has no OrderDetail
     * entries.
     */
    public List<B_OrderDetail> detail;


    public BigDecimal ChargeSum;

    /**
     * Rounds half-up to two places, then goes through double, so trailing zeros are dropped:
     * 12.345 gives "12.35" and 10.00 gives "10.0". Returns null, not an empty string, when
     * ChargeSum is unset.
     */
    public String getChargeSumString(){
        if (ChargeSum == null) return null;
        return Double.toString(ChargeSum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }


    // Add
    public HashMap<String, String> getCreateReqData(int ShopID, String ShoppingCartIDS, float ChargeSum, int deliveryAddress, int distributionType, int distributionWay,
                                                    int distributionTime, String Remark, int payMold, BigDecimal UseBalance) {
        // Creates an order from cart items. ChargeSum is a float written by Float.toString, so
        // 25.5f becomes "25.5". UseBalance must be non-null because its toString is called. A null
        // Remark or cart-ID string is stored as a null value.
        APICode = "8060";
        HashMap<String, String> map = getReqData();
        map.put("ShopID", Integer.toString(ShopID));
        map.put("ShoppingCartIDS",ShoppingCartIDS);
        map.put("ChargeSum", Float.toString(ChargeSum));
        map.put("OwnerDeliveryAddressID", Integer.toString(deliveryAddress));
        map.put("DistributionType", Integer.toString(distributionType));

        map.put("DistributionWayID", Integer.toString(distributionWay));

        map.put("DistributionTimeID", String.valueOf(distributionTime));
        map.put("Remark", Remark);
        map.put("PayMold", String.valueOf(payMold));
        map.put("UseBalance", UseBalance.toString());
        return map;
    }

    /**
     * Creates a points order for a single product. It carries the delivery fields but no amount,
     * balance or pay mode.
     */
    public HashMap<String, String> getCreatePointReqData(int ProductID, int deliveryAddress, int distributionType, int distributionWay,
                                                    int distributionTime, String Remark) {
        APICode = "8106";
        HashMap<String, String> map = getReqData();
        map.put("ProductID", Integer.toString(ProductID));
        map.put("OwnerDeliveryAddressID", Integer.toString(deliveryAddress));
        map.put("DistributionType", Integer.toString(distributionType));

        map.put("DistributionWayID", Integer.toString(distributionWay));

        map.put("DistributionTimeID", Integer.toString(distributionTime));
        map.put("Remark", Remark);
        return map;
    }

    /**
     * This overload shares its name with the cart builder but uses APICode 8083 and sends only the
     * shop and the product, under the key ProductId.
     */
    public HashMap<String, String> getCreateReqData(int ShopID, int productID) {
        APICode = "8083";
        HashMap<String, String> map = getReqData();
        map.put("ShopID", Integer.toString(ShopID));
        map.put("ProductId", Integer.toString(productID));
        return map;
    }

    /**
     * OrderStatus is a string filter sent as given. The page size is not a parameter; it is always
     * the shared LocalStoreSingleton.Fetch_PageSize.
     */
    public HashMap<String, String> getListReqData(String OrderStatus, int PageIndex) {
        APICode = "8061";
        HashMap<String, String> map = getReqData();

        map.put("OrderStatus", OrderStatus);
        map.put("PageIndex", Integer.toString(PageIndex));
        map.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));

        return map;
    }

    /**
     * The builders from here to the update builder differ mainly in APICode. Each sends OrderID as
     * a decimal string, and some add a Remark.
     */
    public HashMap<String, String> getChangeCountReqData(int OrderID) {
        APICode = "8062";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));
        return map;
    }

    public HashMap<String, String> getDeleteOrderReqData(int OrderID) {
        APICode = "8063";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));
        return map;
    }

    public HashMap<String, String> getOrderHistoryReqData(int OrderID) {
        APICode = "8064";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));
        return map;
    }

    public HashMap<String, String> getHideReqData(int OrderID) {
        APICode = "8066";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));
        return map;
    }


    public HashMap<String, String> getRefundReqData(int OrderID, String Remark) {
        APICode = "8072";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));
        map.put("Remark", Remark);
        return map;
    }
    
    public HashMap<String, String> getConfirmReqData(int OrderID) {
        APICode = "8073";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));

        return map;
    }

    public HashMap<String, String> getCancelRefundReqData(int OrderID, String Remark) {
        APICode = "8074";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));
        map.put("Remark", Remark);

        return map;
    }

    public HashMap<String, String> getCancelOrderReqData(int OrderID, String Remark) {
        APICode = "8081";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));
        map.put("Remark", Remark);
        return map;
    }

    /**
     * Both BigDecimal arguments must be non-null because toString is called on them. toString can
     * give exponent form, so a value built as 1E+3 is sent as "1E+3", not "1000".
     */
    public HashMap<String, String> getUpdateOrderReqData(int OrderID,int DeliveryAddressID, int PayType, BigDecimal ChargeSum, BigDecimal UseBalance) {
        APICode = "8084";
        HashMap<String, String> map = getReqData();
        map.put("OrderID", Integer.toString(OrderID));
        map.put("DeliveryAddressID", Integer.toString(DeliveryAddressID));
        map.put("PayType", Integer.toString(PayType));
        map.put("ChargeSum", ChargeSum.toString());
        map.put("UseBalance", UseBalance.toString());
        return map;
    }


    /**
     * Runs the base parsing first, then reads OrderDetail from the raw object with an unchecked
     * cast to a list of JSONObject. Each element is turned back into JSON text and parsed as
     * B_OrderDetail. With a null or empty array the method returns before assigning, so detail
     * keeps its earlier value, which is null on a fresh object.
     */
    @Override
    public void customParse(JSONObject obj) {
        super.customParse(obj);

        //解析子类
        List<B_OrderDetail> arr = new ArrayList<>();
        List<JSONObject> subobj = (List<JSONObject>) obj.get("OrderDetail");
        if (subobj == null || subobj.size() == 0) return;
        for (int i = 0; i < subobj.size(); i++) {
            String json = subobj.get(i).toString();
            B_OrderDetail bd = JSON.parseObject(json, B_OrderDetail.class);
            arr.add(bd);
        }
        this.detail = arr;
    }

    /**
     * Returns an empty string instead of null so callers can show the pay code directly.
     * getConfirmTime does the same for ConfirmTime.
     */
    public String getPaymentTransactionId() {
        if (PayCode == null) return "";
        return PayCode;
    }

    public String getConfirmTime() {
        if (this.ConfirmTime == null) return "";
        return this.ConfirmTime;
    }


}
