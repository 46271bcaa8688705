/*
 * Request header whose constructors fill a fixed NWGUID, version "1", the given NWCode, and an
 * NWExID that is either passed in or taken from LocalStoreSingleton. NWPartner is never set here
 * and stays null.
 */
package cn.gallevel.bbfowner.helper;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

public class BaseReqHead {
    public String NWPartner;
    public String NWGUID;
    public String NWExID;
    public String NWCode;
    public String NWVersion;

    public BaseReqHead(String NWCode)
    {
        this.NWGUID="201109090001";

        // An empty stored ext id falls back to "2011".
        this.NWExID= LocalStoreSingleton.getInstance().getExtID().equals("")?"2011":LocalStoreSingleton.getInstance().getExtID();

        this.NWCode=NWCode;
        this.NWVersion="1";
    }

    public BaseReqHead(String NWCode,String extendId)
    {
        this.NWGUID="201109090001";
        this.NWExID=extendId;
        this.NWCode=NWCode;
        this.NWVersion="1";
    }
    //NWPartner：合作伙伴编码
    //NWGUID：请求的唯一编码
    //NWExID：扩展编码
    //NWCode：功能代码
    //NWVersion：版本号

}
