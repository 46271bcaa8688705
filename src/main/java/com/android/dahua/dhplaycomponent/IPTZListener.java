/*
 * Callback through which a play window's gesture handling reports PTZ commands: directional moves
 * with their start and stop, and zoom steps with the value and the phase of the gesture.
 */
package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.common.PtzZoomState;

/**
 * PTZ commands read from gestures on a play window.
 */
public interface IPTZListener {
    /**
     * @param winIndex  window, or -1 for a slip that is not tied to one
     * @param stop      true when the movement ends
     * @param longPress true for a long press, false for a slip
     */
    void onPTZControl(int winIndex, PtzOperation operation, boolean stop, boolean longPress);

    /**
     * The state gives the phase of the zoom gesture from PtzZoomState, and operation gives the
     * command for this step.
     */
    void onPTZZooming(int winIndex, float value, PtzOperation operation, PtzZoomState state);
}
