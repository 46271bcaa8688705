/*
 * Holds a bank-card record and builds the request maps for the three bank-card calls. Each builder
 * first sets the inherited APICode, then takes the base map from getReqData and adds its own
 * fields.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Easypay extends BBase {

    public String Order_ID;

    //bank card info
    public String BankCardNo;
    public String PersonName;
    public String PhoneNo;
    public String IDCardNo;
    public String BankType;
    public String CreateDate;
    public int ID;

    public HashMap<String, String> getBankInitData() {
        APICode = "8085";
        return getReqData();
    }

    /**
     * The bankOid argument is sent under the BankType key, and both int ids become decimal
     * strings. String arguments go in as given, so a null is stored as a null map value.
     */
    public HashMap<String, String> getBankVerifyData(String bankCardNo, String personName, String phoneNo, String IDCardNo, String certCode,String bankOid, int orderId,int bankCardId) {
        APICode = "8086";

        HashMap<String, String> map = getReqData();
        map.put("BankCardNo", bankCardNo);
        map.put("PersonName", personName);
        map.put("PhoneNo", phoneNo);
        map.put("IDCardNo", IDCardNo);
        map.put("CertCode", certCode);
        map.put("BankType", bankOid);
        map.put("OrderID", String.valueOf(orderId));
        map.put("BankCardID", String.valueOf(bankCardId));

        return map;
    }

    /**
     * The bankid argument is sent under the OwnerBankCardID key.
     */
    public HashMap<String,String> getDeleteBankData(int bankid){
        APICode = "8087";
        HashMap<String, String> map = getReqData();
        map.put("OwnerBankCardID",String.valueOf(bankid));
        return map;
    }




}
