/*
 * Passed with each onPTZZooming call to tell where that step falls within the zoom gesture.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * Phase of a PTZ zoom gesture.
 */
public enum PtzZoomState {
    zoomBegin, zooming, zoomEnd
}
