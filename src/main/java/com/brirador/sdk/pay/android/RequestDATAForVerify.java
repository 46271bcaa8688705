/*
 * Carries a signature string, signature, precinct, pay type and database-access flag for a verify
 * request; with no accessors, the values are fixed at construction.
 */
package com.brirador.sdk.pay.android;

public class RequestDATAForVerify {
	private String SignString;
	private String Sign;
	private String PrecinctShortName;
	private String PayType;
	private String UsingDBAccess;
	
	/**
	 * Leaves all five fields null.
	 */
	public RequestDATAForVerify()
	{
		super();
	}
	 public RequestDATAForVerify(String SignString, String Sign, 
			 String PrecinctShortName, String PayType, String UsingDBAccess)
	 {
	 this.SignString = SignString;
	 this.Sign = Sign;
	 this.PrecinctShortName = PrecinctShortName;
	 this.PayType = PayType;
	 this.UsingDBAccess = UsingDBAccess;
	 }
}
