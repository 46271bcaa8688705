// Stand-in for ShareSDK's WXAppExtendObject (cn.sharesdk.wechat.utils): app-defined media with
// its extra info text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
