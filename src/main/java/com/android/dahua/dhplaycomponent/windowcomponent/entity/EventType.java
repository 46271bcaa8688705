/*
 * Passed to IWindowListener.onEvent; the default in BaseWindowListener ignores it and returns
 * false.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/**
 * Window events passed to the listener's onEvent.
 */
public enum EventType {
    Event_Remove_All_Camera
}
