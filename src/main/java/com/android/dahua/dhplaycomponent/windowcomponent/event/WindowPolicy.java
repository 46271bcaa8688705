/*
 * Default IWindowPolicy: it keeps the play window it is bound to and one flag for swap
 * highlighting, and it decides swaps with a pure geometry test on the two cells' bounds.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

/**
 * Default behaviour: toolbar under the video, pages follow the finger one page at a time, and a
 * dragged cell swaps with the cell its centre is dropped on, which is highlighted while dragging.
 */
public class WindowPolicy implements IWindowPolicy {
    protected PlayWindow mPlayWindow;
    /**
     * Starts true, so highlighting stays on until setWindowSwapInMoving(false) is called; the swap
     * test itself never reads this flag.
     */
    private boolean mSwapInMoving = true;

    @Override
    public void initWindowPolicy(PlayWindow playWindow) {
        mPlayWindow = playWindow;
    }

    @Override
    public boolean isToolbarOnTop() {
        return false;
    }

    @Override
    public IWindowMove createMoveWindowPolicy() {
        // Returns a new instance on each call, so callers never share move state.
        return new WindowMoveByOne();
    }

    @Override
    public void setWindowSwapInMoving(boolean swapInMoving) {
        mSwapInMoving = swapInMoving;
    }

    @Override
    public boolean isShowSwapWindowColor() {
        return mSwapInMoving;
    }

    @Override
    public boolean isWindowSwapEventHappen(CellWindow target, CellWindow dragged) {
        if (target == null || dragged == null) {
            return false;
        }
        // Dividing by 2f keeps the half pixel: left 101 and right 300 give 200.5, not 200.
        float centreX = (dragged.getLeft() + dragged.getRight()) / 2f;
        float centreY = (dragged.getTop() + dragged.getBottom()) / 2f;
        // Bounds are half-open. With target left 200 and right 400, a centre at 200 counts but one
        // at 400 does not, so a centre on a shared edge belongs to only one cell.
        return centreX >= target.getLeft() && centreX < target.getRight()
                && centreY >= target.getTop() && centreY < target.getBottom();
    }
}
