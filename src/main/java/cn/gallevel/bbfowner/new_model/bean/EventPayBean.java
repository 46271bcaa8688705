/*
 * Carries a WeChat Pay result code and message as an event payload; toString prints both fields,
 * with the message in quotes.
 */
package cn.gallevel.bbfowner.new_model.bean;

/**
 * 微信支付结果通知事件
 */
public class EventPayBean implements EventBean {
    /**
     * 微信SDK支付结果返回码
     */
    public int wxResCode;
    /**
     * 微信支付结果信息
     */
    public String wxResMsg;

    @Override
    public String toString() {
        return "EventPayBean{" +
                "wxResCode=" + wxResCode +
                ", wxResMsg='" + wxResMsg + '\'' +
                '}';
    }
}
