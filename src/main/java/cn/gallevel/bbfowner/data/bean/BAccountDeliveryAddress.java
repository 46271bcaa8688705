/*
 * Delivery address record with builders for the list, add, update and delete requests. Add and
 * update send the same fields, and update also carries the address id, but only when it is
 * non-zero. Each builder sets APICode before extending the base map.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BAccountDeliveryAddress extends BBase {
    public int DeliveryAddressID;

    public String ContactName;

    public String ContactPhone;

    public int ProvinceID;

    public String ProvinceName;

    public int CityID;

    public String CityName;

    public int AreaID;

    public String AreaName;

    public int StreetID;

    public String StreetName;

    public String Address;

    public boolean IsDefault;

    public String ZipCode;

    public String Email;


    public HashMap<String, String> getListReqData(int pageIndex) {
        APICode = "8015";
        HashMap<String, String> map = super.getReqData();
        map.put("PageIndex",Integer.toString(pageIndex));
        // Page size is fixed at 20 rows.
        map.put("PageSize",Integer.toString(20));
        return map;
    }

    public HashMap<String, String> getAddReqData(String contactName, String contactPhone, int provinceID, int cityID, int areaID, String address, boolean isDefault, String zipCode, String email) {
        APICode = "8012";
        HashMap<String, String> map = super.getReqData();
        map.put("ContactName",contactName);
        map.put("ContactPhone",contactPhone);
        map.put("ProvinceID",Integer.toString(provinceID));
        map.put("CityID",Integer.toString(cityID));
        map.put("AreaID",Integer.toString(areaID));
        // StreetID is sent as 0 on every add, whatever street the bean holds.
        map.put("StreetID",Integer.toString(0));
        map.put("Address",address);
        // The flag is sent as 1 or 0, e.g. true becomes "1".
        map.put("IsDefault",isDefault ? "1" : "0");
        map.put("ZipCode",zipCode);
        map.put("Email",email);
        return map;
    }

    public HashMap<String, String> getUpdateReqData(int deliveryAddressID, String contactName, String contactPhone, int provinceID, int cityID, int areaID, String address, boolean isDefault, String zipCode, String email) {
        APICode = "8013";
        HashMap<String, String> map = super.getReqData();
        // With id 0 the key is left out, so the request carries no DeliveryAddressID at all.
        if (deliveryAddressID != 0)
            map.put("DeliveryAddressID",Integer.toString(deliveryAddressID));
        map.put("ContactName",contactName);
        map.put("ContactPhone",contactPhone);
        map.put("ProvinceID",Integer.toString(provinceID));
        map.put("CityID",Integer.toString(cityID));
        map.put("AreaID",Integer.toString(areaID));
        map.put("StreetID",Integer.toString(0));
        map.put("Address",address);
        map.put("IsDefault",isDefault ? "1" : "0");
        map.put("ZipCode",zipCode);
        map.put("Email",email);
        return map;
    }

    public HashMap<String, String> getDeleteReqData(int deliveryAddressID) {
        APICode = "8014";
        HashMap<String, String> map = super.getReqData();
        // Unlike update, delete sends the id even when it is 0.
        map.put("DeliveryAddressID",Integer.toString(deliveryAddressID));
        return map;
    }
}
