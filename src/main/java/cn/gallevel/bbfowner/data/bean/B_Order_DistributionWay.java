/*
 * Holds one delivery option with its fee, and builds the request that lists a shop's options under
 * APICode 8070.
 */
package cn.gallevel.bbfowner.data.bean;

import java.math.BigDecimal;
import java.util.HashMap;

public class B_Order_DistributionWay extends BBase {
    public int ID;
    public String DistributionWayTypeName;
    public float DistributionWayFee;
    public int Category;
    public String CategoryName;


    /**
     * The float is widened to its exact binary value before half-up rounding to two places. The
     * rounding therefore applies to that binary value, not to the decimal form the float prints
     * as.
     */
    public float getDistributionWayFee() {
        BigDecimal b = new BigDecimal(DistributionWayFee);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public HashMap<String, String> getReqData(int ShopID) {
        APICode = "8070";
        HashMap<String, String> map = getReqData();
        map.put("ShopID", Integer.toString(ShopID));

        return map;
    }

}
