/*
 * Response body split into header fields and data carrying the result code.
 */
package cn.gallevel.bbfowner.helper;

public class BaseResponse {

    public BaseResponseHead Head;
    public BaseResponseData Data;
}
