/*
 * Declares what a play cell answers: gesture callbacks, queries for which control mode is on,
 * keyed overlay views, and fish-eye coordinate data. In the shown code, CellWindowZoomDeal calls
 * the three zoom methods in the order begin, any number of doing, then end.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;

/**
 * A cell of a play window as its gesture detector and zoom handler see it: the gestures it
 * receives, which kinds of control (fish-eye, sit position, PTZ, electronic PTZ) are on, and the
 * custom overlay views and fish-eye coordinates it shows.
 */
public interface ICellWinow {
    void onLongClick(float x, float y);

    void onUserClick(float x, float y);

    void onDoubleClick();

    /**
     * Called once, when exactly the second finger lands, and before any onDoingZoom.
     */
    void onZoomBegin();

    /**
     * Receives the ratio of the current finger span to the span at the previous move, not a
     * running total. For example, spans 100, 120 and 90 give 1.2 and then 0.75.
     */
    void onDoingZoom(float scale);

    /**
     * Receives 1 when the product of all scales was above 1, 2 when below 1, and 0 when exactly 1.
     * With 1.2 then 0.75 the product is 0.9, so 2.
     */
    void onZoomEnd(int zoom);

    boolean onFlingBegin(Direction d);

    boolean onFlinging(Direction d);

    boolean onFlingEnd(Direction d);

    boolean onTranslateBegin();

    boolean onTranslate(float realX, float realY);

    boolean onTranslateEnd(Direction d);

    boolean isEnableFishEye();

    boolean isEnableSitPosition();

    boolean isEnablePTZ();

    boolean isEnableEPTZ();

    boolean onCellMoving(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction);

    boolean onCellMoveEnd(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction, boolean inWin);

    boolean onCellMoveDown(MotionEvent ev);

    boolean onFlingMoveing(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction);

    boolean onScrollMoveing(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction);

    void setCustomView(CustomBaseView customView, int... vb);

    void addCustomView(CustomBaseView customView, String viewKey, int... vb);

    CustomBaseView getCustomView();

    CustomBaseView getCustomView(String viewKey);

    void showCustomView();

    void showCustomView(String viewKey);

    void hideCutomView();

    void hideCutomView(String viewKey);

    void releaseCutomView();

    void releaseCutomView(String viewKey);

    void setCoordinateData(WinCoordinateInfo data);
}
