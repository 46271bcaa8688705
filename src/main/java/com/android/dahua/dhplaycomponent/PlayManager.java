/*
 * Runs video playback across a grid of play windows. It keeps one state record per window in
 * mChnlMap, keyed by window index, passes each command to the PlayWindow view, and keeps the
 * stored flags, toolbar button flashing and IUserNoteListener callbacks in step with every
 * command. Call init first, since many methods use mPlayWindow directly; then add cameras, play,
 * and finally uninit. A window index names a window, while a position is its slot in the grid; the
 * view converts between the two, and the page logic works on positions. Sound and talk exclude
 * each other: opening sound closes sound on other windows and stops talks, starting a talk stops
 * other talks, and stopping a stream first ends its talk, recording and sound.
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceView;

import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.StreamType;
import com.android.dahua.dhplaycomponent.playManagerInner.AudioTalkerListener;
import com.android.dahua.dhplaycomponent.playManagerInner.PlayWindowListener;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IDeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IRemoveWinListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance drives one PlayWindow. The Handler created at construction binds to the Looper of
 * the constructing thread, so posted view updates run on that thread.
 */
public class PlayManager
{
    /**
     * Values for the type argument of showRanderCurPage. Page change hides the page being left and
     * reshows the new one. Max hides every other playing window. Resume only reshows the current
     * page.
     */
    public static final int TypeChangePage = 0;
    
    public static final int TypeChangeMax = 1;
    
    public static final int TypeChangeResume = 2;
    
    /**
     * The grid view that commands go to. init sets it; uninit detaches its listener but does not
     * clear the field.
     */
    private PlayWindow mPlayWindow;
    
    /**
     * Per-window playback state, keyed by window index rather than grid position. The flag setters
     * ignore a window with no entry, and the flag getters answer false or 0 for it. The loops here
     * iterate it directly; its iterators are weakly consistent, so they do not throw on concurrent
     * changes, and their order is unspecified.
     */
    private ConcurrentHashMap<Integer, WindowChannelInfo> mChnlMap = new ConcurrentHashMap<Integer, WindowChannelInfo>();
    
    /**
     * The single talk session, shared by window talks and by the windowless talk. stopTalk,
     * releaseAudioTalker and stopTalkwithoutPlayWindow set it back to null.
     */
    private AudioTalker mAudioTalker;
    
    /**
     * Receives the view's callbacks and holds a reference back to this manager. reSetState is
     * called for a window after each stop, remove, replace or hide, and reSetAllState after
     * removeAll.
     */
    private PlayWindowListener mPlayWindowListener;
    
    /**
     * Posts the spinner and refresh-button changes from showPlayRequest, showStreamPlayed and
     * showPlayStop to this Handler's thread, so those entry points can be called from other
     * threads.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Created in init and used by snapShot to play the shutter sound; uninit sets it to null.
     */
    private PlayManagerHelper helper;
    
    /**
     * Handed to each AudioTalkerListener in startTalk, so a listener set after a talk has started
     * only reaches later talks.
     */
    private ITalkListener mITalkListener;
    
    /**
     * Optional observer told when recording, sound and talk start and stop. Every call is
     * null-checked, and -1 stands for the talk that has no play window.
     */
    private IUserNoteListener mIUserNoteListener;
    
    /**
     * Only setToolbarHeight sets this, and nothing sets it back to false. While it is false, every
     * toolbar text, visibility and button-flash call is skipped. init sets a height of 0 on the
     * view directly and leaves this flag false.
     */
    private boolean isToolbarShow = false;
    
    /**
     * Copied into closeByUser on each window that is stopped. When it is true, the show methods
     * later keep those windows hidden instead of resuming them.
     */
    private boolean mOpenCloseUserFunction = false;
    
    /**
     * When false, showWaitProgress returns without showing the spinner; hideWaitProgress ignores
     * it.
     */
    private boolean isShowProgress = true;
    
    /**
     * Toolbar button slots flashed for recording, talk and sound. They default to 0, 1 and 2, and
     * the three index setters below change them.
     */
    private int toolBarRecordIndex = 0;
    
    private int toolBarTalkIndex = 1;
    
    private int toolBarAudioIndex = 2;
    
    /**
     * Sets up a 1 by 1 grid. Unlike the four-argument form, it also registers a remove listener,
     * so a window the view removes is stopped and dropped from mChnlMap through removeStop.
     */
    public void init(Context context, PlayWindow playWindow)
    {
        init(context, 1, 1, playWindow);
        playWindow.setRemoveListener(new IRemoveWinListener()
        {
            @Override
            public void onRemoveWindow(int winIndex)
            {
                removeStop(winIndex);
            }
        });
    }
    
    /**
     * Must run before nearly every other method, since they use helper, mPlayWindow and
     * mPlayWindowListener. The toolbar height starts at 0, so toolbar calls have no effect until
     * setToolbarHeight is called.
     */
    public void init(Context context, int roW, int colum, PlayWindow playWindow)
    {
        helper = new PlayManagerHelper(context);
        //设置回调
        mPlayWindow = playWindow;
        mPlayWindow.init(roW, colum, 0);
        mPlayWindow.setToolbarHeight(0);
        mPlayWindowListener = new PlayWindowListener(this);
        mPlayWindow.setWindowListener(mPlayWindowListener);
    }

    /**
     * Tears down in this order: helper, then the view (uninit, then listener detach), then the
     * talker, then the window listener. mChnlMap, mPlayWindow and mIUserNoteListener are left as
     * they are. helper is used without a null check, so uninit needs a prior init.
     */
    public void uninit()
    {
        helper.uninit();
        helper = null;
        if(mPlayWindow != null)
        {
            mPlayWindow.uninit();
            mPlayWindow.setWindowListener(null);
        }
        if(mAudioTalker != null)
        {
            mAudioTalker.destroy();
        }
        if(mPlayWindowListener != null)
        {
            mPlayWindowListener.uninit();
            mPlayWindowListener = null;
        }
        mITalkListener = null;
    }

    public void setLogEnable(boolean isOpen)
    {
        if(mPlayWindow != null)
        {
            mPlayWindow.setLogEnable(isOpen);
        }
    }
    
    /**
     * Does nothing before init, because the window listener does not exist yet.
     */
    public void setRequestTimeOut(int timeOut)
    {
        if (mPlayWindowListener != null)
        {
            mPlayWindowListener.setTimeOut(timeOut);
        }
    }
    
    public void setFreezeMode(boolean freeze)
    {
        mPlayWindow.setFreezeMode(freeze);
    }
    
    public void setCellWindowCount(int width, int height)
    {
        mPlayWindow.setCellWindowCount(width, height);
    }
    
    public void setSplitMode(int row, int columm)
    {
        mPlayWindow.setSplitMode(row, columm);
    }
    
    /**
     * Affects only later showWaitProgress calls; a spinner already on screen stays until it is
     * hidden.
     */
    public void setShowProgress(boolean isShowProgress)
    {
        this.isShowProgress = isShowProgress;
    }

    public void setCustomStopPlay(boolean playStop)
    {
        mPlayWindow.setCustomStopPlay(playStop);
    }
    
    public void setRetainEmpty(boolean isRetain)
    {
        mPlayWindow.setRetainEmpty(isRetain);
    }

    /**
     * This setter and the two after it drop the listener when called before init or after uninit,
     * because the window listener does not exist then.
     */
    public void setOnPTZListener(IPTZListener l)
    {
        if (mPlayWindowListener != null)
        {
            mPlayWindowListener.setOnPTZListener(l);
        }
    }
    
    public void setOnMediaPlayListener(IMediaPlayListener l)
    {
        if (mPlayWindowListener != null)
        {
            mPlayWindowListener.setOnMediaPlayListener(l);
        }
    }

    public void setOnOperationListener(IOperationListener l)
    {
        if (mPlayWindowListener != null)
        {
            mPlayWindowListener.setOnOperationListener(l);
        }
    }
    
    /**
     * Stored here rather than in the window listener, so unlike the three setters above it is kept
     * even before init.
     */
    public void setOnTalkListener(ITalkListener l)
    {
        mITalkListener = l;
    }
    
    public void setOnUserNoteListener(IUserNoteListener l)
    {
        mIUserNoteListener = l;
    }
    
    public void setDeleteViewListener(IDeleteViewListener l)
    {
        mPlayWindow.setDeleteViewListener(l);
    }
    
    /**
     * The only place that enables toolbar updates. Any height, 0 included, sets isToolbarShow.
     */
    public void setToolbarHeight(int height)
    {
        mPlayWindow.setToolbarHeight(height);
        isToolbarShow = true;
    }
    
    /**
     * Like the other toolbar setters below, this is dropped until setToolbarHeight has run.
     */
    public void setToolbarExInfo(int index, String info)
    {
        if(isToolbarShow)
        {
            mPlayWindow.setToolbarExInfo(index, info);
        }
    }
    
    public void setToolbarText(int index, String text)
    {
        if(isToolbarShow)
        {            
            mPlayWindow.setToolbarText(index, text);
        }
    }
    
    public void setToolbarVisible(int index, int visibility)
    {
        if(isToolbarShow)
        {
            mPlayWindow.setToolbarVisible(index, visibility);
        }
    }
    
    public void setAllCellTollbarVisible(int visibility)
    {
        if(isToolbarShow)
        {
            mPlayWindow.setAllCellToolbarVisible(visibility);
        }
    }
    
    public void setToolBarRecordIndex(int recordIndex)
    {
        this.toolBarRecordIndex = recordIndex;
    }
    
    public void setToolBarTalkIndex(int talkIndex)
    {
        this.toolBarTalkIndex = talkIndex;
    }
    
    public void setToolBarAudioIndex(int audioIndex)
    {
        this.toolBarAudioIndex = audioIndex;
    }
    
    /**
     * Returns null both for an unknown window and for an entry without a camera. The second get
     * guards against the entry being removed between containsKey and get.
     */
    public Camera getCamera(int winIndex)
    {
        return mChnlMap.containsKey(winIndex) && null != mChnlMap.get(winIndex) ? mChnlMap.get(winIndex).getCameraParam() : null;
    }
    
