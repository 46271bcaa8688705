/*
 * Lets a horizontal drag on a cell slide the whole page window and turn into a one-page step.
 * While dragging, the page shifts by the change in raw touch X. On release, it either animates a
 * full width left or right or snaps back to 0. When a step animation ends, MovePolicy resets x to
 * 0 and asks the page handle for the previous or next page. initWindowMove must run first, because
 * it sets the play window and the animation helper.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.view.MotionEvent;
import android.view.animation.Animation;

import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CommonAnimation;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PageWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.velvara.logmodule.LogHelperEx;

public class WindowMoveByOne implements IWindowMove {

    PlayWindow mPlayWin;
    /**
     * Holds the last raw X of a drag, with -1 meaning no drag is in progress.
     */
    float dx1 = -1;
    CommonAnimation animatior;
    float dis;
    boolean mCellMoving;

    @Override
    public void initWindowMove(PlayWindow playWindow) {
        mPlayWin = playWindow;
        mCellMoving = false;
        animatior = new CommonAnimation();
    }

    @Override
    public boolean isMoving() {
        return mCellMoving;
    }

    @Override
    public boolean onCellDown(CellWindow cellWindow, MotionEvent e) {
        return false;
    }

    @Override
    public boolean onCellMoving(CellWindow cellWin, MotionEvent e1, MotionEvent e2, float dx, float dy, Direction initDirect) {
        mCellMoving = true;
        // The first moving event only records the raw X of the down event and moves nothing.
        if (dx1 == -1) {
            dx1 = e1.getRawX();
            return true;
        }
        // For example, a last X of 100 and a current X of 130 give an offset of 30, so a page at x
        // -10 moves to 20.
        int offset = (int) ((int) e2.getRawX() - dx1);
        int x = (int) ((PageWindow)cellWin.getParent()).getX();
        WindowMoveHelper.setWinPostionWithX(mPlayWin.getPageWin(), x + offset);
        dx1 = (int)e2.getRawX();
        return false;
    }

    public long getTime(int win) {
        // Speed is width/500 pixels per ms, so a full-width trip takes 500 ms. For example, width
        // 1000, page x 200 and target 1000 give 400 ms.
        float v = (float)mPlayWin.getWidth() / 500;
        return (long)(Math.abs(win - mPlayWin.getPageWin().getX()) / v);
    }

    public int getMoveType(PageWindow pageWin, Direction initDirect, boolean fling) {
        // A rightward fling returns 1 and a leftward one returns -1. A pure up or down fling falls
        // through to the position test.
        if (fling) {
            if (initDirect == Direction.Right || initDirect == Direction.Right_up || initDirect == Direction.Right_down) {
                return 1;
            } else if (initDirect == Direction.Left || initDirect == Direction.Left_up || initDirect == Direction.Left_down) {
                return -1;
            }
        }
        int width = pageWin.getWidth();
        float x = pageWin.getX();
        // For example, width 900 gives a limit of 300, so x 300 returns 1 and x -299 returns 0.
        if (x < (float)width / 3 && x > (float)width / 3 * -1)
            return 0;
        if (x >= (float)width / 3)
            return 1;
        if (x <= (float)width / 3 * -1)
            return -1;
        return 0;
    }

    @Override
    public boolean onCellMoveEnd(CellWindow cellWin, MotionEvent e1, MotionEvent e2, float dx, float dy, Direction initDirect, boolean fling) {
        if (dx1 == -1) return false;
        dx1 = -1;
        mCellMoving = false;
        // A dx magnitude above 1000 counts as a fling even when fling is false.
        boolean l = Math.abs(dx) > 1000;
        int moveFlag = getMoveType(mPlayWin.getPageWin(), initDirect, fling || l);
        if (moveFlag == 1) {
            LogHelperEx.d("apptest", "onCellMoveEnd before");
            MovePolicy policy = new MovePolicy(true);
            long w = getTime(mPlayWin.getWidth());
            animatior.moveWindowWithListener(mPlayWin.getPageWin(), mPlayWin.getWidth(), 0, policy, w);
        }
        else if (moveFlag == -1) {
            LogHelperEx.d("apptest", "onCellMoveEnd next");
            MovePolicy policy = new MovePolicy(false);
            long w = getTime(-mPlayWin.getWidth());
            animatior.moveWindowWithListener(mPlayWin.getPageWin(), -mPlayWin.getWidth(), 0, policy, w);
        }
        else{
            LogHelperEx.d("apptest", "onCellMoveEnd current");
            // The snap-back animation has no listener, so no page change follows.
            animatior.moveWindow(mPlayWin.getPageWin(), 0, 0, false);
        }
        return true;
    }

    public class MovePolicy implements Animation.AnimationListener {

        boolean mHead;

        MovePolicy(boolean head) {
            mHead = head;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // mHead is true for the move to +width, which leads to the previous page.
            WindowMoveHelper.setWinPostionWithX(mPlayWin.getPageWin(), 0);
            if (mHead) mPlayWin.getPageHandle().doPrePageTask();
            else mPlayWin.getPageHandle().doNextPageTask();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
