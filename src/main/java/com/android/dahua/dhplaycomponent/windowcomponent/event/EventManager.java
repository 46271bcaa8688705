/*
 * Routes events between a PlayWindow's grid of cell windows, its page handle, its player component
 * and an optional outside listener. Gestures from cells (double click, long press and drag,
 * translate, fling, zoom, sit position) are turned into window indexes through the page handle,
 * applied to the player component or to the cell layout, and offered to the listener, which can
 * often consume them. Player callbacks go the other way and are forwarded to the listener. Shared
 * state includes pending max/resume flags, which are set when a max or resume starts and cleared
 * by notifyMaxResume. It also includes the cell being dragged with its touch offsets, set on long
 * press and cleared when the drag ends, and a map from display views to their surfaces.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.lorreno.opensdk.LCOpenSDK_EventListener.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IMessage;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindowBar;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.velvara.logmodule.LogHelperEx;

import java.util.HashMap;
import java.util.Map;

public class EventManager implements IMessage, IWindowCall {
  /**
   * Owner window, set once in the constructor; nearly every method reaches the page handle, player
   * component and listener through it.
   */
  private PlayWindow mPlayWin;
  // cell max resume
  private boolean mNotifyMaxFlag = false;
  /**
   * Together with mNotifyMaxFlag, marks a max or resume that has started but not yet been
   * reported; notifyMaxResume consumes it, and while either flag is set onDBCLick ignores double
   * clicks.
   */
  private boolean mNotifyResumeFlag = false;
  /**
   * True while an electronic zoom is in progress; onScrollMoveing suppresses scroll callbacks
   * while it is set, and onZoomEnd (with dir below 1) or a resume clears it.
   */
  private boolean mZoomFlag = false;

  /**
   * Page index recorded before a max or double click; notifyMaxResume passes it as the previous
   * page when reporting a max.
   */
  private int mLastPageIndex = 0;
  /**
   * Window index of the cell being maxed or resumed, reported later by notifyMaxResume.
   */
  private int mMaxResumeWinIndex = 0;
  /**
   * Time in milliseconds of the last accepted double click; zero means none yet, which disables
   * the debounce.
   */
  long lastDbClick = 0;
  /**
   * Cell taken by a long press; non-null marks a drag in progress, and dispatchTouchEvent routes
   * moves to it until ACTION_UP or ACTION_CANCEL.
   */
  CellWindow mDragCell = null;
  /**
   * -1 in lastX and lastY means the current drag has not moved yet; otherwise they hold the last
   * raw touch point.
   */
  int lastX = -1;
  int lastY = -1;
  /**
   * Despite their names, desWidth and desHeight hold the touch point's offset from the cell's
   * top-left corner, captured on the first move and reset to -1 when a drag ends.
   */
  int desWidth = -1;
  int desHeight = -1;
  /**
   * Surface of each cell's display view, filled on surface creation and removed on destruction, so
   * getWinIndexView returns null for a view whose surface is gone.
   */
  Map<SurfaceView, Surface> viewMap = new HashMap<SurfaceView, Surface>();
  /**
   * Move strategy created by the window's policy; onCellMoving, onCellMoveEnd and onCellMoveDown
   * delegate to it.
   */
  private IWindowMove mWindowMove;

  /**
   * Builds the move strategy immediately, so the play window must already return a policy at
   * construction.
   */
  public EventManager(PlayWindow playwin) {
    super();
    this.mPlayWin = playwin;
    mWindowMove = mPlayWin.getPolicy().createMoveWindowPolicy();
    mWindowMove.initWindowMove(mPlayWin);
  }

  /**
   * Rebuilds the move strategy from the window's current policy and binds it to the window; the
   * previous strategy is dropped.
   */
  public void refreshMovePolicy() {
    mWindowMove = mPlayWin.getPolicy().createMoveWindowPolicy();
    mWindowMove.initWindowMove(mPlayWin);

  }

  /**
   * Returns the listener's answer, or false when no listener is set.
   */
  @Override
  public boolean onEvent(EventType type, String result, String desc) {
    if (mPlayWin.getListener() != null) {
      return mPlayWin.getListener().onEvent(type, result, desc);
    }
    return false;
  }

  /**
   * Reports the old index as unselected before the new one as selected; nothing happens without a
   * listener.
   */
  @Override
  public void onCurrentSelecteChange(int oldvalue, int newvalue) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onWindowUnSelected(oldvalue);
      mPlayWin.getListener().onWindowSelected(newvalue);
    }
  }


  /**
   * Toggles the cell between maxed and normal size through the page handle, then sets the matching
   * pending flag and asks the play window to resize the cell. Returns false without setting any
   * flag when the page handle refuses, so notifyMaxResume reports nothing in that case.
   */
  public boolean doMaxResumeCellWin(CellWindow cellWin) {
    mLastPageIndex = this.mPlayWin.getPageHandle().getCurrentPageIndex();
    LogHelperEx.d("PlayerManager_test", "doMaxResumeCellWin enter" + mLastPageIndex);
    mMaxResumeWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cellWin.getPosition());
    // The page handle's maxing state selects the direction: if a cell is already maxed this is a
    // resume, otherwise a max.
    if (mPlayWin.getPageHandle().isMaxingCell()) {
      if (!mPlayWin.getPageHandle().onResumeWindow(cellWin.getPosition())) {
        return false;
      }
      this.mNotifyResumeFlag = true;
      mPlayWin.resumeCellWin(cellWin);
      return true;
    } else {
      if (!mPlayWin.getPageHandle().onMaxWindow(cellWin.getPosition())) {
        return false;
      }
      mNotifyMaxFlag = true;
      mPlayWin.maxCellWin(cellWin);
      return true;
    }
  }


  /**
   * Handles a double click in stages: ignore during a pending max/resume or within the debounce
   * window, reset any zoom, let the listener consume it, block it in freeze mode, and only then
   * let the page handle perform its double-click action, whose result is returned.
   */
  @Override
  public boolean onDBCLick(CellWindow cellWin) {
    // A max or resume is still waiting for notifyMaxResume, so a further double click would start
    // a second layout change.
    if (mNotifyResumeFlag || mNotifyMaxFlag) {
      return true;
    }

    // Debounce of 1000 ms; lastDbClick is updated only for accepted clicks. Example: accepted at
    // 5000, clicks at 5600 (gap 600) and 5900 (gap 900) are dropped, and one at 6100 (gap 1100) is
    // handled.
    if (lastDbClick != 0
        && (System.currentTimeMillis() - lastDbClick) < 1000) {
      LogHelperEx.d("PlayerManager_test", "onDBCLick is too quick");
      return true;
    }
    lastDbClick = System.currentTimeMillis();
    boolean isNotify = false;
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cellWin.getPosition());
    // A zoomed stream is reset to scale 1.0 first; this reset happens even if the listener or
    // freeze mode later stops the double click.
    if (mPlayWin.getPlayerComponent().isCameraExist(winIndex)) {
      if (mPlayWin.getPlayerComponent().isStreamPlayed(winIndex)) {
        if (mPlayWin.getPlayerComponent().getScale(winIndex) != 1.0f) {
          mPlayWin.getPlayerComponent().setIdentity(winIndex);
          isNotify = true;
        }
      }
    }
    if (mPlayWin.getListener() != null) {
      // Type 1 tells the listener a cell is currently maxed, 0 that the grid is shown.
      int type = mPlayWin.getPageHandle().isMaxingCell() ? 1 : 0;
      if (mPlayWin.getListener().onWindowDBClick(winIndex, type)) {
        return true;
      }
    }

    if (mPlayWin.getPageHandle().isFreezeMode()) {
      LogHelperEx.d("apptest", "onDBCLick is invalid in freeze mode");
      return true;
    }
    // When the double click only undid a zoom, it must not also max or resume the cell.
    if (isNotify) {
      return true;
    }
    final int pos = cellWin.getPosition();
    // The page index is recorded before the page handle acts, for notifyMaxResume to report as the
    // previous page.
    mLastPageIndex = this.mPlayWin.getPageHandle().getCurrentPageIndex();
    LogHelperEx.d("PlayerManager_test", "onDBCLick enter=>" + pos);
    return mPlayWin.getPageHandle().onDBClick(cellWin.getPosition());
  }


  /**
   * True only between a long press and the end of its drag.
   */
  @Override
  public boolean isDraging() {
    return (mDragCell != null);
  }

  /**
   * Starts a drag: cancels any pending single-click notification and records the cell as the drag
   * cell. Fisheye cells report a move start to the listener, sit-position cells return at once,
   * and the listener can consume a normal long press. Otherwise the cell is raised, selected and
   * handed to the page handle. Always returns true, and mDragCell stays set even when a branch
   * returns early, so dispatchTouchEvent still receives the following moves.
   */
  @Override
  public boolean onLongCLick(CellWindow cell, float x, float y) {
    LogHelperEx.d("apptest", "onLongCLick");
    mPlayWin.getPageWin().cancelNotifyClick();
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    mDragCell = cell;
    if (mPlayWin.getListener() != null) {
      if (cell.isEnableFishEye()) {
        mPlayWin.getListener().onFishEyeWindowUserMoveBegin(winIndex, x, y);
        return true;
      } else if (cell.isEnableSitPosition()) {
          // Sit-position cells handle the drag themselves in dispatchTouchEvent, so no listener or
          // page-handle call is made here.
          return true;
      } else if (mPlayWin.getListener().onWindowLongPressed(winIndex)) {
        return true;
      }
    }
    // bring the current cell window to front
    mPlayWin.getPageWin().bringChildToFront(cell);
    // Raising and selecting the cell before telling the page handle makes the dragged cell draw
    // above its neighbours.
    mPlayWin.setCellSelected(cell);
    mPlayWin.getPageHandle().onLongClickBegin(cell.getPosition(), x, y);
    return true;
  }

  /**
   * Only fisheye cells report single clicks; other cells' clicks are ignored here.
   */
  @Override
  public void onUserClick(CellWindow cell, float x, float y) {
    if (mPlayWin == null) {
      return;
    }
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    if (mPlayWin.getListener() != null && cell.isEnableFishEye()) {
      mPlayWin.getListener().onFishEyeWindowUserClick(winIndex, x, y);
    }
  }

  /**
   * Consumes touch events only during a drag started by onLongCLick; with no drag cell every event
   * returns false. Moves and the final up or cancel are routed by cell mode: fisheye to the
   * listener, sit position to the cell itself, and normal cells to the page handle. Raw screen
   * coordinates are used throughout.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Read once into a local so the rest of the handling uses the same cell even though the field
    // is cleared at the end.
    final CellWindow cell = mDragCell;
    if (cell != null) {
      int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        if (cell.isEnableFishEye()) {
          if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onFishEyeWindowUserMoving(winIndex, event.getRawX(), event.getRawY());
          }
          return true;
        } else if (cell.isEnableSitPosition()){
          cell.doingSitPosition(event.getRawX(), event.getRawY());
          return true;
        } else {
          // A normal cell moves on screen only if the page handle accepts the move; otherwise the
          // event is left unconsumed.
          if (mPlayWin.getPageHandle()
              .onLongClickMoving(cell.getPosition(), event.getRawX(),
                  event.getRawY())) {
            doingMoveCellWinEvent(cell, event.getRawX(), event.getRawY());
            return true;
          }
          return false;
        }

      }

      else if (event.getAction() == MotionEvent.ACTION_UP
          || event.getAction() == MotionEvent.ACTION_CANCEL) {

        // Any action other than move, up or cancel falls through and returns false.
        if (cell.isEnableFishEye()) {
          if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onFishEyeWindowUserMoveEnd(winIndex, event.getRawX(), event.getRawY());
          }
        } else if (cell.isEnableSitPosition()) {
          cell.stopSitPosition(event.getRawX(), event.getRawY());
        } else {
          mPlayWin.getPageHandle().onLongClickMoveEnd(cell.getPosition(), event.getRawX(),
              event.getRawY());
        }

        // Clearing the drag cell ends routing, so later events are no longer consumed here.
        mDragCell = null;
        return true;
      }
    }

    return false;

  }


  /**
   * Reports a finished max or resume set earlier by doMaxResumeCellWin, doMaxCell or doResumeCell,
   * to the listener first and then to the player component, then runs the page-change callbacks in
   * mode 1 (max) or 2 (resume). Each flag is cleared after reporting, and at most one branch runs
   * per call, so the max takes precedence if both flags are set.
   */
  @Override
  public void notifyMaxResume() {
    if (mNotifyMaxFlag) {
      LogHelperEx.d("PlayerManager_test", "notifyMaxResume max");
      if (mPlayWin.getListener() != null) {
        mPlayWin.getListener()
            .onMaximineWindowSize(mMaxResumeWinIndex, mLastPageIndex, mPlayWin.getPageHandle().getSplitNumber());
      }
      mPlayWin.getPlayerComponent()
          .onMaxWindow(mMaxResumeWinIndex, mLastPageIndex, mPlayWin.getPageHandle().getSplitNumber());
      // Mode 1 makes onPageChange skip the grid refresh and only run the page-change callbacks.
      this.onPageChange(mPlayWin.getPageHandle().getCurrentPageIndex(), mLastPageIndex,mMaxResumeWinIndex, 1);
      mNotifyMaxFlag = false;
    } else if (mNotifyResumeFlag) {
      // A resume drops any electronic-zoom state so scroll gestures are delivered again.
      mZoomFlag  = false;
      LogHelperEx.d("PlayerManager_test", "notifyMaxResume resume");
      if (mPlayWin.getListener() != null) {
        mPlayWin.getListener()
            .onResumeWindowSize(mMaxResumeWinIndex,mPlayWin.getPageHandle().getCurrentPageIndex(), mPlayWin.getPageHandle().getSplitNumber());
      }
      mPlayWin.getPlayerComponent()
          .onResumeWindow(mMaxResumeWinIndex, mPlayWin.getPageHandle().getCurrentPageIndex(), mPlayWin.getPageHandle().getSplitNumber());
      // For a resume, the window's current position is passed as the second argument together with
      // mode 2.
      int pos = mPlayWin.getPageHandle().getPositionByWinIndex(mMaxResumeWinIndex);
      this.onPageChange(mPlayWin.getPageHandle().getCurrentPageIndex(), pos,mMaxResumeWinIndex, 2);
      mNotifyResumeFlag = false;
    }

  }

  /**
   * Moves a dragged cell so it follows the finger, keeping the point first touched under the
   * finger. The first call only records the grip offset; later calls lay the cell out at touch
   * minus offset. Example: cell at left 100, top 50, first touch 130,80 gives offsets 30,30; a
   * move to 200,150 lays the cell out at 170,120 with its size unchanged.
   */
  private void doingMoveCellWinEvent(CellWindow cell, float x, float y) {
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());

    if (lastX != -1 && lastY != -1) {
      int desX = (int) x - desWidth;
      int desY = (int) y - desHeight;
      int right = desX + cell.getWidth();
      int bottom = desY + cell.getHeight();
      cell.layout(desX, desY, right, bottom);
      lastX = (int) x;
      lastY = (int) y;
    } else {
      // first move: remember the touch offset inside the cell
      lastX = (int) x;
      lastY = (int) y;
      desWidth = lastX - cell.getLeft();
      desHeight = lastY - cell.getTop();
    }
    // The delete view is tracked only when the selected window has a camera.
    if (mPlayWin.getDeleteViewListener() != null) {
      int curIndex = mPlayWin.getSelectedWindowIndex();
      if (mPlayWin.isCameraExist(curIndex)) {
        mPlayWin.getDeleteViewListener().onMovingWindow(mPlayWin, mPlayWin.getDeleteView(), lastX, lastY);
      }
    }
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onMovingWindow(winIndex, lastX, lastY);
    }
    // Highlights the cell a drop would swap with, once, by skipping targets already showing focus.
    if (mPlayWin.getPolicy().isShowSwapWindowColor()) {
      CellWindow desCell = mPlayWin.getPageWin().getDesSwapCell(cell);
      if (desCell != null && !desCell.isShowFocusState()) {
        mPlayWin.getPageWin().showMovingFocus(cell, desCell);
      }
    }
  }

  /**
   * Computes where the cell at a position belongs inside a rectangle the size of the whole play
   * window: the single-cell rectangle when it is the maxed window, otherwise its grid slot.
   */
  private Rect getCellRect(int pos) {
    Rect containingRect =
        new Rect(0, 0, mPlayWin.getWidth(),
            mPlayWin.getHeight());

    LogHelperEx.d("apptest", "getCellRect");
    if (mPlayWin.getPageHandle().getMaxingCellWinIndex() != mPlayWin.getPageHandle().getWinIndexByPostion(pos)) {
      return mPlayWin.getPageWin()
          .getCellPosition()
          .getCellWindowRect(pos, containingRect);
    } else {
      return mPlayWin.getPageWin()
          .getCellPosition()
          .getOneCellWindowRect(containingRect);
    }
  }

  /**
   * Finishes a drag of a normal cell. A drop on the delete view removes the window; a drag that
   * never moved only tells the listener and returns. Otherwise the listener can claim the drop, or
   * the page window tries a swap. A cell that was not swapped snaps back to its slot, all cells
   * are laid out again, and the drag state returns to its -1 sentinels.
   */
  private void doEndMoveCellWinEvent(float x, float y, CellWindow cell) {
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    // onHideDeleteView returning true means the cell was dropped on the delete view; the outside
    // remove listener, if any, hears of it before the delete-view listener.
    if (mPlayWin.getDeleteViewListener() != null) {
      int curIndex = mPlayWin.getSelectedWindowIndex();
      if (mPlayWin.isCameraExist(curIndex)) {
        if (mPlayWin.getDeleteViewListener().onHideDeleteView(mPlayWin, mPlayWin.getDeleteView(), lastX, lastY)) {
          if (mPlayWin.getRemoveWinListener() != null) {
            mPlayWin.getRemoveWinListener().onRemoveWindow(winIndex);
          }
          mPlayWin.getDeleteViewListener().onRemoveWindow(winIndex);
        }
      }
    }
    // No move ever happened: only the listener is told. This early return skips the relayout and
    // leaves lastX, lastY and the offsets at -1. It runs only when a listener is set; without one
    // the normal path continues.
    if (lastX == -1 && lastY == -1) {
      if (mPlayWin.getListener() != null) {
        mDragCell = null;
        mPlayWin.getListener().onMoveWindowEnd(winIndex, x, y);
        return;
      }
    }
    // -1 means no swap took place, in which case the cell is snapped back to its own slot below.
    int desIndex = -1;
    if (mPlayWin.getListener() != null) {
      if (mPlayWin.getListener().onMoveWindowEnd(winIndex, x, y)) {
        LogHelperEx.d("46085", "CellWindow will delete");
      } else {
        // The listener returned false, so the page window attempts a swap with the cell under the
        // drop, and the listener is told both indexes.
        desIndex = mPlayWin.getPageWin().trySwapWindow(cell);
        mPlayWin.getListener().onSwapCell(winIndex, desIndex);
      }
    } else {
      desIndex = -1;
    }

    if (mPlayWin.getPolicy().isShowSwapWindowColor()) {
      mPlayWin.setCellSelected(cell);
    }

    // The rectangle is computed from the cell's current position, so a swapped cell, which keeps
    // desIndex other than -1, is left to layoutAllCell instead.
    Rect r = getCellRect(cell.getPosition());
    if (r != null && desIndex == -1) {
      setRelativeParam(cell, r);
    }
    // Lays every cell and the border window out again so positions match the grid after a swap or
    // snap-back.
    mPlayWin.layoutAllCell();
    mPlayWin.layoutCellBorderWindow();
    mDragCell = null;
    lastX = -1;
    lastY = -1;
    desWidth = -1;
    desHeight = -1;
  }

  /**
   * Writes the rectangle into the cell's FrameLayout parameters as margins and size, with fixed
   * negative right and bottom margins. It then lays the cell out at once so it lands there before
   * the next layout pass. Does nothing when the cell has no layout parameters.
   */
  private void setRelativeParam(CellWindow cell, Rect j) {
    FrameLayout.LayoutParams p =
        (FrameLayout.LayoutParams) cell.getLayoutParams();
    if (p == null) {
      return;
    }

    p.leftMargin = j.left;
    p.topMargin = j.top;
    p.rightMargin = -250;
    p.bottomMargin = -250;
    p.width = j.right - j.left;
    p.height = j.bottom - j.top;
    cell.setLayoutParams(p);
    cell.requestLayout();
    cell.layout(j.left, j.top, j.right, j.bottom);
  }

  /**
   * Panning starts only when electronic PTZ is enabled for the cell and the player component
   * accepts it; the final answer then comes from the listener, and false is returned without one.
   */
  @Override
  public boolean onTranslateBegin(CellWindow cell) {
    if (!mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())) {
      return false;
    }
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    boolean valueRet =
        mPlayWin.getPlayerComponent().onTranslateBegin(winIndex);
    if (!valueRet) {
      return false;
    }
    if (mPlayWin.getListener() != null) {

      return mPlayWin.getListener().onTranslateBegin(winIndex);
    }
    return false;
  }

  /**
   * Forwards the pan delta to the player component and the listener; always returns false.
   */
  @Override
  public boolean onTranslate(CellWindow cell, float dx, float dy) {
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    mPlayWin.getPlayerComponent().onTranslating(winIndex, dx, dy);
    if (mPlayWin.getListener() != null) {

      mPlayWin.getListener().onTranslate(winIndex, dx, dy);
    }
    return false;
  }

  /**
   * Returns the player component's result only when a listener exists; without one it returns
   * false even though the player has already ended the pan.
   */
  @Override
  public boolean onTranslateEnd(CellWindow cell) {
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    boolean ret = mPlayWin.getPlayerComponent().onTranslateEnd(winIndex);
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onTranslateEnd(winIndex);
      return ret;
    }
    return false;
  }

  /**
   * A fling is refused only when PTZ is off and electronic PTZ is on; every other combination is
   * accepted and reported to the listener.
   */
  @Override
  public boolean onFlingBegin(CellWindow cell, Direction d) {
    LogHelperEx.d("apptest", "onFlingBegin");
    if (!mPlayWin.getPageHandle().isPTZEnable(cell.getPosition()) && mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())) {
      return false;
    }
    if (mPlayWin.getListener() != null) {

      mPlayWin.getListener().onSlippingBegin(d);
    }
    return true;
  }

  @Override
  public boolean onFlingEnd(CellWindow cell, Direction d) {
    LogHelperEx.d("apptest", "onFlingEnd");
    boolean isValida = true;
    // PTZ cells show the direction graphic; a cell with neither PTZ nor electronic PTZ makes the
    // fling invalid, though the listener still hears about the end.
    if (mPlayWin.getPageHandle().isPTZEnable(cell.getPosition())) {
      cell.showDictionPic(d);
    } else if (!mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())) {
      isValida = false;
    }
    if (mPlayWin.getListener() != null) {

      mPlayWin.getListener().onSlippingEnd(d);

    }

    return isValida;
  }

  /**
   * Zoom gestures are sent to one target chosen in order: electronic PTZ, then PTZ, then fisheye.
   * Without a listener the method returns before touching the player or the zoom flag.
   */
  @Override
  public void onZoomBegin(CellWindow cell) {
    if (mPlayWin.getListener() == null) {
      return;
    }
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    if (mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())) {
      mPlayWin.getPlayerComponent().onEZoomBegin(winIndex);
      mPlayWin.getListener().onEZoomBegin(winIndex);
      // Setting the flag stops onScrollMoveing from reporting pinch movement as scrolling.
      mZoomFlag = true;
    } else if (mPlayWin.getPageHandle().isPTZEnable(cell.getPosition())) {
      mPlayWin.getListener().onPTZZoomBegin(winIndex);
    } else if (mPlayWin.getPageHandle().isFishEyeMode(cell.getPosition())) {
      mPlayWin.getListener().onFishEyeZoomBegin(winIndex);
    }
  }

  @Override
  public void onDoingZoom(CellWindow cell, float value) {
    LogHelperEx.d("apptest", "onDoingZoom" + value);
    if (mPlayWin.getListener() == null) {
      return;
    }
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    if (mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())) {
      mPlayWin.getPlayerComponent().onEZooming(winIndex, value);
      // The listener receives the player's resulting scale, not the raw gesture value.
      float current = mPlayWin.getPlayerComponent().getScale(winIndex);
      mPlayWin.getListener().onEZooming(winIndex, current);
      mZoomFlag = true;
    } else if (mPlayWin.getPageHandle().isPTZEnable(cell.getPosition())) {
      mPlayWin.getListener().onPTZZooming(winIndex, value);
    } else if (mPlayWin.getPageHandle().isFishEyeMode(cell.getPosition())) {
      mPlayWin.getListener().onFishEyeZooming(winIndex, value);
    }
  }

  /**
   * dir above 1 means zoom out; 1 and below mean zoom in. Only dir below 1 clears the zoom flag,
   * and it does so before the listener check. Example: dir 0 gives ZOOM_IN and clears the flag,
   * dir 1 gives ZOOM_IN and keeps it, dir 2 gives ZOOM_OUT and keeps it.
   */
  @Override
  public void onZoomEnd(CellWindow cell, int dir) {
    LogHelperEx.e("apptest", "onZoomEnd");
    ZoomType type = (dir > 1) ? ZoomType.ZOOM_OUT : ZoomType.ZOOM_IN;
    if (dir < 1) {
      mZoomFlag = false;
    }
    if (mPlayWin.getListener() == null) {
      return;
    }
    int winIndex =
        mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    if (mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())) {
      mPlayWin.getPlayerComponent().onEZoomEnd(winIndex);
      mPlayWin.getListener().onEZoomEnd(winIndex);
    } else if (mPlayWin.getPageHandle().isPTZEnable(cell.getPosition())) {
      cell.onZoom(type);
      mPlayWin.getListener().onPTZZoomEnd(winIndex, type);
    } else if (mPlayWin.getPageHandle().isFishEyeMode(cell.getPosition())) {
      mPlayWin.getListener().onFishEyeZoomEnd(winIndex, type);
    }
  }

  /**
   * Converts the cell's position to a window index only when there is a listener to receive it.
   */
  @Override
  public void onControlClick(CellWindow cell, ControlType type) {
    LogHelperEx.d("apptest", "onControlClick");
    if (mPlayWin.getListener() != null) {
      int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
      mPlayWin.getListener().onControlClick(winIndex, type);
    }
  }

  /**
   * Replaces any stored surface for the cell's display view with the holder's surface, then passes
   * the display view's surface to the player component for the window index. Cells without a
   * display view are ignored.
   */
  @Override
  public void onSurfaceCreated(CellWindow cell, SurfaceHolder holder) {
    LogHelperEx.d("apptest", "onSurfaceCreated" + cell);
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    if (cell.getDispalyView() != null) {
      viewMap.remove(cell.getDispalyView());

    }
    if (cell.getDispalyView() != null) {
      viewMap.put(cell.getDispalyView(), holder.getSurface());
      mPlayWin.getPlayerComponent().onSurfaceViewCreate(winIndex,
          cell.getDispalyView().getHolder().getSurface());
      LogHelperEx.d("Surface_test", "current map size="+viewMap.size());
    }
  }

  /**
   * Forwards the new size with the display view's surface; unlike creation there is no null check
   * on the display view.
   */
  @Override
  public void onSurfaceChanged(CellWindow cell, SurfaceHolder holder,
      int width, int height) {
    int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
    mPlayWin.getPlayerComponent().onSurfaceViewChange(winIndex,
        cell.getDispalyView().getHolder().getSurface(),
        width, height);
  }

  @Override
  public void onSurfaceDestroyed(CellWindow cell, SurfaceHolder holder) {
    viewMap.remove(cell.getDispalyView());
  }

  /**
   * When no cell exists at the position, resets cell positions for the whole page containing it.
   * Integer division finds the page start; example with 4 cells per page and position 6: 6 / 4 * 4
   * = 4, so positions 4 to 8 are reset.
   */
  private void SetMaxStateNewPagePostion(int position) {
    if (!mPlayWin.getPageWin().isPositionExist(position)) {
      int splitNumber =
          mPlayWin.getPageHandle().getCellCountPerPage();
      int pageFirst = position / splitNumber * splitNumber;
      mPlayWin.getPageWin().doResetCellPosition(pageFirst, splitNumber + pageFirst);
    }
  }

  /**
   * While a cell is maxed the page holds one cell, so the split count is forced to 1. Modes 1 and
   * 2, which notifyMaxResume uses for max and resume, skip the grid refresh; every mode then runs
   * the page-change callbacks.
   */
  @Override
  public void onPageChange(int page, int lastPage, int currentWinIndex, int mode) {
    int splitNumber =
        mPlayWin.getPageHandle().getCellCountPerPage();
    if (mPlayWin.getPageHandle().isMaxingCell()) {
      splitNumber = 1;
    }
    if (mode != 1 && mode != 2) {
      mPlayWin.getPageWin().refreshCellView(splitNumber,page,splitNumber,lastPage);
    }
    callBackOnPageChange(page, lastPage, currentWinIndex, mode);
  }

  /**
   * Notifies the play window, then the player component, then the listener if set; always returns
   * true.
   */
  private boolean callBackOnPageChange(int page, int lastPage, int currentWinIndex, int mode) {

    mPlayWin.notifyPageChange(currentWinIndex);
    mPlayWin.getPlayerComponent().onChangePage(page, lastPage, mode);
    if (mPlayWin.getListener() != null) {

      mPlayWin.getListener().onPageChange(page, lastPage, mode);
    }

    return true;
  }

  @Override
  public void onWindowSelected(int winIndex) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onWindowSelected(winIndex);
    }
  }

  @Override
  public void onWindowUnSelected(int windIndex) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onWindowUnSelected(windIndex);
    }
  }

  /**
   * Returns the listener's answer, or false without one.
   */
  @Override
  public boolean onDirectionEvent(Direction direction) {
    if(mPlayWin.getListener() != null){
      return mPlayWin.getListener().onDirectionEvent(direction);
    }
    return false;
  }
  @Override
  public void onNoMorePage(boolean noNext) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onNoMorePage(noNext);
    }
  }

  /**
   * Cell move gestures are handled entirely by the policy's move strategy, replaced by
   * refreshMovePolicy.
   */
  @Override
  public boolean onCellMoving(CellWindow cellWin, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,Direction curDir) {
    return mWindowMove.onCellMoving(cellWin, e1, e2, distanceX, distanceY,curDir);
  }

  @Override
  public boolean onCellMoveEnd(CellWindow cellWin, MotionEvent e1, MotionEvent e2,
      float x, float y, Direction direction, boolean res) {
    return mWindowMove.onCellMoveEnd(cellWin,e1,e2,x,y,direction,res);
  }

  @Override
  public boolean onCellMoveDown(CellWindow cellWin, final MotionEvent down) {
    return mWindowMove.onCellDown(cellWin, down);
  }

  @Override
  public void onSwapCell(int winIndex1, int winIndex2) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onSwapCell(winIndex1, winIndex2);
    }
  }

  /**
   * Looks up the surface stored by onSurfaceCreated for the window's display view; returns null
   * when there is no cell, no display view or no stored surface.
   */
  @Override
  public Surface getWinIndexView(int winIndex) {
    CellWindow cell = (CellWindow) mPlayWin.getWindow(winIndex);
    if (cell != null && cell.getDispalyView() != null) {
      Surface s = viewMap.get(cell.getDispalyView());
      return s;
    }
    return null;
  }

  /**
   * The page handle's playing flag is updated before the render view is shown, and likewise before
   * it is hidden in notifyStop.
   */
  @Override
  public void notifyPlay(int winIndex) {
    mPlayWin.getPageHandle().setPlayingFlag(winIndex,true);
    mPlayWin.showPlayRander(winIndex);
  }

  @Override
  public void notifyStop(int winIndex) {
    mPlayWin.getPageHandle().setPlayingFlag(winIndex,false);
    mPlayWin.hidePlayRander(winIndex);
  }

  /**
   * Like the player callbacks after it, forwards unchanged to the listener and drops the event
   * when none is set.
   */
  @Override
  public void onPlayerResult(int wiIndex, int type, int value) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onPlayerResult(wiIndex, type, value);
    }
  }

  /**
   * The play window adjusts to the new resolution before the listener is told.
   */
  @Override
  public void onResolutionChanged(int winIndex, int width, int height) {
    mPlayWin.onResolutionChanged(winIndex, width, height);

    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onResolutionChanged(winIndex, width, height);
    }

  }

  @Override
  public void onFrameLost(int winIndex) {
    if (mPlayWin.getListener() != null) {

      mPlayWin.getListener().onFrameLost(winIndex);
    }

  }

  @Override
  public void onStreamPlayed(int winIndex) {
    if (mPlayWin.getListener() != null) {

      mPlayWin.getListener().onStreamPlayed(winIndex);
    }
  }

  @Override
  public void onRecordStop(int winIndex, int value) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onRecordStop(winIndex, value);
    }
  }

  @Override
  public void onStreamStartRequest(int winIndex) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onStreamStartRequest(winIndex);
    }

  }

  @Override
  public void onReceiveData(int size, int type) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onReceiveData(size, type);
    }
  }

  @Override
  public void onReceiveData(final int winIndex, final byte[] data, int size) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onReceiveData(winIndex, data, size);
    }
  }

  @Override
  public void onPlayFinished(int winIndex) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onPlayFinished(winIndex);
    }
  }

  /**
   * Raw times are wrapped in Time objects only when a listener will receive them.
   */
  @Override
  public void onFileTime(int winIndex, long startTime, long endTime) {
    if (mPlayWin.getListener() != null) {
      Time curBeginTime = new Time(startTime);
      Time curEndTime = new Time(endTime);
      mPlayWin.getListener().onFileTime(winIndex, curBeginTime, curEndTime);
    }
  }

  @Override
  public void onPlayerTime(int winIndex, long time, int flag) {
    if (mPlayWin.getListener() != null) {
      Time curTime = new Time(time);
      mPlayWin.getListener().onPlayerTime(winIndex, curTime, flag);
    }
  }

  @Override
  public void onNetworkDisconnected(int winIndex) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onNetworkDisconnected(winIndex);
    }
  }

  @Override
  public void onBadFile(int winIndex) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onBadFile(winIndex);
    }
  }

  @Override
  public void onIVSInfo(int winIndex, String info, byte[] firstData,long reservedOne, long reservedTwo, long reservedThree) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onIVSInfo(winIndex, info, firstData,reservedOne,reservedTwo,reservedThree);
    }
  }

  @Override
  public void onPlayerTimeAndStamp(int winIndex, String startTime,long localTime, long stamp) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onPlayerTimeAndStamp(winIndex, startTime, localTime, stamp);
    }
  }

  @Override
  public void onProgressStatus(final int progress, String status) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onProgressStatus(progress, status);
    }
  }

  @Override
  public void onStreamLogInfo(int gdiMemSize, String gdiLogInfo) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onStreamLogInfo(gdiMemSize, gdiLogInfo);
    }
  }

  /**
   * Arms a max without asking the page handle and without updating mLastPageIndex, so
   * notifyMaxResume reports the page index recorded by the last double click or
   * doMaxResumeCellWin. Returns true even when no cell sits at the position.
   */
  @Override
  public boolean doMaxCell(int pos) {
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    if (cell != null) {
      mMaxResumeWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
      LogHelperEx.d("PlayerManager_test", "doMaxCell mMaxResumeWinIndex:" + mMaxResumeWinIndex + " Pos:" + cell.getPosition());
      mNotifyMaxFlag = true;
      mPlayWin.maxCellWin(cell);
    }
    return true;
  }

  /**
   * Arms a resume directly and clears the zoom flag; returns true even when no cell sits at the
   * position.
   */
  @Override
  public boolean doResumeCell(int pos) {
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    if (cell != null) {
      mMaxResumeWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
      LogHelperEx.d("PlayerManager_test", "doResumeCell mMaxResumeWinIndex:" + mMaxResumeWinIndex + " Pos:" + cell.getPosition());
      mNotifyResumeFlag = true;
      mZoomFlag = false;
      mPlayWin.resumeCellWin(cell);
    }
    return true;
  }

  /**
   * Returns false when no cell is at the position; doHideFocusCell follows the same rule.
   */
  @Override
  public boolean doShowFocusCell(int pos) {
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    if (cell == null) {
      return false;
    }
    cell.setFocusCell();
    return true;
  }

  @Override
  public boolean doHideFocusCell(int pos) {
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    if (cell == null) {
      return false;
    }
    cell.lostFocusCell();
    return true;
  }

  /**
   * Maps type to a direction graphic: 1 left, 2 right, 3 up, 4 down, 5 to 8 the diagonals, and 0
   * and 9 Unkown_Value. Other types and missing cells do nothing, and true is always returned.
   */
  @Override
  public boolean doShowPTZPic(int pos, int type) {
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    if (cell != null) {
      switch (type) {
        case 0:
          cell.showDictionPic(Direction.Unkown_Value);
          break;
        case 1:
          cell.showDictionPic(Direction.Left);
          break;
        case 2:
          cell.showDictionPic(Direction.Right);
          break;
        case 3:
          cell.showDictionPic(Direction.Up);
          break;
        case 4:
          cell.showDictionPic(Direction.Down);
          break;
        case 5:
          cell.showDictionPic(Direction.Left_up);
          break;
        case 6:
          cell.showDictionPic(Direction.Right_up);
          break;
        case 7:
          cell.showDictionPic(Direction.Left_down);
          break;
        case 8:
          cell.showDictionPic(Direction.Right_down);
          break;
        case 9:
          cell.showDictionPic(Direction.Unkown_Value);
          break;
        default:
          break;

      }
    }
    return true;
  }

  /**
   * Only asks the cell's toolbar to refresh; returns true even when there is no cell or toolbar.
   */
  @Override
  public boolean doSetToolbarText(final int pos, final String text) {
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    if (cell != null && cell.getToolBar() != null) {
      ((CellWindowBar) (cell.getToolBar())).refreshToolbar();
    }
    return true;
  }

  @Override
  public boolean doResetCellPosition(int first, int last) {
    mPlayWin.getPageWin().doResetCellPosition(first, last);
    return true;
  }


  /**
   * Max and resume page changes (modes 1 and 2) come only through notifyMaxResume, so they are
   * refused here with false.
   */
  @Override
  public boolean doPageChange(int page, int lastPage, int currentWinIndex, int mode) {
    if (mode == 1 || mode == 2) {
      // max or resume mode
      return false;
    }
    this.onPageChange(page, lastPage,currentWinIndex, mode);
    return true;
  }

  /**
   * Splits the cell into thirds, checking the horizontal thirds first. Example with width 300 and
   * height 300: x 50 gives Left whatever y is, x 150 with y 250 gives Down, and the middle square
   * falls back to Up.
   */
  Direction getDirection(float x, float y, int width, int height) {
    if (x < width / 3.0f) {
      return Direction.Left;
    } else if (x > 2 * width / 3.0f) {
      return Direction.Right;
    } else if (y < height / 3.0f) {
      return Direction.Up;
    } else if (y > 2 * height / 3.0f) {
      return Direction.Down;
    }
    return Direction.Up;
  }

  /**
   * Called when a long-press move starts for a window index. The cell is raised and selected
   * before the listener is asked, so this happens even if the listener consumes the event. True
   * stops the move, either because the listener took it or because freeze mode has long click
   * disabled. False lets it continue after showing the delete view and reporting the move start.
   */
  @Override
  public boolean onLongClickMoveBegin(int winIndex, float x, float y) {
    int pos = mPlayWin.getPageHandle().getPositionByWinIndex(winIndex);
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    mPlayWin.getPageWin().bringChildToFront(cell);
    mPlayWin.setCellSelected(cell);
    if (mPlayWin.getListener() != null && cell != null) {
      // The point is made relative to the cell's origin so getDirection can classify it by thirds
      // of the cell.
      Direction d = getDirection(x - cell.getX(), y - cell.getY(), cell.getWidth(),cell.getHeight());
      if(mPlayWin.getListener().onWindowLongPressBegin(winIndex,d)){
        return true;
      }
    }
    // In freeze mode a long-press move goes ahead only when long click is enabled.
    if (mPlayWin.getPageHandle().isFreezeMode()) {
      if (!mPlayWin.getPageHandle().isLongClickEnable()) {
        return true;
      }
    }
    if (mPlayWin.getDeleteViewListener() != null) {

      int curIndex = mPlayWin.getSelectedWindowIndex();
      if (mPlayWin.isCameraExist(curIndex)) {
        mPlayWin.getDeleteViewListener().onShowDeleteView(mPlayWin, mPlayWin.getDeleteView());
      }
    }
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onMoveWindowBegin(winIndex);
    }
    return false;
  }

  /**
   * True stops the move, either because the listener took it or because freeze mode has long click
   * disabled; false lets it continue.
   */
  @Override
  public boolean onLongClickMoving(int winIndex, float x, float y) {
    int pos = mPlayWin.getPageHandle().getPositionByWinIndex(winIndex);
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    if(mPlayWin.getListener() != null){
      Direction d = getDirection(x - cell.getX(), y - cell.getY(), cell.getWidth(),cell.getHeight());
      if(mPlayWin.getListener().onWindowLongPressing(winIndex,d)){
        return true;
      }
    }
    if (mPlayWin.getPageHandle().isFreezeMode()) {
      if (!mPlayWin.getPageHandle().isLongClickEnable()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Unless the listener consumes the end or freeze mode has long click disabled, finishes the drag
   * through doEndMoveCellWinEvent; returns false on every path except the listener's.
   */
  @Override
  public boolean onLongClickMoveEnd(int winIndex, float x, float y) {
    int pos = mPlayWin.getPageHandle().getPositionByWinIndex(winIndex);
    CellWindow cell = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
    if (mPlayWin.getListener() != null) {
      Direction d = getDirection(x - cell.getX(), y - cell.getY(), cell.getWidth(),cell.getHeight());
      if(mPlayWin.getListener().onWindowLongPressEnd(winIndex,d)){
        return true;
      }
    }
    if (mPlayWin.getPageHandle().isFreezeMode()) {
      if (!mPlayWin.getPageHandle().isLongClickEnable()) {
        return false;
      }
    }
    doEndMoveCellWinEvent(x, y, cell);
    return false;
  }

  /**
   * Applies a new split layout to the cell views, then the player component, then the listener;
   * always returns false.
   */
  @Override
  public boolean onSplitNumber(int number, int first, int last, int page) {
    mPlayWin.getPageWin().refreshCellView(number,first,last,page);
    mPlayWin.getPlayerComponent().onChangeSplit(number, first, last,page);
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onSplitNumber(number, first, last,page);
    }
    return false;
  }
  @Override
  public boolean onSelectWinIndexChange(int oldIndex, int newIndex) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onSelectWinIndexChange(oldIndex, newIndex);
    }
    return true;
  }

  /**
   * Forwards to the same listener method as onNoMorePage, but returns true.
   */
  @Override
  public boolean onNomorePage(boolean next) {
    if (mPlayWin.getListener() != null) {
      mPlayWin.getListener().onNoMorePage(next);
    }
    return true;
  }

  @Override
  public void onFlinging(CellWindow cell, Direction dir) {
  }

  @Override
  public boolean onFlingMoveing(CellWindow cell, MotionEvent e1, MotionEvent e2, float x , float y, Direction dir) {
    if (mPlayWin.getListener() != null) {
      int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
      mPlayWin.getListener().onFlingMoveing(winIndex, e1, e2, x, y, dir);
    }
    return true;
  }

  /**
   * Scroll moves are forwarded only while no electronic zoom is in progress, so a pinch is not
   * also reported as a scroll; always returns true.
   */
  @Override
  public boolean onScrollMoveing(CellWindow cell, MotionEvent e1,MotionEvent e2, float x , float y, Direction dir) {
    LogHelperEx.e("apptest", "onScrollMoveing mZoomFlag = " + mZoomFlag +" dir = "+(dir==null?"null":dir.name()));
    if (mPlayWin.getListener() != null) {
      if(!mZoomFlag) {
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
        mPlayWin.getListener().onScrollMoveing(winIndex, e1, e2, x, y,dir);
      }
    }
    return true;
  }

  /**
   * Always returns true; the event reaches the listener only when a cell and page handle exist.
   */
  @Override
  public boolean onTouch(CellWindow cell, MotionEvent event) {
    if (mPlayWin.getListener() != null) {
      if (cell == null || mPlayWin.getPageHandle() == null) {
        return true;
      }
      int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());

      mPlayWin.getListener().onTouch(winIndex, event);

    }
    return true;
  }

  /**
   * The sit-position callbacks here and below convert the cell to its window index and forward the
   * point; they do nothing without a listener, cell or page handle.
   */
  @Override
  public void onStartSitPosition(CellWindow cell, float x, float y) {
    if (mPlayWin.getListener() != null) {
      if (cell == null || mPlayWin.getPageHandle() == null) {
        return;
      }
      int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
      mPlayWin.getListener().onStartSitPosition(winIndex, x, y);
    }
  }

  @Override
  public void onDoingSitPosition(CellWindow cell, float x, float y) {
    if (mPlayWin.getListener() != null) {
      if (cell == null || mPlayWin.getPageHandle() == null) {
        return;
      }
      int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
      mPlayWin.getListener().onDoingSitPosition(winIndex, x, y);
    }

  }

  @Override
  public void onStopSitPosition(CellWindow cell, float x, float y) {
    if (mPlayWin.getListener() != null) {
      if (cell == null || mPlayWin.getPageHandle() == null) {
        return;
      }
      int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
      mPlayWin.getListener().onStopSitPosition(winIndex, x, y);
    }
  }

  /**
   * Does nothing and returns false.
   */
  @Override
  public boolean onMoveWindowBegin(int winIndex) {
    return false;
  }
}
