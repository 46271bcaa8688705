/*
 * Holds payment account details for the owner's house and builds their fetch request.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_WY_PayInfo extends BBase {
    public long CustomerID;
    public String CustomerName;
    public String PrecinctShortName;
    public Long HouseID;
    public String HouseName;
    public String HouseShortName;
    public String ServerAddress;
    public String MD5Key;
    public String NWPartner;
    public String Url;

    @Override
    public HashMap<String,String> getReqData(){
        APICode = "8071";
        HashMap<String,String> reqparams = super.getReqData();
        reqparams.put("OwnerID", ""+LocalStoreSingleton.getInstance().OwnerID);

        return reqparams;
    }
}
