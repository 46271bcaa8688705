/*
 * Forwards a window-based video playback API to one lazily created PlayManager held in a single
 * field. createPlayManager or either init overload builds it, and unitPlayManager calls its uninit
 * and clears the field, so calls made afterwards do nothing until a new manager is created. Every
 * public method checks that field first; with no manager, void methods do nothing and
 * value-returning methods return a fixed fallback: 1 for most int operation results, -1 or 0 for
 * index, status and layout queries, and false or null for most other queries. Most methods pass
 * their arguments through unchanged, while getWindowMaxed, isWindowMax, enableFishEye and
 * disableFishEye combine several manager calls.
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IDeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class PlayManagerProxy {

    /**
     * The only state this proxy holds. It is null before createPlayManager or init and after
     * unitPlayManager, and every other method checks it before use.
     */
    private PlayManager playManager = null;


    public PlayManagerProxy() {
    }

    /**
     * Does nothing when a manager already exists, so calling it again keeps the current instance
     * and everything already set on it.
     */
    public void createPlayManager() {
        if (playManager == null) {
            playManager = new PlayManager();
        }
    }

    /**
     * Clears the field even when it was already null, so a second call does nothing. A later
     * createPlayManager builds a fresh instance, and listeners and settings from the old one are
     * not carried over.
     */
    public void unitPlayManager() {
        if (playManager != null) {
            playManager.uninit();
        }
        playManager = null;
    }

    /**
     * Creates the manager if needed and then initialises it with the window. Calling init again
     * reuses the same instance and runs its init a second time.
     */
    public void init(Context context, PlayWindow playWindow) {
        createPlayManager();
        if (playManager != null) {
            playManager.init(context, playWindow);
        }
    }

    /**
     * Same as the two-argument init, but also passes an explicit window width and height to the
     * manager's init.
     */
    public void init(Context context, int windowWidth, int windowHeight, PlayWindow playWindow) {
        createPlayManager();
        if (playManager != null) {
            playManager.init(context, windowWidth, windowHeight, playWindow);
        }
    }

    /**
     * Like every setter below, this is dropped without error when no manager exists, so
     * configuration must come after init or createPlayManager.
     */
    public void setLogEnable(boolean enable) {
        if (null != playManager) {
            playManager.setLogEnable(enable);
        }
    }

    public void setRequestTimeOut(int second) {
        if (null != playManager) {
            playManager.setRequestTimeOut(second);
        }
    }

    public void setToolbarHeight(int height) {
        if (null != playManager) {
            playManager.setToolbarHeight(height);
        }
    }

    public void setToolBarRecordIndex(int index) {
        if (null != playManager) {
            playManager.setToolBarRecordIndex(index);
        }
    }

    public void setToolBarTalkIndex(int index) {
        if (null != playManager) {
            playManager.setToolBarTalkIndex(index);
        }
    }

    public void setToolBarAudioIndex(int index) {
        if (null != playManager) {
            playManager.setToolBarAudioIndex(index);
        }
    }

    public void setFreezeMode(boolean need) {
        if (null != playManager) {
            playManager.setFreezeMode(need);
        }
    }

    public void setShowProgress(boolean need) {
        if (null != playManager) {
            playManager.setShowProgress(need);
        }
    }

    public void setCustomStopPlay(boolean flag) {
        if (null != playManager) {
            playManager.setCustomStopPlay(flag);
        }
    }

    public void setRetainEmpty(boolean isRetain) {
        if (null != playManager) {
            playManager.setRetainEmpty(isRetain);
        }
    }

    /**
     * Passes the row and column counts through unchanged; this proxy does not check them.
     */
    public void setCellWindowCount(int row, int column) {
        if (null != playManager) {
            playManager.setCellWindowCount(row, column);
        }
    }

    /**
     * The split mode and page index are forwarded as given; getSpliteMode and getCurrentPage read
     * the results back.
     */
    public void setSplitMode(int spliteMode, int pageIndex) {
        if (null != playManager) {
            playManager.setSplitMode(spliteMode, pageIndex);
        }
    }

    /**
     * Listeners live on the manager instance, so they must be set again after unitPlayManager
     * followed by a new init.
     */
    public void setOnPTZListener(IPTZListener onPTZListener) {
        if (null != playManager) {
            playManager.setOnPTZListener(onPTZListener);
        }
    }

    public void setOnMediaPlayListener(IMediaPlayListener onMediaPlayListener) {
        if (null != playManager) {
            playManager.setOnMediaPlayListener(onMediaPlayListener);
        }
    }

    public void setOnOperationListener(IOperationListener onOperationListener) {
        if (null != playManager) {
            playManager.setOnOperationListener(onOperationListener);
        }
    }

    public void setOnTalkListener(ITalkListener onTalkListener) {
        if (null != playManager) {
            playManager.setOnTalkListener(onTalkListener);
        }
    }

    public void setOnUserNoteListener(IUserNoteListener onUserNoteListener) {
        if (null != playManager) {
            playManager.setOnUserNoteListener(onUserNoteListener);
        }
    }

    /**
     * Returns null both when no manager exists and when the manager returns null, so callers
     * cannot tell the two cases apart.
     */
    public Camera getCamera(int windowIndex) {
        if (null != playManager) {
            return playManager.getCamera(windowIndex);
        }

        return null;
    }

    /**
     * The manager's result code comes back unchanged; 1 is returned only when no manager exists.
     */
    public int addCamera(int windowIndex, Camera camera) {
        if (null != playManager) {
            return playManager.addCamera(windowIndex, camera);
        }

        return 1;
    }

    /**
     * The list is passed as is, with no null or empty check here.
     */
    public int addCameras(List<Camera> cameras) {
        if (null != playManager) {
            return playManager.addCameras(cameras);
        }

        return 1;
    }

    /**
     * camIndex is forwarded to addBrotherCamera under the same name; the proxy does not check its
     * range.
     */
    public int addBrotherCamera(int camIndex, Camera camera) {
        if (null != playManager) {
            return playManager.addBrotherCamera(camIndex, camera);
        }

        return 1;
    }

    public int addBrotherCameras(List<Camera> cameras) {
        if (null != playManager) {
            return playManager.addBrotherCameras(cameras);
        }

        return 1;
    }

    /**
     * Forwards to the manager's play for a single window, using the same fallback of 1 as the
     * other int operations.
     */
    public int playSingle(int windowIndex) {
        if (null != playManager) {
            return playManager.play(windowIndex);
        }

        return 1;
    }

    /**
     * The URL is forwarded without validation to the window's appendRecFile.
     */
    public int appendRecFile(int windowIndex, String url) {
        if (null != playManager) {
            return playManager.appendRecFile(windowIndex, url);
        }

        return 1;
    }

    public void setFormat(int windowIndex, int format) {
        if (null != playManager) {
            playManager.setFormat(windowIndex, format);
        }
    }

    /**
     * Forwards to playCurPage; no result is returned, so failures are not reported through this
     * call.
     */
    public void playCurpage() {
        if (null != playManager) {
            playManager.playCurPage();
        }
    }

    /**
     * Forwards to the manager's stop for one window.
     */
    public int stopSingle(int windowIndex) {
        if (null != playManager) {
            return playManager.stop(windowIndex);
        }

        return 1;
    }

    /**
     * Always passes false to stopAll, so this proxy cannot select the other value of that flag.
     */
    public void stopAll() {
        if (null != playManager) {
            playManager.stopAll(false);
        }
    }

    /**
     * Maps to the manager's removeStop with the given index.
     */
    public int removeCamera(int camIndex) {
        if (null != playManager) {
            return playManager.removeStop(camIndex);
        }

        return 1;
    }

    /**
     * Always passes true to removeAll; there is no overload that passes false.
     */
    public void removeAllCamera() {
        if (null != playManager) {
            playManager.removeAll(true);
        }
    }

    /**
     * The synchronous variant, which returns the manager's result code; resumeAsync forwards
     * without a result.
     */
    public int resume(int windowIndex) {
        if (null != playManager) {
            return playManager.resume(windowIndex);
        }

        return 1;
    }

    public void resumeAsync(int windowIndex) {
        if (null != playManager) {
            playManager.resumeAsync(windowIndex);
        }
    }

    /**
     * The synchronous variant, which returns a result code; pauseAsync returns nothing.
     */
    public int pause(int windowIndex) {
        if (null != playManager) {
            return playManager.pause(windowIndex);
        }

        return 1;
    }

    public void pauseAsync(int windowIndex) {
        if (null != playManager) {
            playManager.pauseAsync(windowIndex);
        }
    }

    public void setPlaySpeed(int windowIndex, float speed) {
        if (null != playManager) {
            playManager.setPlaySpeed(windowIndex, speed);
        }
    }

    /**
     * Returns -1f as a sentinel when no manager exists instead of any speed reported by the
     * manager.
     */
    public float getPlaySpeed(int windowIndex) {
        if (null != playManager) {
            return playManager.getPlaySpeed(windowIndex);
        }

        return -1f;
    }

    public void seekByTime(int windowIndex, long millisecond) {
        if (null != playManager) {
            playManager.seekByTime(windowIndex, millisecond);
        }
    }

    /**
     * Same as the two-argument seekByTime, but also forwards the seekImmediately flag.
     */
    public void seekByTime(int windowIndex, long millisecond, boolean seekImmediately) {
        if (null != playManager) {
            playManager.seekByTime(windowIndex, millisecond, seekImmediately);
        }
    }

    public void changePlayParams(int windowIndex, String playParams) {
        if (null != playManager) {
            playManager.changePlayParams(windowIndex, playParams);
        }
    }

    public int openAudio(int windowIndex) {
        if (null != playManager) {
            return playManager.openAudio(windowIndex);
        }

        return 1;
    }

    public int closeAudio(int windowIndex) {
        if (null != playManager) {
            return playManager.closeAudio(windowIndex);
        }

        return 1;
    }

    /**
     * Starts a talk session that is not bound to a play window, pairing the talk parameters with
     * the SDK talker listener; stopTalk() without arguments ends it.
     */
    public int startTalk(AudioBaseTalk audioBaseTalk, LCOpenSDK_TalkerListener talkerListener) {
        if (null != playManager) {
            return playManager.startTalkwithoutPlayWindow(audioBaseTalk, talkerListener);
        }

        return 1;
    }

    public int stopTalk() {
        if (null != playManager) {
            return playManager.stopTalkwithoutPlayWindow();
        }

        return 1;
    }

    /**
     * Window-bound talk; stop it with stopTalk(windowIndex), not the no-argument stopTalk.
     */
    public int startTalk(int windowIndex, AudioBaseTalk audioBaseTalk) {
        if (null != playManager) {
            return playManager.startTalk(windowIndex, audioBaseTalk);
        }

        return 1;
    }

    public int stopTalk(int windowIndex) {
        if (null != playManager) {
            return playManager.stopTalk(windowIndex);
        }

        return 1;
    }

    /**
     * Returns false when no manager exists; otherwise the manager decides from the window and the
     * native error string.
     */
    public boolean isOptHandleOKFromTalk(int windowIndex, String nativeLastError) {
        if (null != playManager) {
            return playManager.isOptHandleOKFromTalk(windowIndex, nativeLastError);
        }

        return false;
    }

    /**
     * The path array and fileNum are passed as given; this proxy does not check that fileNum
     * matches the array length.
     */
    public int startRecord(int windowIndex, String[] filePath, int fileNum) {
        if (null != playManager) {
            return playManager.startRecord(windowIndex, filePath, fileNum);
        }

        return 1;
    }

    public int stopRecord(int windowIndex) {
        if (null != playManager) {
            return playManager.stopRecord(windowIndex);
        }

        return 1;
    }

    /**
     * The picture path and HD flag are forwarded without checks.
     */
    public int snapShot(int windowIndex, String picPath, boolean hdEnable) {
        if (null != playManager) {
            return playManager.snapShot(windowIndex, picPath, hdEnable);
        }

        return 1;
    }

    /**
     * The proxy's name differs from the manager's setEnablePtz.
     */
    public int setPTZEnable(int windowIndex, boolean enable) {
        if (null != playManager) {
            return playManager.setEnablePtz(windowIndex, enable);
        }

        return 1;
    }

    /**
     * Forwards to setEnableElectronZoom, the same call that enableFishEye and disableFishEye use
     * to switch zoom off and on.
     */
    public int setEZoomEnable(int windowIndex, boolean enable) {
        if (null != playManager) {
            return playManager.setEnableElectronZoom(windowIndex, enable);
        }

        return 1;
    }

    public int setSitPositionEnable(int windowIndex, boolean enable) {
        if (null != playManager) {
            return playManager.setEnableSitPosition(windowIndex, enable);
        }

        return 1;
    }




    public void maximizeWindow(int windowIndex) {
        if (null != playManager) {
            playManager.maximizeWindow(windowIndex);
        }
    }

    public void resumeWindow(int windowIndex) {
        if (null != playManager) {
            playManager.resumeWindow(windowIndex);
        }
    }

    public void setResumeFlag(int windowIndex, boolean flag) {
        if (null != playManager) {
            playManager.setResumeFlag(windowIndex, flag);
        }
    }

    public void setNeedOpenAudio(int windowIndex, boolean flag) {
        if (null != playManager) {
            playManager.setNeedOpenAudio(windowIndex, flag);
        }
    }

    public boolean isNeedOpenAudio(int windowIndex) {
        if (null != playManager) {
            return playManager.isNeedOpenAudio(windowIndex);
        }

        return false;
    }

    /**
     * Named differently from the manager's setPlayed, and isStreamPlayed reads it back through
     * isPlayed.
     */
    public void setStreamPlayed(int windowIndex, boolean flag) {
        if (null != playManager) {
            playManager.setPlayed(windowIndex, flag);
        }
    }

    public boolean isStreamPlayed(int windowIndex) {
        if (null != playManager) {
            return playManager.isPlayed(windowIndex);
        }

        return false;
    }

    public void setPlaying(int windowIndex, boolean flag) {
        if (null != playManager) {
            playManager.setPlaying(windowIndex, flag);
        }
    }

    public boolean isPlaying(int windowIndex) {
        if (null != playManager) {
            return playManager.isPlaying(windowIndex);
        }

        return false;
    }

    /**
     * Stores a progress value for the window; getCurrentProgress returns 0 when no manager exists.
     */
    public void setCurrentProgress(int windowIndex, long progress) {
        if (null != playManager) {
            playManager.setCurrentProgress(windowIndex, progress);
        }
    }

    public long getCurrentProgress(int windowIndex) {
        if (null != playManager) {
            return playManager.getCurrentProgress(windowIndex);
        }

        return 0;
    }

    public void setPause(int windowIndex, boolean pause) {
        if (null != playManager) {
            playManager.setPause(windowIndex, pause);
        }
    }

    public boolean isPause(int windowIndex) {
        if (null != playManager) {
            return playManager.isPause(windowIndex);
        }

        return false;
    }

    /**
     * Unlike isPause, the fallback here is true, so without a manager a window counts as paused by
     * the user but not as paused.
     */
    public boolean isPauseByUser(int windowIndex) {
        if (null != playManager) {
            return playManager.isPauseByUser(windowIndex);
        }

        return true;
    }

    public boolean isOpenPTZ(int windowIndex) {
        if (null != playManager) {
            return playManager.isOpenPtz(windowIndex);
        }

        return false;
    }

    public boolean isOpenFishEye(int windowIndex) {
        if (null != playManager) {
            return playManager.isOpenFishEye(windowIndex);
        }

        return false;
    }

    public boolean isOpenSitPosition(int windowIndex) {
        if (null != playManager) {
            return playManager.isOpenSitPosition(windowIndex);
        }

        return false;
    }

    public boolean isRecording(int windowIndex) {
        if (null != playManager) {
            return playManager.isRecording(windowIndex);
        }

        return false;
    }

    public boolean isTalking(int windowIndex) {
        if (null != playManager) {
            return playManager.isTalking(windowIndex);
        }

        return false;
    }

    public boolean isOpenAudio(int windowIndex) {
        if (null != playManager) {
            return playManager.isOpenAudio(windowIndex);
        }

        return false;
    }

    /**
     * Returns the selected window only while the manager reports a maximized window. Example:
     * maximized with window 3 selected gives 3, and not maximized gives -1, the same value as when
     * no manager exists.
     */
    public int getWindowMaxed() {
        if (null != playManager) {
            if (playManager.isWindowMax()) {
                return playManager.getSelectedWindowIndex();
            }
        }

        return -1;
    }

    /**
     * True only when some window is maximized and it is the selected one. Example: selected index
     * 2 and windowIndex 1 gives false, even though a window is maximized.
     */
    public boolean isWindowMax(int windowIndex) {
        if (null != playManager) {
            if (playManager.isWindowMax()) {
                return windowIndex == playManager.getSelectedWindowIndex();
            }
        }

        return false;
    }

    public boolean isResumeFlag(int windowIndex) {
        if (null != playManager) {
            return playManager.isResumeFlag(windowIndex);
        }

        return false;
    }

    /**
     * hasTalking reports any window; getTalkingIndex gives which window, or -1 when no manager
     * exists.
     */
    public boolean hasTalking() {
        if (null != playManager) {
            return playManager.hasTalking();
        }

        return false;
    }

    public int getTalkingIndex() {
        if (null != playManager) {
            return playManager.getTalkingIndex();
        }

        return -1;
    }

    /**
     * Returns -1 when no manager exists; otherwise the manager's value is returned unchanged.
     */
    public int getOpenPTZIndex() {
        if (null != playManager) {
            return playManager.getOpenPTZIndex();
        }

        return -1;
    }

    public int getOpenFishEyeIndex() {
        if (null != playManager) {
            return playManager.getOpenFishEyeIndex();
        }

        return -1;
    }

    public boolean hasRecording() {
        if (null != playManager) {
            return playManager.hasRecording();
        }

        return false;
    }

    public boolean hasOpenAudio() {
        if (null != playManager) {
            return playManager.hasOpenAudio();
        }

        return false;
    }

    /**
     * Returns false without a manager, so with no manager both isAllNotPlaying and isPlaying
     * report false.
     */
    public boolean isAllNotPlaying() {
        if (null != playManager) {
            return playManager.isAllNotPlaying();
        }

        return false;
    }


    /**
     * Returns null when no manager exists, so callers must null-check before reading channel data.
     */
    public WindowChannelInfo getWindowChannelInfo(int windowsIndex) {
        if (null != playManager) {
            return playManager.getWindowChannelInfo(windowsIndex);
        }

        return null;
    }






    /**
     * Returns null, not an empty list, when no manager exists.
     */
    public List<WindowChannelInfo> getAllWindowChannelInfos() {
        if (null != playManager) {
            return playManager.getAllWindowChannelInfos();
        }
        return null;
    }





    /**
     * The map, keyed by Integer, is handed over as is.
     */
    public void addExtandAttributeInfo(HashMap<Integer, Hashtable<String, Object>> attributeInfosMap) {
        if (null != playManager) {
            playManager.addExtandAttributeInfo(attributeInfosMap);
        }
    }
    /**
     * Returns 0 when no manager exists.
     */
    public int getStreamType(int windowIndex) {
        if (null != playManager) {
            return playManager.getStreamType(windowIndex);
        }

        return 0;
    }
    /**
     * Selection goes through onWindowUserClick, the same entry point as a user tap on a window.
     */
    public void setSelectWindow(int windowsIndex) {
        if (null != playManager) {
            playManager.onWindowUserClick(windowsIndex);
        }

    }

    /**
     * The fallback 0 is also a usable window index, so a 0 result does not show whether a manager
     * exists.
     */
    public int getSelectedWindowIndex() {
        if (null != playManager) {
            return playManager.getSelectedWindowIndex();
        }

        return 0;
    }

    public int getSpliteMode() {
        if (null != playManager) {
            return playManager.getSpliteMode();
        }

        return 0;
    }

    public int getPageCellNumber() {
        if (null != playManager) {
            return playManager.getPageCellNumber();
        }

        return 0;
    }
    public int getCurrentPage() {
        if (null != playManager) {
            return playManager.getCurrentPage();
        }

        return 0;
    }
    public int getPageCount() {
        if (null != playManager) {
            return playManager.getPageCount();
        }

        return 0;
    }
    /**
     * Converts between position and window index through the manager; both directions fall back to
     * 0.
     */
    public int getWindowIndexByPosition(int position) {
        if (null != playManager) {
            return playManager.getWinIndexByPosition(position);
        }

        return 0;
    }

    public int getWindowPositionByIndex(int windowIndex) {
        if (null != playManager) {
            return playManager.getWinPositionByIndex(windowIndex);
        }

        return 0;
    }

    /**
     * The colour int is passed through without conversion.
     */
    public void setCellWindowBorderColor(int color) {
        if (null != playManager) {
            playManager.setCellWindowBorderColor(color);
        }
    }





    /**
     * The key string is forwarded per window without checks.
     */
    public void setEncryptKey(int windowIndex,String key){
        if (null != playManager) {
            playManager.setEncryptKey(windowIndex,key);
        }
    }

    /**
     * The varargs reach the manager as an array; a call with no extra arguments passes an empty
     * array.
     */
    public void setCustomView(int windowsIndex, CustomBaseView customview, int... calibratorPointNum) {
        if (null != playManager) {
            playManager.setCustomView(windowsIndex,customview,calibratorPointNum);
        }
    }

    /**
     * Tagged variant that attaches the view under a tag; the tag overloads of getCustomView,
     * showCustomView, hideCutomView and releaseCutomView look it up again.
     */
    public void addCustomView(int windowsIndex, CustomBaseView customview, String tag, int... calibratorPointNum) {
        if (null != playManager) {
            playManager.addCustomView(windowsIndex,customview,tag,calibratorPointNum);
        }
    }

    public CustomBaseView getCustomView(int windowsIndex) {
        if (null != playManager) {
            return playManager.getCustomView(windowsIndex);
        }
        return null;
    }

    public CustomBaseView getCustomView(int windowsIndex, String tag) {
        if (null != playManager) {
            return playManager.getCustomView(windowsIndex, tag);
        }
        return null;
    }
    /**
     * Untagged overload, the counterpart of setCustomView.
     */
    public void showCustomView(int windowIndex) {
        if (null != playManager) {
            playManager.showCustomView(windowIndex);
        }
    }

    public void showCustomView(int windowIndex, String tag) {
        if (null != playManager) {
            playManager.showCustomView(windowIndex,tag);
        }
    }

    public void hideCutomView(int windowIndex) {
        if (null != playManager) {
             playManager.hideCutomView(windowIndex);
        }

    }

    public void hideCutomView(int windowIndex, String tag) {
        if (null != playManager) {
            playManager.hideCutomView(windowIndex,tag);
        }

    }

    /**
     * Release forwards for one window; the tagged overload below targets a single tagged view.
     */
    public void releaseCutomView(int windowIndex) {
        if (null != playManager) {
             playManager.releaseCutomView(windowIndex);
        }

    }

    public void releaseCutomView(int windowIndex, String tag) {
        if (null != playManager) {
            playManager.releaseCutomView(windowIndex,tag);
        }

    }

    /**
     * Order matters: reset any scaling transform, switch electronic zoom off, then try to enable
     * fish-eye and store the outcome. Zoom stays off even when enabling fish-eye fails.
     */
    public boolean enableFishEye(int windowIndex) {
        if (null == playManager) {
            return false;
        }
        float scale = playManager.getScale(windowIndex);
        // Exact float comparison with 1. Example: a scale of 2.0 triggers setIdentity, and exactly
        // 1.0 skips it.
        if (scale != 1) {
            playManager.setIdentity(windowIndex);//先还原矩阵
        }
        playManager.setEnableElectronZoom(windowIndex, false);
        boolean isSuccess = playManager.enableFishEye(windowIndex);
        // Records the real result so that isOpenFishEye matches whether fish-eye actually started.
        playManager.setOpenFishEye(windowIndex, isSuccess);
        return isSuccess;
    }


    /**
     * Reverses enableFishEye: zoom is switched back on before fish-eye is disabled, and the open
     * flag is cleared whatever the outcome.
     */
    public void disableFishEye(int windowIndex) {
        if (null == playManager) {
            return;
        }
        playManager.setEnableElectronZoom(windowIndex, true);
        playManager.disableFishEye(windowIndex);
        playManager.setOpenFishEye(windowIndex, false);
    }

    /**
     * Returns false when no manager exists; otherwise the manager's boolean passes through.
     */
    public boolean fishEyeSetOptInfo(int windowIndex, int x, int y) {
        if (null == playManager) {
            return false;
        }
        return playManager.fishEyeSetOptInfo(windowIndex, x, y);
    }

    /**
     * Arrays are passed by reference, so anything the manager writes into m_OptInfoList or
     * pointList is visible to the caller; without a manager they are left untouched.
     */
    public boolean fishEyeGetOptInfo(int windowIndex, int m_Width, int m_Height, int channelWidth, int channelHeight, int[][] m_OptInfoList, int[][] pointList) {
        if (null == playManager) {
            return false;
        }
        return playManager.fishEyeGetOptInfo(windowIndex, m_Width, m_Height, channelWidth, channelHeight, m_OptInfoList, pointList);
    }

    public boolean fishEyeCheckPointPosition(int windowIndex, int channelWidth, int channelHeight, int mode) {
        if (null == playManager) {
            return false;
        }
        return playManager.fishEyeCheckPointPosition(windowIndex, channelWidth, channelHeight, mode);
    }

    /**
     * The start and end points and the option array are forwarded unchanged.
     */
    public boolean fishEyeDragPic(int windowIndex, int Startx, int Starty, int Endx, int Endy, int[][] m_OptInfoList) {
        if (null == playManager) {
            return false;
        }
        return playManager.fishEyeDragPic(windowIndex, Startx, Starty, Endx, Endy, m_OptInfoList);
    }


    /**
     * Direction, command and step are forwarded as raw ints; their meaning is defined by the
     * manager.
     */
    public boolean fishEyeMove(int windowIndex, int direction, int command, int step, int[][] m_OptInfoList) {
        if (null == playManager) {
            return false;
        }
        return playManager.fishEyeMove(windowIndex, direction, command, step, m_OptInfoList);
    }

    public boolean fishEyeExtend(int windowIndex, int targetX, int targetY, int distance, int[][] m_OptInfoList) {
        if (null == playManager) {
            return false;
        }
        return playManager.fishEyeExtend(windowIndex, targetX, targetY, distance, m_OptInfoList);
    }

    public boolean fishEyeRotate(int windowIndex, int streamType, int index, int[][] m_OptInfoList) {
        if (null == playManager) {
            return false;
        }
        return playManager.fishEyeRotate(windowIndex, streamType, index, m_OptInfoList);
    }

    /**
     * Returns early without a manager; the coordinate object is forwarded as is.
     */
    public void setCoordinateData(int windowIndex, WinCoordinateInfo coordinateData) {
        if (null == playManager) {
            return;
        }
        playManager.setCoordinateData(windowIndex, coordinateData);
    }

    /**
     * Forwards the starting point and returns false without a manager; doingFishEye and endFisEye
     * take the movement and the end for the same window.
     */
    public boolean startFishEye(int windowIndex, float pointX, float pointY)
    {
        if(null != playManager) {
            return playManager.startFishEye(windowIndex, pointX, pointY);
        }
        return false;
    }

    public void doingFishEye(int windowIndex, float moveX, float moveY)
    {
        if(null != playManager) {
            playManager.doingFishEye(windowIndex, moveX, moveY);
        }
    }

    public boolean endFisEye(int windowIndex)
    {
        if(null != playManager) {
            return playManager.endFisEye(windowIndex);
        }
        return false;
    }

    /**
     * Returns false without a manager; both flags are forwarded unchanged.
     */
    public boolean switcherPlayer(int winIndex, boolean isOIP, boolean isDirectMode){
        if(null == playManager) {
            return false;
        }
        return playManager.switcherPlayer(winIndex, isOIP, isDirectMode);
    }

    public void setDecodeEngine(int winIndex, int engine){
        if(playManager != null) {
            playManager.setDecodeEngine(winIndex, engine);
        }
    }

    public void setSEnhanceMode(int winIndex, int mode){
        if(playManager != null) {
            playManager.setSEnhanceMode(winIndex, mode);
        }
    }

    /**
     * Keeps the -1 default unless a manager exists to replace it.
     */
    public int getPlayerStatus(int winIndex){
        int status = -1;
        if(null != playManager) {
            status = playManager.getPlayerStatus(winIndex);
        }
        return status;
    }

    /**
     * Returns a long and uses -1 as the fallback; cacheTime and cacheCount are forwarded
     * unchanged.
     */
    public long setRealPlayPolicy(int winIndex, int policy, int cacheTime, int cacheCount){
        long status = -1;
        if(null != playManager) {
            status = playManager.setRealPlayPolicy(winIndex, policy, cacheTime, cacheCount);
        }
        return status;
    }

    /**
     * playNextFrame and playContinuousFrame forward per window and return nothing.
     */
    public void playNextFrame(int winIndex){
        if(null != playManager) {
            playManager.playNextFrame(winIndex);
        }
    }

    public void playContinuousFrame(int winIndex){
        if(null != playManager) {
            playManager.playContinuousFrame(winIndex);
        }
    }

    public void setCloseUserFunction(boolean isClose){
        if(null != playManager) {
            playManager.setCloseUserFunction(isClose);
        }
    }

    public void setWindowSwapInMoving(boolean isInMoving){
        if(null != playManager) {
            playManager.setWindowSwapInMoving(isInMoving);
        }
    }

    /**
     * Both log levels are forwarded as raw ints.
     */
    public void setPlaySDKLog(int sdkLogLevel, int userLogLevel){
        if(null != playManager) {
            playManager.setPlaySDKLog(sdkLogLevel, userLogLevel);
        }
    }

    /**
     * playHandle and loginHandle are caller-supplied arrays that serve as out parameters; without
     * a manager they stay unchanged and false is returned.
     */
    public boolean getPlayAndLoginHandle(int winIndex, long[] playHandle, long[] loginHandle){
        boolean isSuccess = false;
        if(null != playManager) {
            isSuccess = playManager.getPlayAndLoginHandle(winIndex, playHandle, loginHandle);
        }
        return isSuccess;
    }

    /**
     * False unless a manager exists and accepts the code and string.
     */
    public boolean isOptHandleOK(int code, String str) {
        boolean isSuccess = false;
        if(null != playManager){
            isSuccess = playManager.isOptHandleOK(code, str);
        }
        return isSuccess;
    }

    public boolean isFishEyeStream(int winIndex){
        boolean isSuccess = false;
        if(null != playManager){
            isSuccess = playManager.isFishEyeStream(winIndex);
        }
        return isSuccess;
    }

    /**
     * Returns false without a manager; the width and height are forwarded without checks.
     */
    public boolean setViewProportion(int windowIndex, int windowWidth, int windowHeight) {
        boolean isSuccess = false;
        if(null != playManager) {
            isSuccess = playManager.setViewProportion(windowIndex, windowWidth, windowHeight);
        }
        return isSuccess;
    }


    /**
     * The audio number and useIPC flag are forwarded unchanged; the result starts as false.
     */
    public boolean chooseAudio(int winIndex, int iAudioNum, boolean useIPC) {
        boolean isSuccess = false;
        if(null != playManager) {
            isSuccess = playManager.chooseAudio(winIndex, iAudioNum, useIPC);
        }
        return isSuccess;
    }

    /**
     * -1 marks the case where no manager exists to report a channel count.
     */
    public int getAudioChannelNum(int winIndex){
        int channelNum = -1;
        if(null != playManager) {
            channelNum = playManager.getAudioChannelNum(winIndex);
        }
        return channelNum;
    }

    /**
     * Forwards the given status type to the window's stop display.
     */
    public void showPlayStop(int winIndex, PlayStatusType status){
        if(null != playManager) {
            playManager.showPlayStop(winIndex, status);
        }
    }

    /**
     * Returns true without a manager, unlike most boolean queries here, which default to false.
     */
    public boolean isDispatchTouchEvent(){
        if(null != playManager){
            return playManager.isDispatchTouchEvent();
        }
        return true;
    }

    public void setDispatchTouchEvent(boolean isDispatch){
        if(null != playManager){
            playManager.setDispatchTouchEvent(isDispatch);
        }
    }

    /**
     * Forwards a double click on the given window to the manager.
     */
    public void doubleClick(int windowIndex){
        if(null != playManager){
            playManager.doubleClick(windowIndex);
        }
    }

    public void setVideoFitXY(boolean isFitXY){
        if(null != playManager){
            playManager.setVideoFitXY(isFitXY);
        }
    }

    /**
     * Stored on the manager through setDeleteViewListener, so it is lost with the instance on
     * unitPlayManager.
     */
    public void setDeleteListener(IDeleteViewListener deleteListener){
         if(null != playManager){
             playManager.setDeleteViewListener(deleteListener);
         }
    }

    /**
     * Forwards the flag; it is dropped when no manager exists, like the other setters.
     */
    public void setNeedDeleteLayout(boolean isNeedDelete){
        if (null != playManager) {
            playManager.setNeedDeleteLayout(isNeedDelete);
        }
    }
}
