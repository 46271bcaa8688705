/*
 * Lists three call types; InviteVtCallReq keeps its call type as an int, not as this enum.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

/**
 * 呼叫类型
 */
public enum CallType {
    /**
     * 单呼
     */
    CALL_TYPE_SINGLE_CALL,
    /**
     * 组呼
     */
    CALL_TYPE_GROUP_CALL,
    CALL_TYPE_VT_CALL
}