    /**
     * Always returns 0. For an occupied window, the old stream is stopped and removed through
     * removeStop, the listener state is reset, and the view swaps the camera in place with
     * replaceCamera. A new window goes through the view's addCamera instead. In both cases the new
     * record carries only the index and the camera, so nothing plays until play is called.
     */
    public int addCamera(int winIndex, Camera cameraParam)
    {
        WindowChannelInfo info = new WindowChannelInfo();
        info.setWinIndex(winIndex);
        info.setCameraParam(cameraParam);
        if(mChnlMap.containsKey(winIndex))
        {
            removeStop(winIndex);
            if (mPlayWindowListener != null)
            {
                mPlayWindowListener.reSetState(winIndex);
            }
            // The new record is stored even if removeStop could not stop the old stream, so the
            // map never keeps the old camera.
            mChnlMap.put(winIndex, info);
            mPlayWindow.replaceCamera(winIndex, cameraParam);
        }else
        {
            mChnlMap.put(winIndex, info);
            mPlayWindow.addCamera(winIndex, cameraParam);
        }
        return 0;
    }
    
    /**
     * Returns 1 for a null or empty list and leaves the current windows alone. Otherwise it
     * removes every window with a synchronous stop and fills grid positions in list order.
     * Example: three cameras land at positions 0, 1 and 2, each keyed by the window index the view
     * reports for that slot.
     */
    public int addCameras(List<Camera> cameraParams)
    {
        if(null == cameraParams || cameraParams.size() == 0)
        {            
            return 1;
        }else
        {
            removeAll(false);
            for (int i = 0; i < cameraParams.size(); i++)
            {
                Camera camera = cameraParams.get(i);
                int winIndex = mPlayWindow.getWinIndex(i);
                WindowChannelInfo info = new WindowChannelInfo();
                info.setWinIndex(winIndex);
                info.setCameraParam(camera);
                mChnlMap.put(winIndex, info);
                mPlayWindow.addCamera(winIndex, camera);
            }
            return 0;
        }
    }
    
    /**
     * Returns 1 when the window has no main camera. A brother camera is only attached next to an
     * existing entry, both in the record and in the view.
     */
    public int addBrotherCamera(int winIndex, Camera brotherCameraParam)
    {
        if(mChnlMap.containsKey(winIndex))
        {
            WindowChannelInfo info = mChnlMap.get(winIndex);
            if(info != null)
            {
                info.setBrotherCameraParam(brotherCameraParam);
            }
            mPlayWindow.addBrotherCamera(winIndex, brotherCameraParam);
            return 0;
        }else
        {            
            return 1;
        }
    }
    
    /**
     * Pairs element i with the window at grid position i, the same mapping addCameras uses, so the
     * two lists line up by order. Returns 0 for any non-empty list, even when some positions have
     * no main camera and are skipped.
     */
    public int addBrotherCameras(List<Camera> brotherCameraParams)
    {
        if(null == brotherCameraParams || brotherCameraParams.size() == 0)
        {            
            return 1;
        }else
        {
            for(int i = 0; i < brotherCameraParams.size(); i++)
            {
                Camera camera = brotherCameraParams.get(i);
                int winIndex = mPlayWindow.getWinIndex(i);
                addBrotherCamera(winIndex, camera);
            }
            return 0;
        }
    }

    // 多窗口的扩展属性
    public void addExtandAttributeInfo(HashMap<Integer, Hashtable<String, Object>> extandAttributes)
    {
        // Outer keys are window indices; inner maps go from attribute name to value. Values are
        // stored only for windows already in mChnlMap, but the device state is pushed to the view
        // for each attribute of each listed window. Null entries and empty maps are skipped.
        if(extandAttributes == null || extandAttributes.isEmpty())
        {
            return ;
        }
        for(Map.Entry<Integer, Hashtable<String, Object>> attributeEntry : extandAttributes.entrySet())
        {
            int winIndex = attributeEntry.getKey();
            Hashtable<String, Object> extandAttribute = attributeEntry.getValue();
            if(extandAttribute != null)
            {
                for(Map.Entry<String, Object> attributeInfo : extandAttribute.entrySet())
                {
                    String key = attributeInfo.getKey();
                    Object value = attributeInfo.getValue();
                    if (mChnlMap.containsKey(winIndex))
                    {
                        mChnlMap.get(winIndex).setExtandAttributeValue(key, value);
                    }
                    if(mPlayWindow != null)
                    {
                        // Recomputed from the stored is_offline_device value on every attribute,
                        // so the last pass for a window reflects everything stored for it.
                        mPlayWindow.setDeviceState(winIndex, isDeviceOffline(winIndex));
                    }
                }
            }
        }
    }
    
    /**
     * True only when the window exists and its is_offline_device attribute is the Boolean true. A
     * missing key, null, or any other type counts as online. showRefreshBtn uses this to keep the
     * refresh button off offline devices.
     */
    private boolean isDeviceOffline(int winIndex)
    {
        if (mChnlMap.containsKey(winIndex))
        {
            Object obj = mChnlMap.get(winIndex).getExtandAttributeValue("is_offline_device");
            if (obj != null && obj instanceof Boolean)
            {
                return ((Boolean)obj).booleanValue();
            }
        }
        return false;
    }
    
