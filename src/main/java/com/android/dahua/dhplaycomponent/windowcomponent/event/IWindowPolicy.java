/*
 * WindowPolicy is the default implementation. initWindowPolicy binds a policy to a play window,
 * which then asks it for the toolbar placement, a move strategy, and the rules for swapping and
 * highlighting cells.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

/**
 * Behaviour choices of a play window: where the cell toolbar sits, how pages move, and whether a
 * dragged cell swaps with the one it is dropped on (highlighting it while dragging).
 */
public interface IWindowPolicy {
    void initWindowPolicy(PlayWindow playWindow);

    boolean isToolbarOnTop();

    IWindowMove createMoveWindowPolicy();

    void setWindowSwapInMoving(boolean swapInMoving);

    boolean isShowSwapWindowColor();

    /**
     * True when the dragged cell's centre lies inside the target cell.
     */
    boolean isWindowSwapEventHappen(CellWindow target, CellWindow dragged);
}
