/*
 * Header fields echoed in a response, matching the names in BaseReqHead.
 */
package cn.gallevel.bbfowner.helper;

public class BaseResponseHead {
    public String NWPartner;
    public String NWGUID;
    public String NWExID;
    public String NWCode;
    public String NWVersion;
}

/*
NWGUID	请求的唯一编码
NWExID	扩展编码
NWPartner	合作伙伴编码
NWCode	功能代码
NWVersion	版本号
*/
