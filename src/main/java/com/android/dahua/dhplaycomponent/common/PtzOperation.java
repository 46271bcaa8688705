/*
 * IPTZListener's callbacks carry one of these values for both directional moves and zooms.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * Pan/tilt/zoom command derived from a gesture on a play window.
 */
public enum PtzOperation {
    up, down, left, right, leftUp, leftDown, rightUp, rightDown, zoomin, zoomout, deFault
}
