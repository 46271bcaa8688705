/*
 * Turns Android gesture callbacks for one play cell into calls on an ICellWinow: double clicks,
 * plain cell moves, PTZ-style fling sequences and EPTZ-style translate sequences. onDown clears
 * the per-touch flags and checks for a double click. onScroll classifies the drag with
 * getDirection and keeps the first direction found. It then routes each event to doFlinging or
 * doTranslating, depending on which modes the cell reports as enabled. onFling closes the drag
 * through doEndTask. Each sequence is guarded by two flags: one says it has begun, the other says
 * the cell accepted the begin.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.event.IWindowPolicy;
import com.velvara.logmodule.LogHelperEx;


public class CellWindowGestureListener implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener {

    private IWindowPolicy mPolicy;
    private ICellWinow mCellWindow;
    /**
     * Minimum drag in pixels along an axis before getDirection reports any direction.
     */
    private final static int FLING_MIN_DISTANCE = 40;
    /**
     * getDirection compares this against the per-event scroll distance that onScroll passes in.
     */
    private final static int FLING_MIN_VELOCITY = 15;
    /**
     * Cleared and then returned by doEndTask on the PTZ/EPTZ path.
     */
    boolean bDealFlag = false;
    boolean bFlingBegin = false;
    boolean bFlingDealFlag =false;
    boolean bTranslateBegin = false;
    boolean bTranslateDealFlag = false;
    /**
     * Direction taken from the first scroll event that produced one; later events in the same drag
     * reuse it until doEndTask or a double click clears it.
     */
    Direction mDirction = null;

    /**
     * Bounds on the dy/dx slope for diagonal directions, so a drag shallower than 0.2 or steeper
     * than 5.6 falls through to the straight checks.
     */
    private final static float MAX_TAN = (float) 5.6;
    private final static float MIN_TAN = (float) 0.2;
    /**
     * Time of the previous down, or 0 after a double click or once a scroll starts, so a drag
     * never pairs with the next tap.
     */
    long mLastTime = 0;

    public CellWindowGestureListener(ICellWinow cellWinow, IWindowPolicy policy) {
        mCellWindow = cellWinow;
        mPolicy = policy;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Clear the begin and accepted flags so each new touch starts a fresh fling or translate
        // sequence.
        bFlingBegin = false;
        bTranslateBegin = false;
        bFlingDealFlag = false;
        bTranslateDealFlag = false;
        mCellWindow.onCellMoveDown(e);
        if (mLastTime == 0) {
            mLastTime = System.currentTimeMillis();
        }
        else {
            // two single-finger downs within 300 ms count as a double click
            long delTime = System.currentTimeMillis() - mLastTime;
            // Example: downs at 1000 and 1250 ms give 250 < 300 and fire onDoubleClick; a gap of
            // 400 ms instead restarts timing from the second down.
            if (delTime < 300 && e.getPointerCount() == 1) {
                mCellWindow.onDoubleClick();

                // Zeroing means a third quick tap starts a new pair instead of firing again.
                mLastTime = 0;
                mDirction = null;
                return true;
            }
            mLastTime = System.currentTimeMillis();
        }
        return false;
    }


    public void doTranslateEnd(final MotionEvent e1,final MotionEvent e2, float distanceX, float distanceY, Direction diretion) {
        if (bTranslateBegin == true && bTranslateDealFlag == true) {
            LogHelperEx.d("apptest", "onTranslateEnd");
            // If the cell does not handle translate end itself, fall back to a generic move end
            // using the stored direction.
            if(!mCellWindow.onTranslateEnd(diretion)){
                mCellWindow.onCellMoveEnd(e1, e2, distanceX, distanceY, mDirction, true);
            }
            bTranslateBegin = false;
            bTranslateDealFlag = false;
        }
    }

    public boolean doTranslating(Direction diretion,final MotionEvent e1,final MotionEvent e2, float distanceX, float distanceY) {
        if (bTranslateBegin == false) {
            // Ask the cell only until it accepts; while it refuses, bTranslateBegin stays false,
            // each scroll asks again, and the drag moves the cell instead.
            bTranslateDealFlag = mCellWindow.onTranslateBegin();
            if (bTranslateDealFlag){
                LogHelperEx.d("apptest", "translate:onTranslateBegin");
                bTranslateBegin = true;
            }else {
                mCellWindow.onCellMoving(e1, e2, distanceX, distanceY, mDirction);
            }
        }else {
            if (bTranslateBegin &&  bTranslateDealFlag){
                // Raw screen coordinates, not view-relative ones.
                mCellWindow.onTranslate(e2.getRawX(),e2.getRawY());

            }
        }
        return bTranslateDealFlag;
    }


    public boolean doFlinging(Direction diretion,final MotionEvent e1,final MotionEvent e2, float distanceX, float distanceY) {
        // A fling needs a direction, so drags still under the getDirection thresholds do nothing
        // here.
        if (diretion == null){
            return false;
        }

        if (bFlingBegin == false) {
            bFlingDealFlag = mCellWindow.onFlingBegin(diretion);
            if (bFlingDealFlag){
                LogHelperEx.d("apptest", "translate:onFlingBegin:"+diretion);
                bFlingBegin = true;
            }
            else{
                mCellWindow.onCellMoving(e1, e2, distanceX, distanceY, mDirction);
            }
        }else {
            if (bFlingBegin && bFlingDealFlag){
                LogHelperEx.i("apptest", "onFlinging:"+diretion);
                mCellWindow.onFlinging(diretion);
            }
        }
        return bFlingDealFlag;
    }

    public void doFlingEnd(final MotionEvent e1,final MotionEvent e2, float distanceX, float distanceY, Direction diretion) {
        if (bFlingBegin == true && bFlingDealFlag == true) {
            LogHelperEx.d("apptest", "translate:onFlingEnd");
            // If the cell does not handle fling end, fall back to a generic move end with this
            // direction.
            if(!mCellWindow.onFlingEnd(diretion)){
                mCellWindow.onCellMoveEnd(e1, e2, distanceX, distanceY, diretion,true);
            }
            bFlingBegin = false;
            bFlingDealFlag = false;
        }
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // Multi-finger scrolls are skipped entirely, including the onScrollMoveing notice.
        if ((e1.getPointerCount() > 1) || (e2.getPointerCount() > 1)) {
            return false;
        }

        // A drag cancels any pending double-click pairing.
        mLastTime = 0;
        Direction diretion = null;
        diretion = getDirection(e1, e2, distanceX, distanceY);
        if (mDirction == null &&  diretion != null){
            mDirction = diretion;
        }
        // Plain cell move when no special mode is on; otherwise, unless sit position is on, PTZ
        // wins over EPTZ, and fish-eye alone reaches only onScrollMoveing below.
        if ((mCellWindow.isEnableSitPosition() == false) && (mCellWindow.isEnableEPTZ() == false) && (mCellWindow.isEnablePTZ() == false) && (mCellWindow.isEnableFishEye() == false)) {
            mCellWindow.onCellMoving(e1, e2, distanceX, distanceY, mDirction);
        } else {
            if (!mCellWindow.isEnableSitPosition()) {
                if (mCellWindow.isEnablePTZ()) {
                    doFlinging(mDirction, e1, e2, distanceX, distanceY);
                }
                else if (mCellWindow.isEnableEPTZ()) {
                    doTranslating(mDirction, e1, e2, distanceX, distanceY);
                }
            }
        }
        // Gets this event's own direction, which may be null, rather than the stored one.
        mCellWindow.onScrollMoveing(e1, e2, distanceX, distanceY, diretion);
        return false;
    }

    public boolean doEndTask(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
        if (mCellWindow.isEnableEPTZ() == true || mCellWindow.isEnablePTZ() == true) {
            // No direction and no accepted translation means the drag was an ordinary move, so
            // just end it.
            if (mDirction == null  && bTranslateDealFlag == false){
                mCellWindow.onCellMoveEnd(e1, e2, velocityX, velocityY, mDirction,false);
                return false;
            }else {
                bDealFlag = false;
                if (mDirction != null || bTranslateDealFlag == true) {
                    LogHelperEx.d("apptest", "doEndTask:"+mDirction);
                    // Fling end is checked before translate end.
                    if (bFlingDealFlag == true) {
                        doFlingEnd(e1, e2, velocityX, velocityY, mDirction);
                        bFlingDealFlag = false;
                    }else if (bTranslateDealFlag == true) {
                        doTranslateEnd(e1, e2, velocityX, velocityY,mDirction);
                        bTranslateDealFlag = false;
                    }else {
                        mCellWindow.onCellMoveEnd(e1,e2,velocityX, velocityY, mDirction,false);
                    }

                    mDirction = null;
                }
                // bDealFlag was just cleared, so this branch returns false.
                return bDealFlag;

            }
        }
        else {
            // Neither PTZ nor EPTZ: end the move, clear the direction and report true.
            mCellWindow.onCellMoveEnd(e1,e2,velocityX, velocityY,mDirction,false);
            mDirction = null;
            return true;
        }
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        if ((e1.getPointerCount() > 1) || (e2.getPointerCount() > 1)) {
            return false;
        }

        LogHelperEx.d("apptest", "onFling:"+mDirction);
        // End handling for fling and translate in this class runs only from here, after the cell
        // has seen the fling with the stored direction.
        mCellWindow.onFlingMoveing(e1, e2, velocityX, velocityY,mDirction);
        doEndTask(e1, e2, velocityX, velocityY);
        return false;

    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    // classifies the drag into one of eight directions; diagonals are checked first by slope
    protected Direction getDirection(final MotionEvent e1,final MotionEvent e2, final float velocityX,final float velocityY) {
        // Screen y grows downward, so e1.y - e2.y > 0 means up; the 40 px checks come first, so dx
        // is never 0 when divided. Example: (200,200) to (100,150) gives dx 100, dy 50, slope 0.5,
        // Left_up.
        if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE && (e1.getY() - e2.getY()) > FLING_MIN_DISTANCE
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) > MIN_TAN)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) < MAX_TAN)) {
            return  Direction.Left_up;
        }
        else if((e2.getX()-e1.getX()) > FLING_MIN_DISTANCE && (e1.getY()-e2.getY()) > FLING_MIN_DISTANCE &&
                ((e1.getY()-e2.getY())/(e1.getX()-e2.getX()))> -MAX_TAN  &&
                ((e1.getY()-e2.getY())/(e1.getX()-e2.getX()))< -MIN_TAN){
            return  Direction.Right_up;
        }
        else if((e1.getX()-e2.getX()) > FLING_MIN_DISTANCE && (e2.getY()-e1.getY())> FLING_MIN_DISTANCE &&
                ((e1.getY()-e2.getY())/(e1.getX()-e2.getX()))> -MAX_TAN  &&
                ((e1.getY()-e2.getY())/(e1.getX()-e2.getX()))< -MIN_TAN){
            return  Direction.Left_down;
        }
        else if((e2.getX()-e1.getX()) > FLING_MIN_DISTANCE && (e2.getY()-e1.getY()) > FLING_MIN_DISTANCE
                && ((e1.getY()-e2.getY())/(e1.getX()-e2.getX()))> MIN_TAN &&
                ((e1.getY()-e2.getY())/(e1.getX()-e2.getX()))< MAX_TAN){
            return  Direction.Right_down;
        }
        else if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY && Math.abs(e1.getY()-e2.getY()) < 20 ) {
            return  Direction.Left;
        }
        else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY && Math.abs(e1.getY()-e2.getY())< 20 ) {
            return  Direction.Right;
        }
        else if((e1.getY()-e2.getY()) > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY &&
                Math.abs(e1.getX()-e2.getX())<20 ){
            return  Direction.Up;
        }else if((e2.getY()-e1.getY()) > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY &&
                Math.abs(e1.getX()-e2.getX())<20 ){
            return  Direction.Down;
        }
        return null;
    }
}
