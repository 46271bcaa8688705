/*
 * Turns touch gestures on a fish-eye playback view into correction calls on a PlayManagerProxy,
 * and keeps the on-screen layout those calls need. Up to nine sub-window rectangles are kept in
 * mSubWinCoordinate. When the correction mode has a main window, the outline polygons of the other
 * views, drawn over that main window, are kept in mFishEyeCoordinateMap. The library exchanges
 * positions as fractions of a window from 0 to 8192, so touch offsets are scaled into that range
 * and returned outlines are scaled back to screen pixels. After each change, the layout, colours
 * and outlines are packed into a WinCoordinateInfo and pushed with setCoordinateData.
 * setPlayManager and setFishEyeType must come first, because the touch methods do nothing until
 * the install type and correction mode are set.
 */
package com.android.dahua.dhplaycomponent;

import android.graphics.Color;
import android.os.Handler;

import com.android.dahua.dhplaycomponent.common.CorrectMode;
import com.android.dahua.dhplaycomponent.common.InstallType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.velvara.logmodule.LogHelperEx;

import java.util.HashMap;
import java.util.Map;

public class FishEyeComputeHelper {

    /**
     * Nine fixed outline colours keyed 0 to 8; getWinCoordinateInfo reserves key 8 for the main
     * window when there is one.
     */
    private static final Map<Integer,Integer> ColorIDMap = new HashMap<Integer,Integer>()
    {
        {
        put(0,Color.argb(255,0x25, 0xfd, 0x22));
        put(1,Color.argb(255,0x15, 0x07, 0xa2));
        put(2,Color.argb(255,0xee,0xf3,0x65));
        put(3,Color.argb(255,0x94,0x2a,0xb0));
        put(4,Color.argb(255,0x4d,0xc0,0xc7));
        put(5,Color.argb(255,0x68,0x23,0x1c));
        put(6,Color.argb(255,0x5d,0xd1,0xa4));
        put(7,Color.argb(255,0x10,0x00,0x00));
        put(8,Color.argb(255,0xaa,0x27,0x2c));
        }
    };

    /**
     * Created with the no-argument constructor, so posted layout updates run on the looper of the
     * thread that built this helper.
     */
    private Handler mHandler = new Handler();
    private PlayManagerProxy mPlayManager;

    /**
     * Last click position, passed to the hit tests in doUserTouchClick.
     */
    private int preXClick;
    private int preYClick;

    /**
     * Previous touch point; each move measures its offset from here and then overwrites it, so
     * offsets are per step, not per gesture.
     */
    private int preXTouch;
    private int preYTouch;

    /**
     * Size of the drawing surface in pixels; every stored rectangle and outline is in these units.
     */
    private int screenResolutionH;
    private int screenResolutionW;

    /**
     * Play window size; rectangles from fishEyeGetOptInfo are rescaled from these units to the
     * screen size.
     */
    private int playWindowHeight;
    private int playWindowWidth;

    private int currentSelectWinID = -1; //主窗口内选中子窗口，泛指选中子窗口
    private int childWinID =-1;//鱼眼的子窗口ID

    /**
     * A value of -1 means not configured; every touch entry point returns early while either field
     * is -1.
     */
    private int installType = -1;
    private int correctMode = -1;

    /**
     * Outline polygons of 160 points in screen pixels, keyed by sub-window row or child ID, drawn
     * inside the main window.
     */
    private Map<Integer,int[][]> mFishEyeCoordinateMap = new HashMap<>();
    /**
     * Nine rows of [window ID, x, y, width, height]; a row with zero width or height is treated as
     * empty.
     */
    private int [][] mSubWinCoordinate = new int[9][5];
    /**
     * Row of the window that holds the other views' outlines, from getMainWindowID; -1 when the
     * mode has none.
     */
    private int mainWinIndex = -1;

    /**
     * When false, outlines are still kept but are left out of the pushed WinCoordinateInfo.
     */
    private boolean isShowCoordinate = true;

    public void setPlayManager (PlayManagerProxy playManager)
    {
        this.mPlayManager = playManager;
    }

