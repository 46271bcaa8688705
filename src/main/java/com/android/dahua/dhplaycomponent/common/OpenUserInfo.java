package com.android.dahua.dhplaycomponent.common;

/**
 * User identification carried in a camera's login, RTSP or HTTP extension info.
 */
public class OpenUserInfo {
}
