/*
 * Holds the six text fields of one request payload. The constructor sets all of them at once, and
 * getters and setters read or replace them one at a time. Nothing is checked, so any field may be
 * null.
 */
package com.brirador.zao2o.sdk.pay.android;

/**
 * 这是entity封装类
 */
public class RequestDATA {
	private String HouseName;
    private String PrecinctShortName;
    private String CustomerName;
    private String IdCardNo;
    private String HouseShortName;
    private String MobilePhone;

    /**
     * The first argument is precinctShortName and the second is houseName, which is not the order
     * the fields are declared in. Swapping the first two arguments at a call site silently stores
     * each value in the other field.
     */
    public RequestDATA(String precinctShortName, String houseName, String customerName, String idCardNo, String houseShortName, String mobilePhone) {
        this.HouseName = houseName;
        this.PrecinctShortName = precinctShortName;
        this.CustomerName = customerName;
        this.IdCardNo = idCardNo;
        this.HouseShortName = houseShortName;
        this.MobilePhone = mobilePhone;
    }

    public String getHouseName() {
        return HouseName;
    }

    public void setHouseName(String HouseName) {
        this.HouseName = HouseName;
    }

    public String getPrecinctShortName() {
        return PrecinctShortName;
    }

    public void setPrecinctShortName(String PrecinctShortName) {
        this.PrecinctShortName = PrecinctShortName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getIdCardNo() {
        return IdCardNo;
    }

    public void setIdCardNo(String IdCardNo) {
        this.IdCardNo = IdCardNo;
    }

    public String getHouseShortName() {
        return HouseShortName;
    }

    public void setHouseShortName(String HouseShortName) {
        this.HouseShortName = HouseShortName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }
}
