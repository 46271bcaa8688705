/*
 * Result holder of an int Code and a text Summary. The database helpers start at 100, set a
 * negative code on failure and check Code > 0 for success.
 */
package cn.gallevel.bbfowner.data.bean.common;

/**
 * 返回值类(全局)
 */
public class ReturnCodeE {

    /*
     *  Code -100 TryCatch错误
     *
     *  其他成功
     *
     */

    public int Code;
    public String Summary;

    public ReturnCodeE(int code) {
        this.Code = code;
    }

    public ReturnCodeE(int code, String summary) {
        this.Code = code;
        this.Summary = summary;
    }

    public ReturnCodeE() {
        Code = 100;
    }
}
