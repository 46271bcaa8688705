/*
 * Public fields default to null until the caller assigns them.
 */
package cn.gallevel.bbfowner.helper;

public class BaseReqRequestData {
    //登录参数
    public String Account;
    public String PassWord;
    public String mac;
}
