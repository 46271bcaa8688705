package com.android.dahua.dhplaycomponent;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;

/**
 * 操作的回调
 */
public class IOperationListener {
    /**
     * 触摸事件的回调
     *
     * @param winIndex
     * @param event
     */
    public void onTouch(int winIndex, MotionEvent event) {
    }

    /**
     * 窗口双击
     *
     * @param winIndex
     * @param splitCount
     */
    public boolean onWindowDBClick(int winIndex, int splitCount) {
        // Returning false by default; a subclass returns true to report that it handled the double
        // click itself.
        return false;
    }

    /**
     * 当窗口选定的时候回调
     *
     * @param winIndex 当前选定的的窗口
     */
    public void onWindowSelected(int winIndex) {
    }

    /**
     * 分屏个数改变触发此回调
     *
     * @param winIndex   当前点击窗口索引
     * @param X          横屏数
     * @param Y          竖屏数
     * @param splitCount 分屏总个数
     */
    public void onSplitNumber(int winIndex, int X, int Y, int splitCount) {
    }

    /**
     * 翻页回调
     *
     * @param winIndex 当前点击窗口索引
     * @param newPage  当前页码
     * @param allPage  总页数
     */
    public void onPageChange(int winIndex, int newPage, int allPage) {
    }

    /**
     * 窗口移动开始回调
     *
     * @param srcWinIndex
     */
    public void onMoveWindowBegin(int srcWinIndex) {
    }

    /**
     * 窗口移动结束回调
     *
     * @param srcWinIndex
     * @param endX
     * @param endY
     */
    public boolean onMoveWindowEnd(int srcWinIndex, float endX, float endY) {
        // False by default; a subclass returns true to report that it handled the end of the
        // window move.
        return false;
    }

    /**
     * 窗口移动过程回调
     *
     * @param srcWinIndex
     * @param winX
     * @param winY
     */
    public void onMovingWindow(int srcWinIndex, float winX, float winY) {
    }


    /**
     * 窗口最大化回调
     *
     * @param srcWinIndex
     * @param oldRows
     * @param oldCols
     */
    public void onMaxWindow(int srcWinIndex, int oldRows, int oldCols) {
    }

    /**
     * 定位开始
     */
    public void onStartSitPosition(int srcWinIndex, float x, float y) {
    }

    /**
     * 定位进行中
     */
    public void onDoingSitPosition(int srcWinIndex, float x, float y) {
    }

    /**
     * 定位结束
     */
    public void onStopSitPosition(int srcWinIndex, float x, float y) {
    }

    /**
     * 窗口恢复最大化回调
     *
     * @param srcWinIndex
     * @param oldRows
     * @param oldCols
     */
    public void onResumeWindow(int srcWinIndex, int oldRows, int oldCols) {
    }

    /**
     * 点击事件
     */
    public void onControlClick(int winIndex, ControlType controlType) {
    }

    /**
     * 点击
     *
     * @param winIndex
     */
    public void onFishEyeWindowUserClick(int winIndex, float viewWidth, float viewHeight) {
    }

    /**
     * 开始移动
     *
     * @param winIndex
     */
    public void onFishEyeWindowUserMoveBegin(int winIndex, float viewWidth, float viewHeight) {
    }

    /**
     * 移动中
     *
     * @param winIndex
     */
    public void onFishEyeWindowUserMoving(int winIndex, float viewWidth, float viewHeight) {
    }

    /**
     * 移动结束
     *
     * @param winIndex
     */
    public void onFishEyeWindowUserMoveEnd(int winIndex, float viewWidth, float viewHeight) {
    }

    /**
     * 缩放开始
     *
     * @param winIndex
     */
    public void onFishEyeZoomBegin(int winIndex) {
    }

    /**
     * 缩放结束
     *
     * @param winIndex
     */
    public void onFishEyeZoomEnd(int winIndex) {
    }

    /**
     * 缩放
     *
     * @param winIndex
     */
    public void onFishEyeZooming(int winIndex, float scale) {
    }

    /**
     * 滑动过程中的回调
     *
     * @param winIndex
     * @param motionEventS
     * @param motionEventE
     * @param distanceX
     * @param distanceY
     * @param direction
     */
    public void onScrollMoving(int winIndex, MotionEvent motionEventS, MotionEvent motionEventE, float distanceX, float distanceY, Direction direction) {

    }


    /**
     * 交换宫格回调
     *
     * @param srcPos
     * @param dstPos
     */
    public void onSwapCell(int srcPos, int dstPos) {
    }

    /**
     * 当选择的窗口改变时触发
     *
     * @param oldWinIndex 原选定的窗口
     * @param newWinIndex 改变后的窗口
     */
    public void onSelectWinIndexChange(int oldWinIndex, int newWinIndex) {
    }
}