    /**
     * 开始播放当前页面
     */
    public void playCurPage()
    {
        // Page p with n cells covers positions p*n up to (p+1)*n - 1. Example: with 4 cells on
        // page 1, mapped windows at positions 4 to 7 that are not playing are started, and then
        // every mapped window whose position lies outside 4 to 7 is stopped asynchronously.
        int curPageIndex = mPlayWindow.getCurrentPage();
        int pageCellNum = mPlayWindow.getPageCellNumber();
        int begin = pageCellNum * curPageIndex;
        int end = pageCellNum * (curPageIndex + 1);
        for (int i = begin; i < end; i++)
        {
            int winIndex = mPlayWindow.getWinIndex(i);
            if (mChnlMap.containsKey(winIndex) && !mChnlMap.get(winIndex).isPlaying())
            {
                play(winIndex);
            }
        }
        // 切换页，停止不可见页面的播放
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            int winIndex = info.getWinIndex();
            // The position is looked up from the view for each mapped window, because a window's
            // slot is not its index. The range test uses the same begin and end as the play loop
            // above.
            int position = mPlayWindow.getWinPosition(winIndex);
            if(position >= begin && position < end)
            {
                continue;
            }else
            {                
                // For a window that is not playing, stopAsync still ends its talk, recording,
                // sound and PTZ before returning early.
                stopAsync(winIndex);
            }
        }
    }

    /**
     * 播放通道，发送异步播放请求
     *
     * @param winIndex
     * @return
     */
    public int play(int winIndex)
    {
        // Always returns 0. The view starts the stream asynchronously, while the flags below are
        // set at once, before any stream arrives, marking the window playing, unpaused and not
        // closed by the user. A window missing from mChnlMap is still asked to play.
        mPlayWindow.playAsync(winIndex);
        if (mChnlMap.containsKey(winIndex))
        {
            mChnlMap.get(winIndex).setPlaying(true);
        }

        if (mChnlMap.containsKey(winIndex))
        {
            mChnlMap.get(winIndex).setPause(false);
        }

        if (mChnlMap.containsKey(winIndex))
        {
            mChnlMap.get(winIndex).setCloseByUser(false);
        }

        return 0;
    }
    
    /**
     * 连续录像
     * @param winIndex
     * @param fileName
     * @return
     */
    public int appendRecFile(int winIndex, String fileName)
    {
        return mPlayWindow.appendRecFile(winIndex, fileName);
    }

    /**
     * 快进，未实现
     *
     * @param winIndex
     * @return
     */
    public int fastPlay(int winIndex)
    {
        return 0;
    }

    /**
     * 慢放，未实现
     *
     * @param winIndex
     * @return
     */
    public int slowPlay(int winIndex)
    {
        return 0;
    }
    
    public void setFormat(int winIndex, int format)
    {
        mPlayWindow.setFormat(winIndex, format);
    }
    
    public SurfaceView getIndexView(int winIndex)
    {
        return mPlayWindow.getIndexView(winIndex);
    }

    public SurfaceView getPositionView(int position)
    {
        return null;
    }

    /**
     * 分辨率变化调用
     * @param winIndex
     * @param width
     * @param height
     */
    public void onResolutionChanged(int winIndex, int width, int height)
    {
        // Fixes the surface buffer to the stream's size. getIndexView must return a view for this
        // window, since its holder is used without a null check.
        getIndexView(winIndex).getHolder().setFixedSize(width, height);
    }

    public void showPlayRander(int winIndex)
    {
        mPlayWindow.showPlayRander(winIndex);
    }

    public void hidePlayRander(int winIndex)
    {
        mPlayWindow.hidePlayRander(winIndex);
    }

    /**
     *
     * @param curIndex
     * @param prePageIndex
     */
    public void showRanderCurPage(int curIndex, int prePageIndex, int type)
    {
        // Reshows or hides rendering when the layout changes, without restarting streams; local
        // cameras are the exception, being stopped and played again. curIndex is the page to show
        // and prePageIndex the page being left; prePageIndex is only read for TypeChangePage.
        int pageCellNum = mPlayWindow.getPageCellNumber();
        // Every playing window other than the selected one is hidden: its stream keeps running,
        // but its recording, sound, talk and PTZ are dropped. A CloudBaseRTCamera whose camera ID
        // is LocalCamera is stopped outright instead.
        if (type == TypeChangeMax)
        {
            //上一页最大化显示需要暂停其它窗口
            List<Integer> pl = getPlayingWindow();
            for (int playIndex : pl)
            {
                if (playIndex != getSelectedWindowIndex())
                {
                    if(mChnlMap.get(playIndex).getCameraParam() instanceof CloudBaseRTCamera
                            && ((CloudBaseRTCamera)mChnlMap.get(playIndex).getCameraParam()).getCameraParam().getCameraID().equals("LocalCamera"))
                    {
                        stop(playIndex);
                    }else
                    {
                        hidePlayWindow(playIndex);
                    }
                }
            }
        }
        if (type == TypeChangePage)
        {
            int begin = pageCellNum * prePageIndex;
            int end = pageCellNum * (prePageIndex + 1);
            for (int i = begin; i < end; i++)
            {
                int winIndex = mPlayWindow.getWinIndex(i);
                hidePlayWindow(winIndex);
            }
        }
        // For each mapped window on the shown page, a window closed by the user stays hidden.
        // Otherwise it is marked playing, unpaused unless the view reports a user pause, and given
        // its sound back if it lost it while hidden and is the selected window.
        if (type == TypeChangePage || type == TypeChangeResume)
        {
            int begin = pageCellNum * curIndex;
            int end = pageCellNum * (curIndex + 1);
            for (int i = begin; i < end; i++)
            {
                int winIndex = mPlayWindow.getWinIndex(i);
                if (mChnlMap.containsKey(winIndex))
                {
                    if (mChnlMap.get(winIndex).isCloseByUser())
                    {
                        mPlayWindow.hidePlayRander(winIndex);
                        continue;
                    }
                    mChnlMap.get(winIndex).setPlaying(true);
                    if (!isPauseByUser(winIndex))
                    {
                        mChnlMap.get(winIndex).setPause(false);
                    }
                    // hidePlayWindow sets needOpenAudio when sound was on. Only the selected
                    // window reopens its sound here; the others keep the flag for a later show.
                    if (mChnlMap.get(winIndex).isNeedOpenAudio())
                    {
                        if (getSelectedWindowIndex() == winIndex)
                        {
                            openAudio(winIndex);
                            mChnlMap.get(winIndex).setOpenAudio(true);
                            if (isToolbarShow)
                            {
                                mPlayWindow.startToolbarBtnFlash(winIndex, toolBarAudioIndex, FlashMode.Normal);
                            }
                        }
                    }
                    // A local camera was stopped when it was hidden, so it is played again. A
                    // placeholder playback camera gets the failed state with a refresh button. Any
                    // other camera only resumes rendering.
                    if(mChnlMap.get(winIndex).getCameraParam() instanceof CloudBaseRTCamera
                            && ((CloudBaseRTCamera)mChnlMap.get(winIndex).getCameraParam()).getCameraParam().getCameraID().equals("LocalCamera"))
                    {
                        play(winIndex);
                    }else if(mChnlMap.get(winIndex).getCameraParam() instanceof LCPBCamera 
                            && ((LCPBCamera)mChnlMap.get(winIndex).getCameraParam()).isPlaceHolder())
                    {
                        showPlayStop(winIndex, PlayStatusType.ePlayFailed);
                    }else
                    {                        
                        mPlayWindow.showPlayRander(winIndex);
                    }
                }
            }
        }
    }

    public void showSpliteWIndow( int pageCellNum, int pageIndex, int spliteCount, int spliteIndex)
    {
        // When a page holds at least as many cells as a split group, the page is shown directly.
        // Otherwise the split group spliteIndex is walked: positions on the page are shown and the
        // rest of the group is hidden.
        if (pageCellNum >= spliteCount)
        {
            //显示某一页
            int end = pageCellNum * (pageIndex + 1);
            for (int i = pageIndex * pageCellNum; i < end; i++)
            {
                int winIndex = mPlayWindow.getWinIndex(i);
                if (mChnlMap.containsKey(winIndex))
                {
                    if (mChnlMap.get(winIndex).isCloseByUser())
                    {
                        mPlayWindow.hidePlayRander(winIndex);
                        continue;
                    }
                    // Here rendering is shown before the flags are set, and local cameras get no
                    // replay, unlike in showRanderCurPage.
                    if(mChnlMap.get(winIndex).getCameraParam() instanceof LCPBCamera 
                            && ((LCPBCamera)mChnlMap.get(winIndex).getCameraParam()).isPlaceHolder())
                    {
                        showPlayStop(winIndex, PlayStatusType.ePlayFailed);
                    }else
                    {                        
                        mPlayWindow.showPlayRander(winIndex);
                    }
                    mChnlMap.get(winIndex).setPlaying(true);
                    if (!isPauseByUser(winIndex))
                    {
                        mChnlMap.get(winIndex).setPause(false);
                    }
                    if (mChnlMap.get(winIndex).isNeedOpenAudio())
                    {
                        if (getSelectedWindowIndex() == winIndex)
                        {
                            openAudio(winIndex);
                            mChnlMap.get(winIndex).setOpenAudio(true);
                            if (isToolbarShow)
                            {
                                mPlayWindow.startToolbarBtnFlash(winIndex, toolBarAudioIndex, FlashMode.Normal);
                            }
                        }
                    }
                }
            }
        } else
        {
            //在所有窗口上分割
            int tmpEnd = spliteCount * (spliteIndex + 1);
            // Example: 1 cell per page, page 5, groups of 4, group 1. The loop walks positions 4
            // to 7, shows position 5, and hides 4, 6 and 7, whose streams keep running but lose
            // render, recording, sound, talk and PTZ.
            int begin = pageCellNum * pageIndex;
            int end = pageCellNum * (pageIndex + 1);
            for (int i = spliteCount * spliteIndex; i < tmpEnd; i++)
            {
                int tmpWinIndex = mPlayWindow.getWinIndex(i);
                //需要显示的窗口
                if (begin <= i && i < end)
                {
                    if (mChnlMap.containsKey(tmpWinIndex))
                    {
                        if (mChnlMap.get(tmpWinIndex).isCloseByUser())
                        {
                            mPlayWindow.hidePlayRander(tmpWinIndex);
                            continue;
                        }
                        if(mChnlMap.get(tmpWinIndex).getCameraParam() instanceof LCPBCamera 
                                && ((LCPBCamera)mChnlMap.get(tmpWinIndex).getCameraParam()).isPlaceHolder())
                        {
                            showPlayStop(tmpWinIndex, PlayStatusType.ePlayFailed);
                        }else
                        {                            
                            mPlayWindow.showPlayRander(tmpWinIndex);
                        }
                        mChnlMap.get(tmpWinIndex).setPlaying(true);
                        if (!isPauseByUser(tmpWinIndex))
                        {
                            mChnlMap.get(tmpWinIndex).setPause(false);
                        }
                        if (mChnlMap.get(tmpWinIndex).isNeedOpenAudio())
                        {
                            if (getSelectedWindowIndex() == tmpWinIndex)
                            {
                                openAudio(tmpWinIndex);
                                mChnlMap.get(tmpWinIndex).setOpenAudio(true);
                                if (isToolbarShow)
                                {
                                    mPlayWindow.startToolbarBtnFlash(tmpWinIndex, toolBarAudioIndex, FlashMode.Normal);
                                }
                            }
                        }
                    }
                } else
                {
                    hidePlayWindow(tmpWinIndex);
                }
            }
        }
    }

    /**
     * Hides one window's rendering without stopping its stream. It first ends recording, sound,
     * talk and PTZ. An unmapped window is left alone.
     */
    private void hidePlayWindow(int tmpWinIndex)
    {
        if (mChnlMap.containsKey(tmpWinIndex))
        {
            if (mChnlMap.get(tmpWinIndex).isRecording())
            {
                stopRecord(tmpWinIndex);
                mChnlMap.get(tmpWinIndex).setRecording(false);
                if (isToolbarShow)
                {
                    mPlayWindow.stopToolbarBtnFlash(tmpWinIndex, toolBarRecordIndex, FlashMode.Shining);
                }
                if (mIUserNoteListener != null)
                {
                    mIUserNoteListener.onRecordStop(tmpWinIndex);
                }
            }
            // closeAudio clears needOpenAudio, so it has to be set back to true after that call;
            // the show methods read it to reopen sound when the window returns.
            if (mChnlMap.get(tmpWinIndex).isOpenAudio())
            {
                closeAudio(tmpWinIndex);
                mChnlMap.get(tmpWinIndex).setNeedOpenAudio(true);
                if (isToolbarShow)
                {
                    mPlayWindow.stopToolbarBtnFlash(tmpWinIndex, toolBarAudioIndex, FlashMode.Normal);
                }
            }
            // stopTalk destroys the shared talker only if this window is the one marked talking.
            if (mChnlMap.get(tmpWinIndex).isTalking())
            {
                stopTalk(tmpWinIndex);
                mChnlMap.get(tmpWinIndex).setTalking(false);
                if (isToolbarShow)
                {
                    mPlayWindow.stopToolbarBtnFlash(tmpWinIndex, toolBarTalkIndex, FlashMode.Normal);
                }
            }
            if (mChnlMap.get(tmpWinIndex).isOpenPtz())
            {
                setEnablePtz(tmpWinIndex, false);
                mChnlMap.get(tmpWinIndex).setOpenPtz(false);
            }
            // Only the render is hidden and the listener state is reset; the stream itself is not
            // stopped.
            mPlayWindow.hidePlayRander(tmpWinIndex);
            if (mPlayWindowListener != null)
            {
                mPlayWindowListener.reSetState(tmpWinIndex);
            }
        }
    }

    /**
     * 停止并移除窗口
     *
     * @param winIndex
     */
    public int removeStop(int winIndex)
    {
        // Returns 1 for an unknown window, otherwise the result of stop. The entry and the view's
        // camera are removed only when stop returns 0, so a failed stop leaves the window in place
        // for another try.
        if(mChnlMap.containsKey(winIndex))
        {
            int ret = stop(winIndex);
            if(ret == 0)
            {
                mChnlMap.remove(winIndex);
                mPlayWindow.removeCamera(winIndex);
                if (mPlayWindowListener != null)
                {
                    mPlayWindowListener.reSetState(winIndex);
                }
            }
            return ret;
        }else
        {
            return 1;
        }
    }

    /**
     * 关闭并移除所有窗口
     */
    public int removeAll(boolean isChangePlayer)
    {
        // isChangePlayer makes stopAll stop asynchronously. Cameras and entries are cleared
        // whatever stopAll returns, and stopAll always returns 0, so this does too.
        int ret = stopAll(isChangePlayer);
        mPlayWindow.clearCameras();
        mChnlMap.clear();
        if (mPlayWindowListener != null)
        {
            mPlayWindowListener.reSetAllState();
        }
        return ret;
    }

    /**
     * 停止播放通道异步
     *
     * @param winIndex
     */
    public void stopAsync(int winIndex)
    {
        // Ends talk, recording, sound and PTZ before the stream. Unlike stop, a window that is not
        // playing returns before the listener reset and the refresh button, and no result is
        // reported.
        stopTalk(winIndex);
        stopRecord(winIndex);
        closeAudio(winIndex);
        WindowChannelInfo info = mChnlMap.get(winIndex);
        if(info != null)
        {
            if (info.isOpenPtz())
            {
                setEnablePtz(winIndex, false);
                info.setOpenPtz(false);
            }

            if (!info.isPlaying())
            {
                return;
            }
            
            mPlayWindow.stopAsync(winIndex);
            // closeByUser follows mOpenCloseUserFunction. With that feature on, the show methods
            // keep this window hidden until play clears the flag.
            info.setCloseByUser(mOpenCloseUserFunction);
            info.setPlaying(false);
            info.setPlayed(false);
            info.setPause(false);
        }
        if (mPlayWindowListener != null)
        {
            mPlayWindowListener.reSetState(winIndex);
        }
        // showRefreshBtn checks the map itself, so an unknown window gets no button.
        showRefreshBtn(winIndex);
    }

    /**
     * 停止播放通道
     *
     * @param winIndex
     * @return
     */
    public int stop(int winIndex)
    {
        // Same teardown as stopAsync, but it waits on the view's stop and returns its result. A
        // mapped window that is not playing returns 0 without touching the view. An unmapped
        // window also skips the view, but still resets the listener state and returns 0.
        stopTalk(winIndex);
        stopRecord(winIndex);
        closeAudio(winIndex);
        WindowChannelInfo info = mChnlMap.get(winIndex);
        int ret = 0;
        if(info != null && info.isOpenPtz())
        {
            setEnablePtz(winIndex, false);
            info.setOpenPtz(false);
        }

        if(null != info && !info.isPlaying() )
        {
            return 0;
        }

        if(null != info)
        {            
            ret = mPlayWindow.stop(winIndex);
            info.setCloseByUser(mOpenCloseUserFunction);
            info.setPlaying(false);
            info.setPlayed(false);
            info.setPause(false);
        }
        if (mPlayWindowListener != null)
        {
            mPlayWindowListener.reSetState(winIndex);
        }
        showRefreshBtn(winIndex);
        return ret;
    }

    /**
     * 关闭页面上所有窗口播放
     */
    public int stopAll(boolean isChangePlayer)
    {
        // Sound is closed for all windows in one call to the view. Then each record has its talk,
        // recording, PTZ and playback stopped, and openAudio is cleared on every record without
        // onSoundClose callbacks. Always returns 0.
        mPlayWindow.closeAllAudio();
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            // The talk flag is cleared when stopTalk returns 0, which it does in every case.
            if (info.isTalking())
            {
                int ret = stopTalk(info.getWinIndex());
                if (ret == 0)
                {
                    info.setTalking(false);
                    if(isToolbarShow)
                    {
                        mPlayWindow.stopToolbarBtnFlash(info.getWinIndex(), toolBarTalkIndex, FlashMode.Normal);
                    }   
                }
            }
            // Calls the view directly rather than stopRecord, so the flag, the flash and
            // onRecordStop are handled here.
            if (info.isRecording())
            {
                mPlayWindow.stopRecord(info.getWinIndex());
                info.setRecording(false);
                if(isToolbarShow)
                {
                    mPlayWindow.stopToolbarBtnFlash(info.getWinIndex(), toolBarRecordIndex, FlashMode.Shining);
                }
                if (mIUserNoteListener != null)
                {
                    mIUserNoteListener.onRecordStop(info.getWinIndex());
                }
            }
            if(info.isOpenPtz())
            {
                setEnablePtz(info.getWinIndex(), false);
                info.setOpenPtz(false);
            }
            if (info.isPlaying())
            {
                // With isChangePlayer true the stop is asynchronous; the result of either call is
                // ignored.
                if(!isChangePlayer)
                {          
                    mPlayWindow.stop(info.getWinIndex());
                }else
                {                    
                    mPlayWindow.stopAsync(info.getWinIndex());
                }
                WindowChannelInfo info1 = mChnlMap.get(info.getWinIndex());
                if(null != info1)
                {
                    info1.setCloseByUser(mOpenCloseUserFunction);
                }
                info.setPlaying(false);
                info.setPlayed(false);
                info.setPause(false);
                showRefreshBtn(info.getWinIndex());
            }
            info.setOpenAudio(false);
            if(isToolbarShow)
            {
                mPlayWindow.stopToolbarBtnFlash(info.getWinIndex(), toolBarAudioIndex, FlashMode.Normal);
            }
        }
        return 0;
    }

    /**
     * 暂停播放通道
     *
     * @param winIndex
     * @return
     */
    public int pause(int winIndex)
    {
        // Returns 1 unless the window is playing and not already paused. An active recording is
        // stopped first, and resuming does not restart it.
        WindowChannelInfo info = mChnlMap.get(winIndex);
        if(null != info && info.isPlaying() && !info.isPause())
        {
            if (info.isRecording())
            {
                stopRecord(winIndex);
            }
            mPlayWindow.pause(winIndex);
            info.setPause(true);
            return 0;
        }else
        {
            return 1;
        }
    }

    /**
     * 暂停播放异步
     *
     * @param winIndex
     */
    public void pauseAsync(int winIndex)
    {
        // Same checks and recording stop as pause, but the view pauses without waiting and nothing
        // is returned.
        if (!mChnlMap.containsKey(winIndex) || !mChnlMap.get(winIndex).isPlaying() || mChnlMap.get(winIndex).isPause())
        {
            return;
        }

        if (mChnlMap.get(winIndex).isRecording())
        {
            stopRecord(winIndex);
        }

        mPlayWindow.pauseAsync(winIndex);
        mChnlMap.get(winIndex).setPause(true);
    }

    /**
     * 恢复播放通道
     *
     * @param winIndex
     * @return
     */
    public int resume(int winIndex)
    {
        // Returns 1 unless the window is both playing and paused.
        if(mChnlMap.containsKey(winIndex) && mChnlMap.get(winIndex).isPlaying() && mChnlMap.get(winIndex).isPause())
        {
            mPlayWindow.resume(winIndex);
            mChnlMap.get(winIndex).setPause(false);
            return 0;
        }else
        {
            return 1;
        }
    }

    /**
     * 恢复播放异步
     *
     * @param winIndex
     */
    public void resumeAsync(int winIndex)
    {
        if (!mChnlMap.containsKey(winIndex) || !mChnlMap.get(winIndex).isPlaying() || !mChnlMap.get(winIndex).isPause())
        {
            return;
        }
        mPlayWindow.resumeAsync(winIndex);
        mChnlMap.get(winIndex).setPause(false);
    }

    /**
     * 设置播放速度
     *
     * @param nWinIndex
     * @param fSpeed
     * @return
     */
    public float setPlaySpeed(int nWinIndex, float fSpeed)
    {
        // Always returns 0. The speed reaches the view only for a mapped window; getPlaySpeed
        // reads it back, or gives -1 for an unmapped window.
        if (mChnlMap.containsKey(nWinIndex))
        {
            mPlayWindow.setPlaySpeed(nWinIndex, fSpeed);
        }
        return 0;
    }

    /**
     * 获取播放速度
     *
     * @param nWinIndex
     * @return
     */
    public float getPlaySpeed(int nWinIndex)
    {
        if (mChnlMap.containsKey(nWinIndex))
        {
            return mPlayWindow.getPlaySpeed(nWinIndex);
        }
        return -1;
    }

    public List<WindowChannelInfo> getAllWindowChannelInfos()
    {
        // The list is new, but its elements are the map's own WindowChannelInfo objects, so
        // changing them changes this manager's state. Order follows the map's unspecified
        // iteration order.
        List<WindowChannelInfo> ls = new ArrayList<WindowChannelInfo>();
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            ls.add(entry.getValue());
        }
        return ls;
    }

    /**
     * 显示正在请求进度条
     *
     * @param winIndex
     */
    public void showPlayRequest(final int winIndex)
    {
        // Posted to the Handler's thread; shows the spinner and hides any refresh button for the
        // window.
        mHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                showWaitProgress(winIndex);
                hideRefreshBtn(winIndex);
            }
        });
    }

    /**
     * 流通知 播放出现
     * @param winIndex
     */
    public void showStreamPlayed(final int winIndex)
    {
        mHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                hideWaitProgress(winIndex);
            }
        });
    }

    /**
     * 流通知 播放停止
     * @param winIndex
     */
    public void showPlayStop(final int winIndex, PlayStatusType errNumber)
    {
        // Only a network abort or a failed play leads to a refresh button; any other status is
        // ignored. The post runs later, and if the window was removed by then, showRefreshBtn does
        // nothing.
        if (errNumber == PlayStatusType.eNetworkaAbort || errNumber == PlayStatusType.ePlayFailed)
        {
            mHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    showRefreshBtn(winIndex);
                }
            });
        }
    }

    private void showWaitProgress(int winIndex)
    {
        // Acts only on a mapped window whose view is a CellWindow with a play cell present.
        if (!mChnlMap.containsKey(winIndex) || !isShowProgress)
        {
            return;
        }

        IWindow iWindow = mPlayWindow.getWindow(winIndex);
        if (iWindow != null && iWindow instanceof CellWindow)
        {
            if (((CellWindow) iWindow).getCellPlayWin() != null)
            {
                iWindow.showWaitProgress();
            }
        }
    }

    private void hideWaitProgress(int winIndex)
    {
        if (!mChnlMap.containsKey(winIndex))
        {
            return;
        }

        IWindow iWindow = mPlayWindow.getWindow(winIndex);
        if (iWindow != null && iWindow instanceof CellWindow)
        {
            if (((CellWindow) iWindow).getCellPlayWin() != null)
            {
                iWindow.hideWaitProgress();
            }
        }
    }

    private void showRefreshBtn(int winIndex)
    {
        if (!mChnlMap.containsKey(winIndex))
        {
            return;
        }

        IWindow iWindow = mPlayWindow.getWindow(winIndex);
        if (iWindow != null && iWindow instanceof CellWindow)
        {
            if (((CellWindow) iWindow).getCellPlayWin() != null)
            {
                // Offline devices never get a refresh button, based on their is_offline_device
                // attribute.
                if (!isDeviceOffline(winIndex))
                {                    
                    iWindow.showRefreshBtn();
                }
            }
        }
    }

    private void hideRefreshBtn(int winIndex)
    {
        if (!mChnlMap.containsKey(winIndex))
        {
            return;
        }

        IWindow iWindow = mPlayWindow.getWindow(winIndex);
        if (iWindow != null && iWindow instanceof CellWindow)
        {
            if (((CellWindow) iWindow).getCellPlayWin() != null)
            {
                iWindow.hideRefreshBtn();
            }
        }
    }

    /**
     * @param winIndex
     * @param seekTime
     * @return
     */
    public int seekByTime(int winIndex, long seekTime)
    {
        return seekByTime(winIndex, seekTime, false);
    }

    /**
     * @param winIndex
     * @param seekTime
     * @return
     */
    public int seekByTime(int winIndex, long seekTime, boolean isPlay)
    {
        // Always returns 0. It seeks asynchronously when the window is playing, or when isPlay is
        // true even if it is not; the two-argument form passes false.
        WindowChannelInfo info = mChnlMap.get(winIndex);
        if (info == null)
        {
            return 0;
        }
        if(isPlay || info.isPlaying())
        {            
            Time t = new Time(seekTime);
            mPlayWindow.seekAsync(winIndex, t);
        }
        return 0;
    }
    
    /**
     * 解密key
     * @param winIndex
     * @param psk
     */
    public void setEncryptKey(int winIndex, String psk)
    {
        mPlayWindow.setEncryptKey(winIndex, psk);
    }

    /**
     * 切换播放参数
     *
     * @param winIndex
     * @param cameraParam
     */
    public void changePlayParams(int winIndex, String cameraParam)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.changePlayParams(winIndex, cameraParam);
        }
    }

    /**
     * 打开音频
     * @param winIndex
     * @return
     */
    public int openAudio(int winIndex)
    {
        // Only one window plays sound. Sound on every other window is closed and every active talk
        // is stopped before the view starts this window's audio. Returns 1 with no view or when
        // playAudio fails. The flag, flash and onSoundOpen follow only a success on a mapped
        // window.
        if(mPlayWindow == null)
        {
            return 1;
        }
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if (info.isOpenAudio())
            {
                if(info.getWinIndex() != winIndex)
                {                
                    closeAudio(info.getWinIndex());
                }
            }
            if (info.isTalking())
            {
                int ret = stopTalk(info.getWinIndex());
                if(mChnlMap.containsKey(info.getWinIndex()) && ret == 0)
                {
                    mChnlMap.get(info.getWinIndex()).setTalking(false);
                    if (isToolbarShow)
                    {
                        mPlayWindow.stopToolbarBtnFlash(info.getWinIndex(), toolBarTalkIndex, FlashMode.Normal);
                    }
                }
            }
        }
        
        // If playAudio fails, the sound and talks closed above stay closed.
        int ret = mPlayWindow.playAudio(winIndex);
        if(ret == 0)
        {   
            if (mChnlMap.containsKey(winIndex))
            {
                mChnlMap.get(winIndex).setOpenAudio(true);
                if (isToolbarShow)
                {
                    mPlayWindow.startToolbarBtnFlash(winIndex, toolBarAudioIndex, FlashMode.Normal);
                }
                if (mIUserNoteListener != null)
                {
                    mIUserNoteListener.onSoundOpen(winIndex);
                }
            }
            return 0;
        }else
        {
            return 1;
        }
    }

    /**
     * 关闭音频
     * @param winIndex
     * @return
     */
    public int closeAudio(int winIndex)
    {
        // Returns 1 unless the window is mapped with its sound open. closeAudioState then clears
        // needOpenAudio, so a plain close is not undone when the window is shown again.
        if(mPlayWindow == null || !mChnlMap.containsKey(winIndex) || !mChnlMap.get(winIndex).isOpenAudio())
        {
            return 1;
        }
        
        mPlayWindow.stopAudio(winIndex);
        closeAudioState(winIndex, false);
        return 0;
    }
    
    /**
     * Changes only state and UI, with no call to the view's audio. It marks the sound closed,
     * stores isNeedOpen for a later reopen, stops the flash, and fires onSoundClose even for an
     * unmapped window.
     */
    private void closeAudioState(int winIndex, boolean isNeedOpen)
    {
        //记录上一个开启声音的窗口
        if(mChnlMap.get(winIndex) != null)
        {
            mChnlMap.get(winIndex).setNeedOpenAudio(isNeedOpen);
            mChnlMap.get(winIndex).setOpenAudio(false);
        }
        if (isToolbarShow)
        {
            mPlayWindow.stopToolbarBtnFlash(winIndex, toolBarAudioIndex, FlashMode.Normal);
        }
        if (mIUserNoteListener != null)
        {
            mIUserNoteListener.onSoundClose(winIndex);
        }
    }

    /**
     * 开始对讲但不播放视频
     *
     * @return
     */
    public int startTalkwithoutPlayWindow(AudioBaseTalk audioParam, LCOpenSDK_TalkerListener talkerListener)
    {
        // Runs a talk tied to no window, reported to listeners with index -1. Sampling starts only
        // after the talk has started; otherwise retSampleAudio stays -1, so either failure leads
        // to the cleanup below and a return of 1.
        mAudioTalker = new AudioTalker(audioParam);
        mAudioTalker.setListener(talkerListener);
        int retTalk = mAudioTalker.startTalk();
        int retSampleAudio = -1;
        if (retTalk == 0)
        {
            retSampleAudio = mAudioTalker.startSampleAudio();
        }
        if (retTalk == 0 && retSampleAudio == 0)
        {
            mAudioTalker.playSound();
            if (mIUserNoteListener != null)
            {
                mIUserNoteListener.onTalkStart(-1);
            }
            return 0;
        }
        // The cleanup also reports onTalkStop(-1).
        stopTalkwithoutPlayWindow();
        return 1;
    }

    /**
     * 停止对讲但不播放视频
     *
     * @return
     */
    public int stopTalkwithoutPlayWindow()
    {
        // Returns 0 in every case; onTalkStop(-1) fires only when a talker existed.
        if(mAudioTalker != null)
        {            
            mAudioTalker.stopTalk();
            mAudioTalker.stopSampleAudio();
            mAudioTalker.stopSound();
            mAudioTalker.destroy();
            mAudioTalker = null;
            if (mIUserNoteListener != null)
            {
                mIUserNoteListener.onTalkStop(-1);
            }
        }
        return 0;
    }

    /**
     * 开启对讲通道
     * @param winIndex
     * @return
     */
    public int startTalk(int winIndex, AudioBaseTalk audioParam)
    {
        // Talks exclude each other and sound. Every other talk is stopped, and every open sound is
        // marked closed with needOpenAudio set so it can come back, before a fresh talker is
        // built. A return of 0 only means the talk request started; talkSuccess sets the talking
        // flag later.
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if(info.isTalking())
            {                
                stopTalk(info.getWinIndex());
            }
        }

        // closeAudioState updates flags, flash and callbacks but does not call stopAudio on the
        // view.
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if (info.isOpenAudio())
            {
                closeAudioState(info.getWinIndex(), true);
            }
        }

        releaseAudioTalker();
        mAudioTalker = new AudioTalker(audioParam);
        // The listener receives this window's index, the current talk listener and a reference to
        // this manager.
        mAudioTalker.setListener(new AudioTalkerListener(winIndex, mITalkListener, this));
        int ret = mAudioTalker.startTalk();
        if (ret == 0)
        {
            if (isToolbarShow)
            {
                mPlayWindow.startToolbarBtnFlash(winIndex, toolBarTalkIndex, FlashMode.Normal);
            }
            return 0;
        }else
        {
            // The window is not marked talking yet, so stopTalk only resets the flag, flash and
            // callback; releaseAudioTalker then tears the talker down.
            stopTalk(winIndex);
            releaseAudioTalker();
            return 1;
        }
    }

    /**
     * Does nothing without a talker. Otherwise it stops sampling, sound and talk, destroys the
     * talker and clears the field.
     */
    private void releaseAudioTalker()
    {
        if (mAudioTalker != null)
        {
            mAudioTalker.stopSampleAudio();
            mAudioTalker.stopSound();
            mAudioTalker.stopTalk();
            mAudioTalker.destroy();
            mAudioTalker = null;
        }
    }

    /**
     * 关闭对讲通道
     * @param winIndex
     * @return
     */
    public int stopTalk(int winIndex)
    {
        // Returns 0 in every case. With no talker or an unmapped window, nothing happens, not even
        // a callback. The shared talker is torn down only when this window is marked talking, but
        // for any mapped window the flag reset, flash stop and onTalkStop run whenever a talker
        // exists.
        if(!mChnlMap.containsKey(winIndex) || mAudioTalker == null)
        {
            return 0;
        } else
        {
            WindowChannelInfo info = mChnlMap.get(winIndex);
            if(info != null)
            {
                if(info.isTalking())
                {
                    mAudioTalker.stopSampleAudio();
                    mAudioTalker.stopSound();
                    mAudioTalker.stopTalk();
                    mAudioTalker.destroy();
                    mAudioTalker = null;
                }
                info.setTalking(false);
            }
            if (isToolbarShow)
            {
                mPlayWindow.stopToolbarBtnFlash(winIndex, toolBarTalkIndex, FlashMode.Normal);
            }
            if (mIUserNoteListener != null)
            {
                mIUserNoteListener.onTalkStop(winIndex);
            }
            return 0;
        }
    }
    
    /**
     * 开启采集等对讲相关的操作，并改变状态，由外部监听回调状态
     * @param winIndex
     * @return
     */
    public boolean talkSuccess(int winIndex)
    {
        // Completes a talk begun by startTalk: it starts audio sampling and local playback, then
        // marks the window talking. Returns false without a talker or when sampling fails, leaving
        // the flags untouched.
        if(mAudioTalker != null && mAudioTalker.startSampleAudio() == 0)
        {
            mAudioTalker.playSound();
            if (mChnlMap.containsKey(winIndex))
            {
                mChnlMap.get(winIndex).setTalking(true);
            }
            if (isToolbarShow)
            {
                mPlayWindow.startToolbarBtnFlash(winIndex, toolBarTalkIndex, FlashMode.Normal);
            }
            if (mIUserNoteListener != null)
            {
                mIUserNoteListener.onTalkStart(winIndex);
            }
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * 重新开始
     * @param winIndex
     */
    public void talkReStart(int winIndex)
    {
        // Starts the talk again on the existing talker without rebuilding it; the result is
        // ignored.
        if (mChnlMap.containsKey(winIndex) && mAudioTalker != null)
        {
            mAudioTalker.startTalk();
        }
    }

    public boolean isOptHandleOKFromTalk(final int winIndex, final String expectedOptHandle)
    {
        // False when the window is unmapped or no talker exists.
        if (mChnlMap.containsKey(winIndex) && mAudioTalker != null)
        {
            return mAudioTalker.isOptHandleOK(expectedOptHandle);
        }
        return false;
    }
    
    /**
     * 开启录像通道
     * @param winIndex
     * @param savePhotoandVideoPath
     * @return
     */
    public int startRecord(int winIndex, String[] savePhotoandVideoPath, int realType)
    {
        // savePhotoandVideoPath needs at least two entries: index 1 is the silent snapshot taken
        // first and index 0 is the video file. The snapshot is tried even if recording then fails.
        // ret stays 1 for an unmapped window.
        if(mPlayWindow != null)
        {
            snapShot(winIndex, savePhotoandVideoPath[1], false);
            int ret = 1;
            if (mChnlMap.containsKey(winIndex))
            {
                ret = mPlayWindow.startRecord(winIndex, savePhotoandVideoPath[0], realType);
            }
            if(ret == 0)
            {
                // ret can only be 0 if the window was mapped above, so this lookup finds an entry.
                mChnlMap.get(winIndex).setRecording(true);
                
                // The toolbar flash and onRecordStart run only when recording started.
                if (isToolbarShow)
                {
                    mPlayWindow.startToolbarBtnFlash(winIndex, toolBarRecordIndex, FlashMode.Shining);
                }
                if (mIUserNoteListener != null)
                {
                    mIUserNoteListener.onRecordStart(winIndex);
                }
            }
            return ret;
        }else
        {
            return 1;
        }
    }

    /**
     * 关闭录像通道
     * @param winIndex
     * @return
     */
    public int stopRecord(int winIndex)
    {
        // Returns 1 unless the window is mapped and recording. Otherwise it stops the view's
        // recording and clears the flag, flash and listener.
        if(mPlayWindow != null && mChnlMap.containsKey(winIndex) && mChnlMap.get(winIndex).isRecording())
        {
            mPlayWindow.stopRecord(winIndex);
            mChnlMap.get(winIndex).setRecording(false);
            if (isToolbarShow)
            {
                mPlayWindow.stopToolbarBtnFlash(winIndex, toolBarRecordIndex, FlashMode.Shining);
            }
            if (mIUserNoteListener != null)
            {
                mIUserNoteListener.onRecordStop(winIndex);
            }
            return 0;
        }else
        {
            return 1;
        }
    }

    /**
     * 抓图
     *
     * @param winIndex
     * @param savePath
     * @return
     */
    public int snapShot(int winIndex, String savePath, boolean isSound)
    {
        // Returns 1 with no view or for an unmapped window, otherwise the view's result. The
        // shutter sound through helper plays only for a successful shot when isSound is true.
        int ret = 1;
        if (mPlayWindow != null)
        {
            if (mChnlMap.containsKey(winIndex))
            {
                ret = mPlayWindow.snapShot(winIndex, savePath);
            }
            if (ret == 0)
            {
                if(isSound)
                {
                    helper.playMusicSound();
                }
            }
        }
        return ret;
    }

    /**
     * PTZ and electronic zoom exclude each other. Enabling PTZ turns e-zoom off; disabling PTZ
     * turns e-zoom back on and also turns sit position off. Returns 0 for a mapped window, 1
     * otherwise.
     */
    public int setEnablePtz(int winIndex, boolean enable)
    {
        int ret = 1;
        if(null != mPlayWindow && mChnlMap.containsKey(winIndex))
        {
            if(enable)
            {
                mPlayWindow.enablePTZ(winIndex);
                mPlayWindow.disableEZoom(winIndex);
                mChnlMap.get(winIndex).setOpenPtz(true);
            }else
            {            
                mPlayWindow.disablePTZ(winIndex);
                mPlayWindow.enableEZoom(winIndex);
                mChnlMap.get(winIndex).setOpenPtz(false);
                setEnableSitPosition(winIndex, false);
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * Returns 0 only for a mapped window with a view. Enabling e-zoom disables PTZ and clears its
     * flag; disabling e-zoom leaves PTZ as it was.
     */
    public int setEnableElectronZoom(int winIndex, boolean enable)
    {
        int ret = 0;
        if(null != mPlayWindow && mChnlMap.containsKey(winIndex))
        {
            if(enable)
            {
                mPlayWindow.enableEZoom(winIndex);
                mPlayWindow.disablePTZ(winIndex);
                mChnlMap.get(winIndex).setOpenPtz(false);
            }else
            {            
                mPlayWindow.disableEZoom(winIndex);
            }
        }else
        {
            ret = 1;
        }
        return ret;
    }

    public int setEnableSitPosition(int winIndex, boolean enable)
    {
        int ret = 1;
        // The flag is stored before the view is called. Returns 0 for a mapped window, 1
        // otherwise.
        if(null != mPlayWindow && mChnlMap.containsKey(winIndex))
        {
            mChnlMap.get(winIndex).setOpenSitPosition(enable);
            if(enable)
            {                
                mPlayWindow.enableSitPostion(winIndex);
            }else
            {
                mPlayWindow.disableSitPostion(winIndex);
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * 最大化窗口
     * @param winIndex
     */
    public void maximizeWindow(int winIndex)
    {
        mPlayWindow.maximizeWindow(winIndex);
    }

    /**
     * 还原窗口
     * @param winIndex
     */
    public void resumeWindow(int winIndex)
    {
        mPlayWindow.resumeWindow(winIndex);
    }

    public void setResumeFlag(int winIndex, boolean flag)
    {
        // This setter and those down to setOpenFishEye change only the stored record, do not tell
        // the view, and are ignored for unmapped windows.
        if(mChnlMap.containsKey(winIndex))
        {
            mChnlMap.get(winIndex).setResumeFlag(flag);
        }
    }

    public void setNeedOpenAudio(int winIndex, boolean needOpenAudio)
    {
        if(mChnlMap.containsKey(winIndex))
        {            
            mChnlMap.get(winIndex).setNeedOpenAudio(needOpenAudio);
        }
    }

    public void setPlayed(int winIndex, boolean isPlay)
    {
        if(mChnlMap.containsKey(winIndex))
        {            
            mChnlMap.get(winIndex).setPlayed(isPlay);
        }
    }

    public void setPlaying(int winIndex, boolean isPlay)
    {
        if(mChnlMap.containsKey(winIndex))
        {            
            mChnlMap.get(winIndex).setPlaying(isPlay);
        }
    }

    public void setCurrentProgress(int winIndex, long currentProgress)
    {
        if(mChnlMap.containsKey(winIndex))
        {            
            mChnlMap.get(winIndex).setCurrentProgress(currentProgress);
        }
    }

    public void setPause(int winIndex, boolean pause)
    {
        if(mChnlMap.containsKey(winIndex))
        {            
            mChnlMap.get(winIndex).setPause(pause);
        }
    }

    public void setOpenFishEye(int winIndex, boolean openFishEye)
    {
        if(mChnlMap.containsKey(winIndex))
        {            
            mChnlMap.get(winIndex).setOpenFishEye(openFishEye);
        }
    }

    public void setIdentity(int winIndex)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.setIdentity(winIndex);
        }
    }
    
    public long getCurrentProgress(int winIndex)
    {
        // The getters below answer from the stored record and give 0 or false for an unmapped
        // window. isPlaying reflects the flag play sets before any stream arrives.
        return !mChnlMap.containsKey(winIndex) ? 0 : mChnlMap.get(winIndex).getCurrentProgress();
    }

    public boolean isOpenFishEye(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isOpenFishEye();
    }

    public boolean isOpenPtz(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isOpenPtz();
    }
    
    public boolean isOpenSitPosition(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isOpenSitPosition();
    }

    public boolean isRecording(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isRecording();
    }

    public boolean isTalking(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isTalking();
    }

    public boolean isPlaying(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isPlaying();
    }
    
    public boolean isPlayed(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isPlayed();
    }
    
    public boolean isNeedOpenAudio(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isNeedOpenAudio();
    }

    public boolean isOpenAudio(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isOpenAudio();
    }
    
    public boolean isPause(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isPause();
    }
    
    public boolean isPauseByUser(int winIndex)
    {
        // Asks the view, not the record. With no view it answers true, which makes the show
        // methods keep the pause flag.
        if(mPlayWindow != null)
        {
            return mPlayWindow.isPauseByUser(winIndex);
        }
        return true;
    }

    public boolean hasTalking()
    {
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if(info.isTalking())
            {
                return true;
            }
        }
        return false;
    }

    public int getTalkingIndex()
    {
        // Returns the first talking window found, or -1. Map order is unspecified, so with several
        // matches any one of them may come back. getOpenPTZIndex and getOpenFishEyeIndex work the
        // same way.
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if(info.isTalking())
            {
                return info.getWinIndex();
            }
        }
        return -1;
    }

    public int getOpenPTZIndex()
    {
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if(info.isOpenPtz())
            {
                return info.getWinIndex();
            }
        }
        return -1;
    }

    public int getOpenFishEyeIndex()
    {
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if(info.isOpenFishEye())
            {
                return info.getWinIndex();
            }
        }
        return -1;
    }

    public boolean hasRecording()
    {
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if(info.isRecording())
            {
                return true;
            }
        }
        return false;
    }
    
    private List<Integer> getRecordingWindow()
    {
        List<Integer> list = new ArrayList<Integer>();
        for (Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if (info.isRecording())
            {
                list.add(info.getWinIndex());
            }
        }
        return list;
    }
    
    private List<Integer> getPlayingWindow()
    {
        // Window indices of records flagged playing, in map order; used by the max-window case of
        // showRanderCurPage.
        List<Integer> list = new ArrayList<Integer>();
        for (Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if (info.isPlaying())
            {
                list.add(info.getWinIndex());
            }
        }
        return list;
    }

    public boolean hasOpenAudio()
    {
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if(info.isOpenAudio())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isAllNotPlaying()
    {
        // True for an empty map as well.
        for(Map.Entry<Integer, WindowChannelInfo> entry : mChnlMap.entrySet())
        {
            WindowChannelInfo info = entry.getValue();
            if(info.isPlaying())
            {
                return false;
            }
        }
        return true;
    }
    
    public WindowChannelInfo getWindowChannelInfo(int winIndex)
    {
        // Returns the live record, not a copy.
        return !mChnlMap.containsKey(winIndex) ? null : mChnlMap.get(winIndex);
    }
    
    public boolean isWindowMax()
    {
        return mPlayWindow.isWindowMaximized();
    }
    
    public boolean isResumeFlag(int winIndex)
    {
        return !mChnlMap.containsKey(winIndex) ? false : mChnlMap.get(winIndex).isResumeFlag();
    }
    
    public int getStreamType(int winIndex)
    {
        // Starts from the main stream value and reads the camera's own stream type for DPSRTCamera
        // (only when it has real-time info), ExpressRTCamera and CloudBaseRTCamera. Other camera
        // types and unmapped windows give the main stream value.
        int streamType = StreamType.eMain.getValue();
        if(mChnlMap.containsKey(winIndex))
        {
            Camera cameraParam = mChnlMap.get(winIndex).getCameraParam();
            if(cameraParam instanceof DPSRTCamera)
            {
                DPSRTCamera c = (DPSRTCamera)cameraParam;
                if( c.getCameraParam().getRealInfo() != null)
                {
                    streamType = c.getCameraParam().getRealInfo().getStreamType();   
                }
            }else if(cameraParam instanceof ExpressRTCamera)
            {
                streamType = ((ExpressRTCamera)cameraParam).getCameraParam().getStreamType();
            }else if(cameraParam instanceof CloudBaseRTCamera)
            {
                streamType = ((CloudBaseRTCamera)cameraParam).getCameraParam().getStreamType();
            }
        }
        return streamType;
    }
    
    /**
     * 获取分割数量
     * @return
     */
    public int getSpliteMode()
    {
        return mPlayWindow.getSplitNumber();
    }

    public void onWindowUserClick(int winIndex)
    {
        mPlayWindow.onWindowUserClick(winIndex);
    }
    
    public int getSelectedWindowIndex()
    {
        return mPlayWindow.getSelectedWindowIndex();
    }
    
    public int getPageCellNumber()
    {
        return mPlayWindow.getPageCellNumber();
    }
    
    public int getCurrentPage()
    {
        return mPlayWindow.getCurrentPage();
    }
    
    public int getPageCount()
    {
        return mPlayWindow.getPageCount();
    }
    
    public int getWinIndexByPosition(int position)
    {
        // Positions are grid slots and indices name windows; this method and the next convert
        // between them through the view.
        return mPlayWindow.getWinIndex(position);
    }
    
    public int getWinPositionByIndex(int winIndex)
    {
        return mPlayWindow.getWinPosition(winIndex);
    }
    
    public float getScale(int winIndex)
    {
        // 1.0 when there is no view.
        if (mPlayWindow != null)
        {
            return mPlayWindow.getScale(winIndex);
        }
        return 1.0f;
    }
    
    public void setCellWindowBorderColor(int color)
    {
        mPlayWindow.setCellWindowBorderColor(color);
    }
    
    public void setCellWindowBorderWidth(int width)
    {
        mPlayWindow.setCellWindowBorderWidth(width);
    }

    /**
     * 设置自定义view
     * @param winIndex 窗口下标
     * @param customView 自定义view
     * @param surfaceViewIds surfaceview控件id
     */
    public void setCustomView(int winIndex, CustomBaseView customView, int... surfaceViewIds)
    {
        // This and the custom view methods below do nothing, or return null, when there is no
        // view. The tag forms address a view by the tag given to addCustomView.
        if (mPlayWindow != null)
        {
            mPlayWindow.setCustomView(winIndex, customView, surfaceViewIds);
        }
    }

    /**
     * 新增自定义view
     * @param winIndex 窗口下标
     * @param customView 自定义view
     * @param tag 标签
     * @param surfaceViewIds surfaceview控件id
     */
    public void addCustomView(int winIndex, CustomBaseView customView, String tag, int... surfaceViewIds)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.addCustomView(winIndex, customView, tag, surfaceViewIds);
        }
    }

    /**
     * 获取自定义view
     * @param winIndex
     * @return
     */
    public CustomBaseView getCustomView(int winIndex)
    {
        if (mPlayWindow != null)
        {
            return mPlayWindow.getCustomView(winIndex);
        }
        return null;
    }

    /**
     * 获取自定义view
     * @param winIndex 窗口下标
     * @param tag string，用于标识添加的view
     * @return
     */
    public CustomBaseView getCustomView(int winIndex, String tag)
    {
        if (mPlayWindow != null)
        {
            return mPlayWindow.getCustomView(winIndex, tag);
        }
        return null;
    }

    /**
     * 显示自定义view
     * @param winIndex 窗口下标
     */
    public void showCustomView(int winIndex)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.showCustomView(winIndex);
        }
    }

    /**
     * 显示自定义view
     * @param winIndex 窗口下标
     * @param tag string，用于标识添加的view
     */
    public void showCustomView(int winIndex, String tag)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.showCustomView(winIndex, tag);
        }
    }

    /**
     * 隐藏自定义view
     * @param winIndex 窗口下标
     */
    public void hideCutomView(int winIndex)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.hideCutomView(winIndex);
        }
    }

    /**
     * 隐藏自定义view
     * @param winIndex 窗口下标
     * @param tag string，用于标识添加的view
     */
    public void hideCutomView(int winIndex, String tag)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.hideCutomView(winIndex, tag);
        }
    }

    /**
     * 释放自定义view
     * @param winIndex 窗口下标
     */
    public void releaseCutomView(int winIndex)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.releaseCutomView(winIndex);
        }
    }

    /**
     * 释放自定义view
     * @param winIndex 窗口下标
     * @param tag string，用于标识添加的view
     */
    public void releaseCutomView(int winIndex, String tag)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.releaseCutomView(winIndex, tag);
        }
    }

    /**
     * 开启鱼眼
     * @param winIndex
     * @return
     */
    public boolean enableFishEye(int winIndex)
    {
        // Turns electronic zoom off before dewarping; disableFishEye turns it back on. Neither
        // changes the openFishEye flag, which only setOpenFishEye sets.
        if(null != mPlayWindow)
        {
            mPlayWindow.disableEZoom(winIndex);
            return mPlayWindow.enableFishEye(winIndex);
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 关闭鱼眼
     * @param winIndex
     */
    public void disableFishEye(int winIndex)
    {
        if(null != mPlayWindow)
        {
            mPlayWindow.enableEZoom(winIndex);
            mPlayWindow.disableFishEye(winIndex);
        }
    }
    
    /**
     * 在流要求的鱼眼模式需要设置参数
     * @param winIndex
     * @param leftDownX
     * @param leftDownY
     * @return
     */
    public boolean fishEyeSetOptInfo(int winIndex, int leftDownX, int leftDownY)
    {
        // This and the dewarp methods below return false with no view, and otherwise return the
        // view's answer, passing the out arrays through.
        if(mPlayWindow == null)
        {
            return false;
        }
        return mPlayWindow.fishEyeSetOptInfo(winIndex, leftDownX, leftDownY);

    }
    
    /**
     * dewarp 模式下，获取窗口上的一些图形坐标，view 显示玩安卓场景图形后，需要调用这个接口获取应该怎么显示那些图形。
     * @param winIndex
     * @param mWidth view 的宽度
     * @param mHeight view的高度
     * @param param1
     * @param param2
     * @param outLines 返回的圆的坐标
     * @param outPoints 接收的矩形框坐标
     * @return
     */
    public boolean fishEyeGetOptInfo( int winIndex, int mWidth, int mHeight, int param1, int param2, int[][] outLines, int[][] outPoints)
    {
        if(mPlayWindow == null)
        {
            return false;
        }
        return mPlayWindow.fishEyeGetOptInfo(winIndex, mWidth, mHeight, param1, param2, outLines, outPoints);
    }
    
    /**
     *  dewarp 移动框，或者拖动圆的时候，检测下。看那个接触了坐标
     * @param winIndex
     * @param x  点击横坐标
     * @param y   点击纵坐标
     * @param type   dewarp 任意取值  框取值 1 ，框的 线取值2 ， 圆内取值3
     * @return
     */
    public boolean fishEyeCheckPointPosition(int winIndex, int x, int y, int type)
    {
        if(mPlayWindow == null)
        {
            return false;
        }
        return mPlayWindow.fishEyeCheckPointPosition(winIndex, x, y, type);
    }
    
    /**
     * dewarp 拖动场景图 Set 2 个点， get 4个点
     * @param winIndex 
     * @param dX 场景图横坐标偏移量
     * @param dY 纵坐标偏移量
     * @param mWidth view 的宽度
     * @param mHeight view 的 宽度
     * @param outPoints 点数组
     * @return
     */
    public boolean fishEyeDragPic( int winIndex, int dX , int dY, int mWidth, int mHeight, int[][] outPoints)
    {
        if(mPlayWindow == null)
        {
            return false;
        }
        return mPlayWindow.fishEyeDragPic(winIndex, dX, dY, mWidth, mHeight, outPoints);
    }
    
    /**
     * dewarp 拖动黑色框，判断时候合法，并设置参数，输出 4个点。
     * @param winIndex
     * @param dX  窗口横向偏移量
     * @param dY   窗口纵坐标偏移量
     * @param param
     * @param outPoints
     * @return
     */
    public boolean fishEyeMove(int winIndex, int dX, int dY, int param, int[][] outPoints)
    {
        if(mPlayWindow == null)
        {
            return false;
        }
        return mPlayWindow.fishEyeMove(winIndex, dX, dY, param, outPoints);
    }
    
    /**
     *  dewarp 拖动另一个点，改变框的大小，判断合法，并设置参数，输出 4个点。
     * @param winIndex
     * @param dX
     * @param dY
     * @param param
     * @param outPoints
     * @return
     */
    public boolean fishEyeExtend(int winIndex, int dX, int dY, int param, int[][] outPoints)
    {
        if(mPlayWindow == null)
        {
            return false;
        }
        return mPlayWindow.fishEyeExtend(winIndex, dX, dY, param, outPoints);
    }
    
    /**
     * dewarp 改变圆的中心点，判断合法，并设置参数，输出 4个点
     * @param winIndex
     * @param dX 窗口横向偏移量
     * @param dY 窗口纵坐标偏移量
     * @param outPoints 点数组
     * @return
     */
    public boolean fishEyeRotate( int winIndex, int dX, int dY, int[][] outPoints)
    {
        if(mPlayWindow == null)
        {
            return false;
        }
        return mPlayWindow.fishEyeRotate(winIndex, dX, dY, outPoints);
    }
    
    /**
     * 开始鱼眼模式，记录起始点。
     * @param winIndex
     * @param x
     * @param y
     * @return
     */
    public boolean startFishEye(int winIndex, float x, float y)
    {
        if(null != mPlayWindow)
        {
            return mPlayWindow.startFishEye(winIndex, x, y);
        }
        return false;
        
    }
    
    /**
     * 鱼眼模式进行。
     * @param winIndex
     * @param x
     * @param y
     */
    public void doingFishEye(int winIndex, float x, float y)
    {
        if(null != mPlayWindow)
        {
            mPlayWindow.doingFishEye(winIndex, x, y);
        }
    }
    
    /**
     * 鱼眼模式结束。
     * @param winIndex
     * @return
     */
    public boolean endFisEye(int winIndex)
    {
        if(null != mPlayWindow)
        {
            return mPlayWindow.endFisEye(winIndex);
        }
        return false;
    }
    
    /**
     * 为窗口设置坐标轴数据。
     * @param winIndex 窗口Index
     * @param info 数据信息
     */
    public void setCoordinateData(int winIndex, WinCoordinateInfo info)
    {
        if(null == mPlayWindow)
        {
            return;
        }
        
        mPlayWindow.setCoordinateData(winIndex, info);
    }
    
    /**
     * 切换窗口播放引擎状态,建议先setPlayCfg之后然后切换窗口播放引擎，否则无法切换成功。
     * @param index 窗口index
     * @param isSystemPlayer true系统播放引擎， false第三方播放引擎
     * @param isKeepSplit isKeepSplit true：分屏窗口不变，false：回归单画面
     * @return true:成功  false失败
     */
    public boolean switcherPlayer(int index, boolean isSystemPlayer, boolean isKeepSplit)
    {
        // False with no view.
        if (mPlayWindow == null)
        {
            return false;
        }
        return mPlayWindow.switcherPlayer(index, isSystemPlayer, isKeepSplit);
    }
    /**
     * set decode engine.
     * 
     * @param winIndex
     * @param engine[DECODE_ENGINE_TYPE_INNER/DECODE_ENGINE_TYPE_OUTER]
     * 
     */
    public void setDecodeEngine(int winIndex, int engine)
    {
        if (null != mPlayWindow)
        {
            mPlayWindow.setDecodeEngine(winIndex, engine);
        }
    }
    
    /**
     * setSEnhanceMode
     *
     * @param winIndex
     * @param enhanceMode 为0时，表示内部播放器使用sdk自身的接口进行画质增强(一般硬解时使用)走播放器内部软件增强来进行画质增强(软解时使用)
     */
    public void setSEnhanceMode(final int winIndex, int enhanceMode)
    {
        if (null != mPlayWindow)
            mPlayWindow.setSEnhanceMode(winIndex, enhanceMode);
    }

    // 空实现
    public static void enableDecode(boolean enable)
    {
    }
    
    /**
     * 获取窗口播放器的状态.
     *
     * @param iIndex
     * @return 错误返回 -1, 0,无状态，1播放器已关闭,2播放器正在开关播放,3播放器已开启播放,4播放器正在暂停,5播放器已暂停
     */
    public int getPlayerStatus(int iIndex)
    {
        // Also -1 when there is no view.
        if (null != mPlayWindow)
        {
            return mPlayWindow.getPlayerStatus(iIndex);
        }
        return -1;
    }
    
    /**
     * 设置预览协议.
     *
     * @param iIndex
     * @return
     */
    public long setRealPlayPolicy(final int iIndex, int policy, int iVideoMode, int iAudioMode)
    {
        // -1 with no view.
        if (null != mPlayWindow)
        {
            return mPlayWindow.setRealPlayPolicy(iIndex, policy, iVideoMode, iAudioMode);
        }
        return -1;
    }
    
    /**
     * 下一帧播放.
     *
     * @param winIndex
     */
    public void playNextFrame(final int winIndex)
    {
        if (null != mPlayWindow)
        {
            mPlayWindow.playNextFrame(winIndex);
        }
    }
    
    /**
     * 连续帧播放.
     *
     * @param winIndex
     */
    public void playContinuousFrame(final int winIndex)
    {
        if (null != mPlayWindow)
        {
            mPlayWindow.playContinuousFrame(winIndex);
        }
    }
    
    public void setCloseUserFunction(boolean isUserOpen)
    {
        // The flag is stored only when a view exists; a call before init leaves
        // mOpenCloseUserFunction unchanged.
        if(null != mPlayWindow)
        {
            this.mOpenCloseUserFunction = isUserOpen;            
            mPlayWindow.setCloseUserFunction(isUserOpen);
        }
    }

    public void setWindowSwapInMoving(boolean move)
    {
        if(null != mPlayWindow)
        {
            mPlayWindow.setWindowSwapInMoving(move);
        }
    }

    public void setCellWindowBorder(int borderColor)
    {
        // Same effect as setCellWindowBorderColor.
        mPlayWindow.setCellWindowBorderColor(borderColor);
    }
    
    public void setWindowImage(int winIndex, Bitmap image)
    {
        mPlayWindow.setWindowImage(winIndex, image);
    }
    
    public void setPlaySDKLog(int nIndex, int level)
    {
        if (mPlayWindow != null)
        {
            mPlayWindow.setPlaySDKLog(nIndex, level);
        }
    }
    
    //设置音频声道
    public boolean chooseAudio(int index, int channel, boolean isOpen)
    {
        // false with no view; getAudioChannelNum gives -1 in that case.
        if(mPlayWindow != null)
        {
            return mPlayWindow.chooseAudio(index, channel, isOpen);
        }
        else
        {
            return false;
        }
    }
    
    //获取音频声道数
    public int getAudioChannelNum(int index)
    {
        if(mPlayWindow != null)
        {
            return mPlayWindow.getAudioChannelNum(index);
        }
        else
        {
            return -1;
        }
    }
    
    public boolean getPlayAndLoginHandle(int index, long[] playHandle, long[] loginHandle)
    {
        if (mPlayWindow != null)
        {
            return mPlayWindow.getPlayAndLoginHandle(index, playHandle, loginHandle);
        }
        return false;
    }
    
    public boolean isOptHandleOK(int index, String optHandle)
    {
        if(mPlayWindow != null)
        {
            return mPlayWindow.isOptHandleOK(index, optHandle);
        }
        return false;
    }
    public boolean isFishEyeStream(int index)
    {
        if (mPlayWindow != null)
        {
            return mPlayWindow.isFishEyeStream(index);
        }
        return false;
    }

    public boolean setViewProportion(int index, int width, int height)
    {
        if (mPlayWindow != null)
        {
            return mPlayWindow.setViewProportion(index, width, height);
        }
        return false;
    }
    
    public long getReceiveData(int index)
    {
        return 0;
    }
    public boolean isDispatchTouchEvent()
    {
        // With no view it reports true.
        if (mPlayWindow == null)
        {
            return true;
        }
        return mPlayWindow.isDispatchTouchEvent();
    }
    
    public void setDispatchTouchEvent(boolean isDispatch)
    {
        if(mPlayWindow != null)
        {
            mPlayWindow.setDispatchTouchEvent(isDispatch);
        }
    }
    public void doubleClick(int winIndex)
    {
        if(mPlayWindow != null)
        {
            // Hands the double click to the view's page handle.
            mPlayWindow.getPageHandle().onDBClick(winIndex);
        }
    }
    public void setVideoFitXY(boolean isFitXY)
    {
        if(mPlayWindow != null)
        {
            mPlayWindow.setVideoFitXY(isFitXY);
        }
    }
    public void setNeedDeleteLayout(boolean isNeed)
    {
        if(mPlayWindow != null)
        {
            mPlayWindow.setNeedDeleteLayout(isNeed);
        }
    }
}
