/*
 * Holds six customer and house values for a request as a mutable bean: the constructor sets all
 * six, and each value has a plain getter and setter with no checks, so any of them may be null.
 */
package com.brirador.sdk.pay.android;

public class RequestDATA {
	private String PrecinctShortName;
	private String CustomerName;
	private String IdCardNo;
	private String HouseName;
	private String HouseShortName;
	private String MobilePhone;
	
	 /**
	  * The parameter order differs from the field order. HouseName is second, before CustomerName,
	  * so callers must pass the arguments in this order and not in declaration order.
	  */
	 public RequestDATA(String PrecinctShortName, String HouseName, String CustomerName, 
	 String IdCardNo, String HouseShortName, String MobilePhone)
	 {
	 this.HouseName = HouseName;
	 this.PrecinctShortName = PrecinctShortName;
	 this.CustomerName = CustomerName;
	 this.IdCardNo = IdCardNo;
	 this.HouseShortName = HouseShortName;
	 this.MobilePhone = MobilePhone;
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
