/*
 * Declares the contract for a component that shows several play windows in a paged split grid,
 * each addressed by a window index. It covers layout and paging, binding cameras to windows,
 * playback control, audio, snapshots and recording, digital zoom, PTZ, fisheye operations, toolbar
 * content and a listener hook. Several playback operations, such as play, stop, seek and resume,
 * come in pairs: a synchronous form that returns an int and an Async form that returns void.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;

public interface IWindowComponent {

    void init(int splitMode, int totalPage, int cellCount);

    IWindow getWindow(int winIndex);

    /**
     * getWinPosition and getWinIndex map in opposite directions between a window index and its
     * grid position.
     */
    int getWinPosition(int winIndex);

    int getWinIndex(int position);

    void insertCellWindow(int splitNumber);

    void removeCellWindow(int splitNumber);

    void clearCellWindow();

    /**
     * Flags are stored per window under caller-chosen Object keys and are read back with getFlag.
     * The boolean result lets an implementation report whether the flag was added.
     */
    boolean addFlag(int winIndex, Object key, Object flag);

    Object getFlag(int winIndex, Object key);

    void setEncryptKey(int winIndex, String key);

    void setDecodeEngine(int winIndex, int decodeEngine);

    boolean setSplitMode(int splitNumber, int mode);

    boolean setCellWindowCount(int pageCount, int cellCount);

    int getSplitNumber();

    void addCamera(int winIndex, Camera camera);

    void removeCamera(int winIndex);

    void clearCameras();

    void addBrotherCamera(int winIndex, Camera camera);

    void replaceCamera(int winIndex, Camera camera);

    int getPlayerStatus(int winIndex);

    void setSEnhanceMode(int winIndex, int mode);

    void setIdentity(int identity);

    void setNetworkParameter(int mode);

    /**
     * setCellSelected reports success as a boolean, and getSelectedWindowIndex reads the selection
     * back as an index.
     */
    boolean setCellSelected(int winIndex);

    int getSelectedWindowIndex();

    void onWindowUserClick(int winIndex);

    void setWindowSwapInMoving(boolean isExchange);

    void setVideoFitXY(boolean fitXY);

    void setUIControlMode(int winIndex, int mode);

    int getUIControlMode(int winIndex);

    boolean startToolbarBtnFlash(int winIndex, int iconType, FlashMode flashMode);

    boolean stopToolbarBtnFlash(int winIndex, int iconType, FlashMode flashMode);

    void cleanToolbarText(int winIndex);

    void setToolbarText(int winIndex, String text);

    void setToolbarExInfo(int winIndex, String text);

    void showPlayRander(int winIndex);


    void hidePlayRander(int winIndex);

    void setToolbarImage(String name, int resId);

    void setToolbarImageVisible(int winIndex, int btnType, int visibility);

    void showToolbarImage(int winIndex, int btnType, String imagePath);


    int getPageCount();


    int getPageCellNumber();

    int getCurrentPage();

    void switchToPage(int page);


    /**
     * playAsync returns nothing while play returns an int, so only the synchronous form reports an
     * outcome through its return value.
     */
    void playAsync(int winIndex);

    int play(int winIndex);

    void stopAsync(int winIndex);

    int stop(int winIndex);

    void playCurPageAsync();

    void stopCurPageAsync();


    void pauseCurPageAsync();

    void resumeCurPageAsync();

    void translate(int winIndex, float dx, float dy);

    float getTranslateX(int winIndex);

    float getTranslateY(int winIndex);

    /**
     * Takes an int type rather than a float factor, while getScale reports the current scale as a
     * float.
     */
    void scale(int windIndex, int type);

    float getScale(int winIndex);

    void pauseAsync(int winIndex);

    void pause(int winIndex);


    int seek(int winIndex, Time time);

    void seekAsync(int winIndex, Time time);
    void resumeAsync(int winIndex);

    int resume(int winIndex);

    long getCurTime(int winIndex);

    void resumeWindow(int index);

    void maximizeWindow(int index);

    /**
     * Takes no index, so it reports one state for the whole component rather than one per window.
     */
    boolean isWindowMaximized();

    int playAudio(int winIndex);

    int stopAudio(int winIndex);

    void closeAllAudio();

    void setFreezeMode(boolean enable);


    boolean chooseAudio(int winIndex, int channel, boolean open);

    int getAudioChannelNum(int winIndex);
    void setCloseUserFunction(boolean isCustom);

    int snapShot(int winIndex, String path);

    int startRecord(int winIndex, String path, int mode);

    int stopRecord(int winIndex);

    boolean isRecording(int winIndex);
    void enableEZoom(int winIndex);

    void disableEZoom(int winIndex);

    void setCoordinateData(int winIndex, WinCoordinateInfo mWinCoordinateInfo);

    void notifyPTZEvent(int winIndex, Direction direction);

    void enablePTZ(int winIndex);

    void disablePTZ(int winIndex);

    void enableSitPostion(int winIndex);

    void disableSitPostion(int winIndex);

    /**
     * The sdFirst and async flags are passed together, so this one method covers both the
     * synchronous and the asynchronous switch.
     */
    boolean switcherPlayer(int winIndex, boolean sdFirst, boolean async);

    long setRealPlayPolicy(int winIndex, int confLevel, int buffLevel, int playType);

    void setPlaySpeed(int winIndex, float speed);

    float getPlaySpeed(int winIndex);

    void playNextFrame(int winIndex);

    void playContinuousFrame(int winIndex);

    boolean endFisEye(int winIndex);

    boolean enableFishEye(int winIndex);

    boolean startFishEye(int winIndex, float zoom, float mode);

    void disableFishEye(int winIndex);

    void doingFishEye(int winIndex, float height, float width);

    boolean fishEyeSetOptInfo(int winIndex, int mode, int param1);

    /**
     * Returns only a boolean, so any data beyond success must come through the caller-supplied
     * int[][] arguments.
     */
    boolean fishEyeGetOptInfo(int winIndex, int height, int width, int num, int mode, int[][] params, int[][] fishEyeOptInfo);

    boolean fishEyeMove(int winIndex, int x, int y, int z, int[][] info);

    boolean fishEyeRotate(int winIndex, int mode, int speed, int[][] info);

    boolean fishEyeDragPic(int winIndex, int x, int y, int z, int mode, int[][] info);

    boolean fishEyeExtend(int winIndex, int mode, int speed, int addScale, int[][] info);

    boolean fishEyeCheckPointPosition(int winIndex, int x, int y, int mode);


    void setLogEnable(boolean enable);

    void setLongClickEnable(boolean enable);

    boolean isStreamPlayed(int winIndex);
    void changePlayParams(int winIndex, String playParams);



    int appendRecFile(int winIndex, String appendPath);

    /**
     * Takes a single IWindowListener; the contract declares no way to register more than one at a
     * time.
     */
    void setWindowListener(IWindowListener iWindowListener);

}
