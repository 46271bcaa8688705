/*
 * Holds the four header values of a request. Gson writes them under the field names NWVersion,
 * NWCode, NWGUID and NWPartner when a Request is serialised, so renaming a field changes the JSON
 * that is sent.
 */
package com.brirador.zao2o.sdk.pay.android;

public class HEAD {
	private String NWVersion;
	private String NWCode;
	private String NWGUID;
	private String NWPartner;

	public HEAD(String nwVersion, String nwCode, String nwGUID, String nwPartner) {
		super();
		NWVersion = nwVersion;
		NWCode = nwCode;
		NWGUID = nwGUID;
		NWPartner = nwPartner;
	}

	public String getNWVersion() {
		return NWVersion;
	}

	public void setNWVersion(String nWVersion) {
		NWVersion = nWVersion;
	}

	public String getNWCode() {
		return NWCode;
	}

	public void setNWCode(String nWCode) {
		NWCode = nWCode;
	}

	public String getNWGUID() {
		return NWGUID;
	}

	public void setNWGUID(String nWGUID) {
		NWGUID = nWGUID;
	}

	public String getNWPartner() {
		return NWPartner;
	}

	public void setNWPartner(String nwPartner) {
		this.NWPartner = nwPartner;
	}
}
