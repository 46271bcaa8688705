/*
 * Holds the NW request header values and turns them into a request map. The constructor sets
 * version, code, GUID and ExID, while NWPartner is set only through its setter. getReqData builds
 * a map of the four constructor fields on each call, so NWPartner never appears in it, and null
 * fields are stored as null values.
 */
package com.brirador.sdk.pay.android;

import java.util.HashMap;

public class HEAD {
    private String NWPartner;
    private String NWVersion;
    private String NWCode;
    private String NWGUID;

    public HEAD(String NWVersion, String NWCode, String NWGUID, String NWExID) {
        this.NWVersion = NWVersion;
        this.NWCode = NWCode;
        this.NWGUID = NWGUID;
        this.NWExID = NWExID;
    }

    private String NWExID;

    public String getNWPartner() {
        return NWPartner;
    }

    public void setNWPartner(String NWPartner) {
        this.NWPartner = NWPartner;
    }

    public String getNWVersion() {
        return NWVersion;
    }

    public void setNWVersion(String NWVersion) {
        this.NWVersion = NWVersion;
    }

    public String getNWCode() {
        return NWCode;
    }

    public void setNWCode(String NWCode) {
        this.NWCode = NWCode;
    }

    public String getNWGUID() {
        return NWGUID;
    }

    public void setNWGUID(String NWGUID) {
        this.NWGUID = NWGUID;
    }

    public String getNWExID() {
        return NWExID;
    }

    public void setNWExID(String NWExID) {
        this.NWExID = NWExID;
    }

    public HashMap<String, String> getReqData() {
        // A new map on every call, so callers can add entries without changing this header.
        HashMap<String, String> reqData = new HashMap<String, String>();
        reqData.put("NWVersion", NWVersion);
        reqData.put("NWCode", NWCode);
        reqData.put("NWGUID", NWGUID);
        reqData.put("NWExID", NWExID);
        return reqData;
    }
}
