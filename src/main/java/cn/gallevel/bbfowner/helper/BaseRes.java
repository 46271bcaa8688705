/*
 * Outer response envelope holding a BaseResponse under the field Response.
 */
package cn.gallevel.bbfowner.helper;

public class BaseRes<T> {
    public BaseResponse Response;
}
