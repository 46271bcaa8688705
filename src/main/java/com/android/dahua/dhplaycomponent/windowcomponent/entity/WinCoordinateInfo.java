/*
 * Mutable holder for one fish-eye layout, with plain getters and setters. The getters return the
 * stored map and array objects themselves, so changes made through them alter this object.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

import java.util.Map;

/**
 * Fish-eye layout of a cell: the sub-windows (rows of {id, x, y, w, h} in pixels), which one is
 * the main (fish-eye) window and which child is selected, each sub-window's colour, and the
 * outline points (x, y) of each child's region inside the main window.
 */
public class WinCoordinateInfo {
    /**
     * childID and mainWinID start at -1, meaning none chosen yet; selectMainWindow starts false.
     */
    private int childID = -1;
    private boolean selectMainWindow;
    private int mainWinID = -1;
    private Map<Integer, Integer> colorIDMap;
    /**
     * Each row is one sub-window. For example, {2, 0, 360, 640, 360} is window 2 at x 0 and y 360,
     * 640 by 360 pixels. Null until set.
     */
    private int[][] subWinCoordinateMap;
    /**
     * Keyed by child id; each row of the value is one {x, y} outline point. Null until set.
     */
    private Map<Integer, int[][]> fishEyeCoordinate;

    public int getChildID() {
        return childID;
    }

    public void setChildID(int childID) {
        this.childID = childID;
    }

    public boolean isSelectMainWindow() {
        return selectMainWindow;
    }

    public void setSelectMainWindow(boolean selectMainWindow) {
        this.selectMainWindow = selectMainWindow;
    }

    public int getMainWinID() {
        return mainWinID;
    }

    public void setMainWinID(int mainWinID) {
        this.mainWinID = mainWinID;
    }

    public Map<Integer, Integer> getColorIDMap() {
        return colorIDMap;
    }

    public void setColorIDMap(Map<Integer, Integer> colorIDMap) {
        this.colorIDMap = colorIDMap;
    }

    public int[][] getSubWinCoordinateMap() {
        return subWinCoordinateMap;
    }

    public void setSubWinCoordinateMap(int[][] subWinCoordinateMap) {
        this.subWinCoordinateMap = subWinCoordinateMap;
    }

    public Map<Integer, int[][]> getFishEyeCoordinate() {
        return fishEyeCoordinate;
    }

    public void setFishEyeCoordinate(Map<Integer, int[][]> fishEyeCoordinate) {
        this.fishEyeCoordinate = fishEyeCoordinate;
    }
}
