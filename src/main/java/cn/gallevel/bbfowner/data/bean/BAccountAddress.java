/*
 * Holds a house address bound to the owner, together with invoice fields, and builds the request
 * maps for listing, adding, viewing, updating and deleting such addresses plus two invoice
 * requests. Every builder sets APICode and then extends the base map from BBase, so the code left
 * on the bean is that of the last builder called. The class is Serializable, so a filled instance
 * can be passed around whole.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;
import java.util.HashMap;

public class BAccountAddress extends BBase implements Serializable {
    public String Address;

    public String AddressID;

    public int HouseID;

    public String HouseName;

    public String MobilePhone;

    public int IsDefault;

    public String OwnerName;

    public String CustomerName;

    public String CustomerID;

    public int PrecinctID;

    public String PrecinctName;

    public String PrecinctShortName;

    public String serviceCall;

    public String BillTitle;

    public String BillCode;

    public String BillType;

    public String BillNum;

    public String BillFund;

    public String UsedDate;

    public String RepairServices;

    /**
     * 是否被选中
     */
    public boolean choice = false;


    public String BillJPG;

    public String BillJPGUrl;

    public String BillPDFUrl;

    public String RefBillJPGUrl;

    public String RefBillPDFUrl;

    public String BillStatus;

    public int IdentityType;
    public String Status;
    private long picId;

    public HashMap<String, String> getListReqData(int pageIndex) {
        APICode = "8008";
        HashMap<String, String> map = super.getReqData();
        // Pages are fixed at 20 rows; pageIndex is sent as given, with no check on its range.
        map.put("PageIndex",Integer.toString(pageIndex));
        map.put("PageSize",Integer.toString(20));
        return map;
    }

    public HashMap<String, String> getAddReqData(int houseID, String ownerName, int precinctId, int identityType, String idCardNo) {
        APICode = "8009";
        HashMap<String, String> map = super.getReqData();
        // identityType becomes its decimal text, e.g. 2 is sent as "2".
        map.put("IdentityType",identityType + "");
        map.put("OwnerName",ownerName);
        // IDCardNo is stored unchanged; nothing here checks its format.
        map.put("IDCardNo",idCardNo);
        // This replaces the OwnerID the base map set from the singleton's field with the value
        // from getOwnerID().
        map.put("OwnerID",LocalStoreSingleton.getInstance().getOwnerID() + "");
        // The precinct passed in replaces the PrecinctID the base map took from the local store.
        map.put("PrecinctID",Integer.toString(precinctId));
        map.put("HouseID", Integer.toString(houseID));
        return map;
    }

    public HashMap<String, String> getDetailReqData(int addressID, String ownerName) {
        APICode = "8010";
        HashMap<String, String> map = super.getReqData();
        map.put("AddressID",Integer.toString(addressID));
        map.put("OwnerName",ownerName);
        return map;
    }

    public HashMap<String, String> getUpdateReqData(int addressID, int houseID, String ownerName) {
        APICode = "8011";
        HashMap<String, String> map = super.getReqData();
        map.put("AddressID",Integer.toString(addressID));
        map.put("HouseID",Integer.toString(houseID));
        map.put("OwnerName",ownerName);
        return map;
    }

    /**
     * Deleting needs only the address id; owner and precinct come from the base map.
     */
    public HashMap<String, String> getDeleteReqData(int addressID) {
        APICode = "8036";
        HashMap<String, String> map = super.getReqData();
        map.put("AddressID",Integer.toString(addressID));
        return map;
    }

    /**
     * All five strings go into the map unchanged; none is checked, so a caller must supply valid
     * values.
     */
    public HashMap<String, String> postInvoiceRunnable(String orderNo,String billTitle, String customerTaxCode, String email, String billRemark) {
        APICode = "5110";
        HashMap<String, String> map = super.getReqData();
        map.put("OrderNo", orderNo);
        map.put("BillTitle", billTitle);
        map.put("CustomerTaxCode", customerTaxCode);
        map.put("Email", email);
        map.put("BillRemark", billRemark);
        return map;
    }

    /**
     * Every argument is already a string, including the IsInputBill and TitleType flags, and each
     * is sent as given.
     */
    public HashMap<String, String> runBillRecord(String chargeDetailIDList, String contractNo, String billNo, String isInputBill, String titleType) {
        APICode = "5120";
        HashMap<String, String> map = super.getReqData();
        map.put("ChargeDetailIDList",chargeDetailIDList);
        map.put("ContractNo",contractNo);
        map.put("BillNo",billNo);
        map.put("IsInputBill",isInputBill);
        map.put("TitleType",titleType);
        return map;
    }
}
