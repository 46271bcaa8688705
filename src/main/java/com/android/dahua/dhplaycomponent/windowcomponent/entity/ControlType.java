/*
 * Names window control actions; the deprecated Control_Reflash still takes an ordinal.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

public enum ControlType {
    Control_Open,
    @Deprecated
    Control_Reflash,
    Control_Refresh,
    Control_Replay,

}
