/*
 * Outer request envelope that nests a BaseRequest under the field Request.
 */
package cn.gallevel.bbfowner.helper;

public class BaseReq {
    public BaseRequest Request;
}