    /**
     * Stores the new size; the layout is rebuilt only when isScreenChange is true, and then later
     * on the handler rather than inside this call.
     */
    public void setScreenResolution(int h,int w,boolean isScreenChange)
    {
        screenResolutionH = h;
        screenResolutionW = w;

        if (isScreenChange)
        {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getChildWindowRect();
                    if (mainWinIndex >=0)
                    {
                        getFishEyeCoordinate();
                    }
                    mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
                }
            });
        }
    }

    /**
     * The layout is rebuilt 200 ms later on the handler, using whatever screen and play window
     * sizes are set by then.
     */
    public void setPlayWindowResolution (int h,int w)
    {
        playWindowHeight = h;
        playWindowWidth = w;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getChildWindowRect();
                if (mainWinIndex >=0)
                {
                    getFishEyeCoordinate();
                }
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
            }
        },200);
    }
  
    /**
     * The main window row follows from the correction mode alone; the layout itself is not rebuilt
     * here, that is done by setFishEyeModeChange.
     */
    public void setFishEyeType(int install,int correct) {
        installType = install;
        correctMode = correct;
        mainWinIndex = getMainWindowID();
    }

    public void setShowCoordinateLine (boolean isShow)
    {
        isShowCoordinate = isShow;
    }

    /**
     * Drops selections, outlines and rectangles, then rebuilds them 200 ms later for the mode set
     * by setFishEyeType; resetting the array first keeps rows from an earlier mode from lingering
     * in modes that fill fewer rows.
     */
    public void setFishEyeModeChange()
    {
        mFishEyeCoordinateMap.clear();
        currentSelectWinID = -1;
        childWinID =-1;

        mSubWinCoordinate = new int[9][5];

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getChildWindowRect();
                if (mainWinIndex >=0)
                {
                    getFishEyeCoordinate();
                }
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
            }
        },200);
    }

    /**
     * Unlike setFishEyeModeChange, this also drops the main window and pushes the empty layout at
     * once with no rebuild; install type and mode stay set.
     */
    public void clearFishEyeModeChange ()
    {
        mFishEyeCoordinateMap.clear();
        currentSelectWinID = -1;
        mainWinIndex =-1;
        childWinID =-1;

        mSubWinCoordinate = new int[9][5];

        mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
    }

    /**
     * Fills mSubWinCoordinate for the current mode. For double panorama on a screen 1920 wide and
     * 1080 high, row 0 becomes [0, 0, 0, 1920, 540] and row 1 becomes [1, 0, 540, 1920, 540].
     */
    private void getChildWindowRect ()
    {
        //鸟眼模式分成上下两个窗口 需手动分配操作区域大小
        if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA))
        {
            mSubWinCoordinate[0][0] = 0;
            mSubWinCoordinate[0][1] = 0;
            mSubWinCoordinate[0][2] = 0;
            mSubWinCoordinate[0][3] = screenResolutionW;
            mSubWinCoordinate[0][4] = screenResolutionH/2;

            mSubWinCoordinate[1][0] = 1;
            mSubWinCoordinate[1][1] = 0;
            mSubWinCoordinate[1][2] = screenResolutionH/2;
            mSubWinCoordinate[1][3] = screenResolutionW;
            mSubWinCoordinate[1][4] = screenResolutionH/2;
        }
        //单鱼眼模式直接赋值与分辨率相同
        else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA))
        {
            // Only row 0 is set; the other rows keep what they held, which after a mode change is
            // zero, so they count as empty.
            mSubWinCoordinate[0][0] = 0;
            mSubWinCoordinate[0][1] = 0;
            mSubWinCoordinate[0][2] = 0;
            mSubWinCoordinate[0][3] = screenResolutionW;
            mSubWinCoordinate[0][4] = screenResolutionH;
        }
        else
        {
            // The library fills all nine rows; the flag before the mode value is 0 for the four
            // circle modes, and the mode value passed is 0 only for panorama plus one EPTZ.
            mPlayManager.fishEyeGetOptInfo(mPlayManager.getSelectedWindowIndex(),isCircleType()?0:1,(correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ))?0:1,screenResolutionH,screenResolutionW,new int[160][2],mSubWinCoordinate);

            // Rescales each rectangle by screen size over play window size, multiplying before
            // dividing to keep integer precision; with a 1920 wide screen and a 960 wide play
            // window, x 100 becomes 200.
            for (int i =0;i < mSubWinCoordinate.length;i++)
            {
                mSubWinCoordinate[i][1] = mSubWinCoordinate[i][1] *screenResolutionW/playWindowWidth;
                mSubWinCoordinate[i][2] = mSubWinCoordinate[i][2] *screenResolutionH/playWindowHeight;
                mSubWinCoordinate[i][3] = mSubWinCoordinate[i][3] * screenResolutionW/playWindowWidth;
                mSubWinCoordinate[i][4] = mSubWinCoordinate[i][4] * screenResolutionH/playWindowHeight;
            }
        }
    }

    /**
     * Asks the library for each non-empty row's outline, passing the row's window ID, and stores
     * it under the row index after mapping it into the main window. Callers check mainWinIndex
     * first because the mapping reads that row.
     */
    private void getFishEyeCoordinate ()
    {
        for (int i =0;i<mSubWinCoordinate.length;i++)
        {
            if (mSubWinCoordinate[i][3]>0&&mSubWinCoordinate[i][4]>0)
            {
                int [][] coordinates = new int[160][2];

                mPlayManager.fishEyeGetOptInfo(mPlayManager.getSelectedWindowIndex(),isCircleType()?0:1,mSubWinCoordinate[i][0],screenResolutionH,screenResolutionW,coordinates,new int[9][5]);
                mFishEyeCoordinateMap.put(i,changeFishEyeCoordinateLocal(coordinates));
            }
        }
    }

    /**
     * Maps 0 to 8192 fractions into main window pixels: with the main window at x 0 and width
     * 1080, a point at 4096 lands on 540.
     */
    private int [][] changeFishEyeCoordinateLocal (int [][]coordinate)
    {
        int [][] newCoordinate = new int[160][2];
        for (int i=0;i<coordinate.length;i++)
        {
            newCoordinate[i][0] = mSubWinCoordinate[mainWinIndex][1]+mSubWinCoordinate[mainWinIndex][3]*coordinate[i][0]/8192;
            newCoordinate[i][1] = mSubWinCoordinate[mainWinIndex][2]+mSubWinCoordinate[mainWinIndex][4]*coordinate[i][1]/8192;
        }
        return newCoordinate;
    }

    /**
     * True for the four modes that keep the original circular image beside EPTZ regions; those use
     * polygon hit tests and rotation instead of the library's point check and linear moves.
     */
    private boolean isCircleType ()
    {
        return (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION)||
                correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION)||
                correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION)||
                correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION));
    }

    /**
     * Row of the main window for each correction mode; any mode not listed, such as plain or
     * double panorama, gives -1, which disables outlines.
     */
    private int getMainWindowID ()
    {
        if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ))
        {
            return 1;
        }
        else if (correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION))
        {
            return 0;
        }
        else if (correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION))
        {
            return 0;
        }
        else if (correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION))
        {
            return 0;
        }
        else if (correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_SIX_EPTZ_REGION))
        {
            return 6;
        }
        else if (correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION))
        {
            return 4;
        }
        else if (correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_THREE_EPTZ_REGION))
        {
            return 0;
        }
        else if (correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_FOUR_EPTZ_REGION))
        {
            return 0;
        }
        else if (correctMode ==CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_EIGHT_EPTZ_REGION))
        {
            return 4;
        }
        else
        {
            return -1;
        }
    }
    /**
     * Builds the snapshot that every layout change sends to the play manager.
     */
    private WinCoordinateInfo getWinCoordinateInfo ()
    {
        WinCoordinateInfo info = new WinCoordinateInfo();
        info.setChildID(childWinID);
        info.setSelectMainWindow(currentSelectWinID==mainWinIndex?true:false);

        // With no main window, row i gets colour i. Otherwise the main row gets colour 8 and the
        // rest shift so colours 0 to 7 stay in order: with main row 4, rows 0 to 3 keep colours 0
        // to 3 and rows 5 to 8 take 4 to 7.
        Map<Integer,Integer> colorIDMap = new HashMap<>();
        for (int i =0;i<mSubWinCoordinate.length;i++)
        {
            if (mainWinIndex==-1)
            {
                colorIDMap.put(i,ColorIDMap.get(i));
            }
            else
            {
                if (i == mainWinIndex)
                {
                    colorIDMap.put(i,ColorIDMap.get(8));
                }
                else
                {
                    if (i<mainWinIndex)
                        colorIDMap.put(i,ColorIDMap.get(i));
                    else
                        colorIDMap.put(i,ColorIDMap.get(i-1));
                }
            }
        }
        info.setColorIDMap(colorIDMap);
        info.setSubWinCoordinateMap(mSubWinCoordinate);
        info.setMainWinID(mainWinIndex);
        // Outlines are sent only when a main window exists and display is on; otherwise the
        // fish-eye field of the info is left unset.
        if (mainWinIndex>=0&&isShowCoordinate)
            info.setFishEyeCoordinate(mFishEyeCoordinateMap);

        return info;
    }

    /**
     * Finds which view inside the main window a point hits. Circle modes test the stored polygons
     * in key order from 0 upward and return the first hit; a missing key gives null, which
     * IsWithIn rejects.
     */
    private int getSelectWinIDInMainWindow (int x,int y)
    {
        if (isCircleType())
        {
            for (int i = 0;i<mFishEyeCoordinateMap.size();i++)
            {
                if (IsWithIn(x,y,mFishEyeCoordinateMap.get(i)))
                    return i;
            }
        }
        else
        {
            for (int i =0;i<mSubWinCoordinate.length;i++)
            {
                // Converts the point to 0 to 8192 fractions of the main window and lets the
                // library check each non-main window by ID; touch x 540 in a main window at x 0
                // and width 1080 becomes 4096. Callers reach here only with mainWinIndex at least
                // 0.
                if (mSubWinCoordinate[i][0]!=mainWinIndex&&mPlayManager.fishEyeCheckPointPosition(mPlayManager.getSelectedWindowIndex(),mSubWinCoordinate[i][0],(x-mSubWinCoordinate[mainWinIndex][1])*8192/ mSubWinCoordinate[mainWinIndex][3], (y-mSubWinCoordinate[mainWinIndex][2])*8192/ mSubWinCoordinate[mainWinIndex][4]))
                    return mSubWinCoordinate[i][0];
            }
        }

        // -1 means no view was hit, so later drags fall back to moving or rotating the whole
        // image.
        return -1;
    }


    /**
     * Chooses the target for the next drag or zoom: a click in the main window selects the view
     * under the point, and a click in any other window selects that window itself.
     */
    public void doUserTouchClick (int x,int y)
    {

        if (installType ==-1||correctMode==-1)
            return;

        preXClick = x;
        preYClick = y;

        currentSelectWinID = getTouchInWindowID(preXClick,preYClick);


        if (currentSelectWinID ==mainWinIndex&&mainWinIndex>=0)  //点击在主窗口
        {
            childWinID = getSelectWinIDInMainWindow(preXClick,preYClick);

        }
        else
            childWinID = currentSelectWinID;

        mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
    }

    /**
     * Sets the reference point for the first doUserTouchMoving offset.
     */
    public void doUserTouchBegin (int x,int y)
    {
        if (installType ==-1||correctMode==-1)
            return;

        preXTouch = x;
        preYTouch = y;
    }

    /**
     * Applies one step of a drag, then stores the current point so the next step measures from
     * here.
     */
    public void doUserTouchMoving (int x,int y)
    {
        if (installType ==-1||correctMode==-1)
            return;

        int offsetX = x - preXTouch;
        int offsetY = y - preYTouch;


        LogHelperEx.d("26499", "doUserTouchMoving offsetX: " + offsetX + " offsetY: " + offsetY);
        // childWinID is at least 0 only after a click in a real row, so currentSelectWinID is a
        // valid row in this branch. The offset is turned into 8192 units of that window: 54 pixels
        // on a 1080 wide window gives 409.
        if (childWinID >=0&&mainWinIndex>=0)
        {
            int [][] outCoordinate = new int[160][2];
            mPlayManager.fishEyeDragPic(mPlayManager.getSelectedWindowIndex(),isCircleType()?0:1,childWinID,offsetX*8192/mSubWinCoordinate[currentSelectWinID][3],offsetY*8192/mSubWinCoordinate[currentSelectWinID][4], outCoordinate);

            // The dragged view's outline is replaced in place rather than refetching all rows.
            mFishEyeCoordinateMap.put(childWinID,changeFishEyeCoordinateLocal(outCoordinate));
            mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
        }
        else
        {
            // With no child selected, the gesture acts on the whole image: circle modes rotate
            // around the selected window's centre, the two panorama modes move, and other modes
            // move the main window.
            if (isCircleType())
            {
                // Rotation needs a selected row because getCircleDirection reads its centre.
                if (currentSelectWinID >= 0)
                    mPlayManager.fishEyeRotate(mPlayManager.getSelectedWindowIndex(),getCircleDirection(preXTouch,preYTouch,x,y), mainWinIndex, new int[160][2]);
                if (mainWinIndex >=0)
                    getFishEyeCoordinate();

                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
            }
            else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA))
            {
                // Both halves of the double panorama get the same move, so they stay aligned;
                // these two panorama modes have no main window, so there are no outlines to
                // refresh or push.
                mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(),getMoveDirection(offsetX,offsetY),getMoveRange(offsetX,offsetY),0,new int[160][2]);
                mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(),getMoveDirection(offsetX,offsetY),getMoveRange(offsetX,offsetY),1,new int[160][2]);
            }
            else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA) )
            {
                mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(),getMoveDirection(offsetX,offsetY),getMoveRange(offsetX,offsetY),currentSelectWinID,new int[160][2]);
            }
            else
            {
                mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(),getMoveDirection(offsetX,offsetY),getMoveRange(offsetX,offsetY),mainWinIndex,new int[160][2]);
                if (mainWinIndex >=0)
                    getFishEyeCoordinate();

                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
            }
        }

        preXTouch = x;
        preYTouch = y;
    }

    /**
     * Wall mount maps vertical drags to 2 for positive y and 3 otherwise; other mounts map
     * horizontal drags to 0 for negative x and 1 otherwise. A zero offset gives 3 or 1.
     */
    private int getMoveDirection (int x,int y)
    {
        if (installType == InstallType.getValue(InstallType.FISHEYEMOUNT_MODE_WALL))
        {
            if (y>0)
                return 2;
            else
                return 3;
        } else {
            if (x<0)
                return 0;
            else
                return 1;
        }

    }

    /**
     * Distance in 8192 units of the selected window's height for wall mount, or of its width
     * otherwise. The horizontal value is multiplied by 15 after the division: 72 pixels on a 1080
     * wide window gives 546, then 8190.
     */
    private int getMoveRange (int x,int y)
    {
        if (currentSelectWinID<0)
            return 0;

        if (installType == InstallType.getValue(InstallType.FISHEYEMOUNT_MODE_WALL))
        {
            return Math.abs(y)*8192/mSubWinCoordinate[currentSelectWinID][4];
        }
        else
        {
            return Math.abs(x)*8192/mSubWinCoordinate[currentSelectWinID][3]*15;
        }
    }

    /**
     * Signed rotation angle, in 1/128 degree units, between the previous and the current touch as
     * seen from the window centre. Moving from 100 pixels right of centre to 100 pixels below it
     * gives a cosine of 0, an angle of 90 and a positive cross product, so the result is 11520.
     */
    private int getCircleDirection (int x1,int y1,int x2,int y2)
    {
        // The value is x plus width over 2, which is the centre of the selected window.
        // currentSelectWinID must be >= 0 here or the row index is out of range.
        int midX = mSubWinCoordinate[currentSelectWinID][1]+mSubWinCoordinate[currentSelectWinID][3]/2;
        int midY = mSubWinCoordinate[currentSelectWinID][2]+mSubWinCoordinate[currentSelectWinID][4]/2;

        int vector1x = x1-midX;
        int vector1y = y1-midY;

        int vector2x = x2-midX;
        int vector2y = y2-midY;

        // A touch exactly at the centre makes one length zero and the cosine NaN; acos keeps NaN
        // and the int cast turns it into 0, so no rotation is sent.
        double cosValue = ((double)vector1x*vector2x+(double)vector1y*vector2y)/(Math.sqrt((double)vector1x*vector1x+(double)vector1y*vector1y)*Math.sqrt((double)vector2x*vector2x+(double)vector2y*vector2y));

        double angle = Math.acos(cosValue) *180/Math.PI;


        // The sign of the cross product picks the direction; a straight reversal through the
        // centre gives 0 and takes the negative branch.
        int vectorCross = vector1x*vector2y-vector1y*vector2x;

        if (vectorCross>0) //方向
        {
            return (int)(angle*128);
        }
        else
        {
            return -(int)(angle*128);
        }
    }

    public void doUserTouchEnd (int x,int y)
    {
        if (installType ==-1||correctMode==-1)
            return;

        //重置location
        preXTouch = 0;
        // Clearing the selection means a new click is needed before drags or zooms act on a single
        // view again.
        preYTouch = 0;
        currentSelectWinID = -1;
        childWinID = -1;
    }

    /**
     * Acts only while a view is selected: a scale above 1 sends 0, otherwise 1, with a fixed step
     * of 4; outlines are then refetched for all rows.
     */
    public void doUserZooming (float scale)
    {
        if (installType ==-1||correctMode==-1)
            return;

        if (childWinID>=0)
        {
            mPlayManager.fishEyeExtend(mPlayManager.getSelectedWindowIndex(), scale >1 ? 0 : 1, 4, childWinID,
                    new int[160][2]);
            if (mainWinIndex >= 0)
                getFishEyeCoordinate();

            mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(), getWinCoordinateInfo());
        }
    }

    /**
     * Returns the first row whose rectangle strictly contains the point, so edges miss and empty
     * rows never match; where bird's-eye windows overlap, the lower row wins.
     */
    public int getTouchInWindowID(int x, int y) {
        for (int i = 0; i < mSubWinCoordinate.length; i++) {
            if (x > mSubWinCoordinate[i][1] && x < (mSubWinCoordinate[i][1] +mSubWinCoordinate[i][3])
                    && y > mSubWinCoordinate[i][2] && y < (mSubWinCoordinate[i][2] +mSubWinCoordinate[i][4]))  //鸟眼的窗口可能会重合了
                return  i;
        }

        return -1;
    }


    /**
     * Even-odd ray test that counts the polygon edges crossed to the left of the point on its row,
     * where an odd count means inside. For the square (0,0), (10,0), (10,10), (0,10) and the point
     * (5,5), only the left edge at x 0 counts, giving 1, so the point is inside.
     */
    public boolean IsWithIn(int x, int y, int[][] corners) {
        if (corners == null || corners.length == 0) {
            return false;
        }
      
        if (corners.length < 3) {
            return false;
        }

        int leftCrossCount = 0;
        int n = corners.length;

        for (int i = 0; i < n; i++) {
            //拿到线段的起始点及终点
            double x1, y1, x2, y2;
            // The last edge closes the polygon back to its first corner.
            if (i == n - 1) {
                x1 = corners[i][0];
                y1 = corners[i][1];
                x2 = corners[0][0];
                y2 = corners[0][1];
            } else {
                x1 = corners[i][0];
                y1 = corners[i][1];
                x2 = corners[i + 1][0];
                y2 = corners[i + 1][1];
            }
            //此处应该补充，判断点是否在多边形顶点上的代码，减少计算量
          
            if ((y < y1 && y >= y2) || (y < y2 && y >= y1)) {
                // Horizontal edges never cross the row and would divide by zero; the half-open y
                // test above counts a vertex shared by two edges only once.
                if (Math.abs(y1 - y2) > 0) {
                    // The x where the edge meets the point's row, found by linear interpolation
                    // between the edge's ends.
                    double xLine = x1 - ((x1 - x2) * (y1 - y) / (y1 - y2));
                    if (xLine < x) {
                        leftCrossCount++;
                    }
                }
            }
        }

        if ((leftCrossCount % 2) == 0) {
            return false;
        } else {
            return true;
        }
    }

}
