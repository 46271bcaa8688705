/*
 * Area node for picking a delivery region, and the request for the areas under a given parent
 * code; APICode is fixed when the object is constructed.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BAccountDeliveryAddressChoose extends BBase {
    public int ID;

    public String ParentAreaCode;

    public String AreaCode;

    public String AreaName;

    public int OrderID;


    public BAccountDeliveryAddressChoose() {
        APICode = "8026";
    }

    public HashMap<String, String> getReqData(String parentAreaCode) {
        // An empty code falls back to 0001; a null code throws, since equalsIgnoreCase is called
        // on it.
        if (parentAreaCode.equalsIgnoreCase(""))
            parentAreaCode = "0001";
        HashMap<String, String> map = super.getReqData();
        map.put("AreaCode",parentAreaCode);
        return map;
    }
}
