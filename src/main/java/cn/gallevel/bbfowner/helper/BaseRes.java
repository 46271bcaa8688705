package cn.gallevel.bbfowner.helper;

public class BaseRes {
    public BaseResponse Response;
}
