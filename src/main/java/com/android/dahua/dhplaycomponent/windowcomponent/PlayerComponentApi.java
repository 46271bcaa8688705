/*
 * Gives channel-indexed access to PlayWindowManager. Most calls look up the SDK play window
 * registered for a channel and forward the request to it; the rest go straight to the manager.
 * Players are registered with addCamera or replaceCamera. The play, stop, pause and resume calls
 * also update per-channel flags on the manager (closed by user, paused by user). Many methods
 * check for a missing player and return a fixed fallback such as false, -1, 1.0 or 0. Others use
 * the result of getPlayer directly and so need a player to exist for that channel. The only state
 * kept here is the manager reference.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.velvara.logmodule.LogHelperEx;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;

import java.io.File;

public class PlayerComponentApi {

    /**
     * Supplied once through the constructor and used by every method. All player, play-parameter
     * and listener lookups go through it.
     */
    PlayWindowManager mManager;

    public PlayerComponentApi(PlayWindowManager manager) {
        mManager = manager;
    }


	/**
	 * 设置log显示状态
	 * @param enable log是否打开
	 */
	public void setLogEnable(boolean enable) {
        mManager.setLogEnable(enable);
	}

	/**
	 * 设置窗口状态回调接口
	 * @param listener 播放回调接口
	 */
	public void setWindowListener(IWindowCall listener) {
		mManager.setListener(listener);
	}

	/**
	 * 设置网络参数
	 * @param waitTime 网络超时时间
	 */
	public void setNetworkParameter(int waitTime) {
		mManager.setNetWaitTime(waitTime);
	}

	/**
	 * 添加camera到组件中，默认静音播放
	 * @param channel 通道id
	 * @param player 播放窗口
	 * @param playParams 视频播放参数
	 */
	public void addCamera(int channel, LCOpenSDK_PlayWindow player, String playParams){
        addCamera(channel, player, playParams, false);
	}

	/**
	 * 添加camera到组件中
	 * @param channel 通道id
	 * @param player 播放窗口
	 * @param playParams 视频播放参数
	 * @param audioOpen 声音播放打开状态
	 */
	public void addCamera(int channel, LCOpenSDK_PlayWindow player, String playParams, boolean audioOpen){
        // The channel number is the key every later call in this class uses to find the player, so
        // it must match across add, play, replace and remove.
        mManager.createPlayer(channel,player,playParams,audioOpen);
	}

    /**
     * 添加透传通道
     * @param channel 通道id
     * @param msg 透传通道播放参数
     */
    public void addBrotherCamera(int channel, String msg) {
        // play and playAsync start a second stream from getBrotherPlayInfo when that is non-empty.
        // This call is the shown way to supply those parameters for a channel.
        mManager.addBrotherCamera(channel,msg);
    }

    /**
	 * 移除channel为参数的camera
	 * @param channel 通道
	 */
	public void removeCamera(int channel){
        mManager.destroyPlayer(channel);
	}

	/**
	 * 切换到新的camera或者视频流
	 * @param channel 通道id
	 * @param player 播放窗口
	 * @param playParams 视频播放参数
	 */
	public void replaceCamera(int channel, LCOpenSDK_PlayWindow player, String playParams){
		replaceCamera(channel,player, playParams, false);
	}

	/**
	 * 切换到新的camera或者视频流
	 * @param channel 通道id
	 * @param player 播放窗口
	 * @param playParams 视频播放参数
	 * @param audioOpen 声音播放打开状态
	 */
	public void replaceCamera(int channel, LCOpenSDK_PlayWindow player, String playParams, boolean audioOpen){
        mManager.replacePlayer(channel,player,playParams,audioOpen);
	}

	/**
	 * 清空所有的camera
	 */
	public void clearCameras(){
        mManager.destroyAllPlayer();
	}

	/**
	 * 开始播放指定窗口上的camera
	 * @param channel 通道
	 */
	public int play(int channel) {
        // Does nothing when no player is registered. The return is always 0, so it carries no
        // success information.
        if ( mManager.getPlayer(channel) != null){
            // The main stream starts first with the stored play parameters, then the brother
            // stream if its parameters are non-empty. TextUtils.isEmpty treats null and "" alike.
            mManager.startPlay(mManager.getPlayer(channel),mManager.getPlayInfo(channel));
            if (!TextUtils.isEmpty(mManager.getBrotherPlayInfo(channel) )) {
                mManager.getPlayer(channel).playBrotherWithJsonString(channel,mManager.getBrotherPlayInfo(channel));
            }
            // Clears the user-closed flag so the channel no longer counts as deliberately stopped;
            // stop and stopAsync set it back to true.
            mManager.setCloseByUser(channel,false);
        }
		return 0;
	}
	
	/**
	 * 异步播放
	 */
	public void playAsync(int channel){
        // Runs the same sequence as play but returns nothing, and also tells the window listener
        // that a stream start was requested.
        if ( mManager.getPlayer(channel) != null){
            mManager.startPlay(mManager.getPlayer(channel),mManager.getPlayInfo(channel));
            if (!TextUtils.isEmpty(mManager.getBrotherPlayInfo(channel) )) {
                mManager.getPlayer(channel).playBrotherWithJsonString(channel,mManager.getBrotherPlayInfo(channel));
            }
            // The notification is sent after the start calls are issued. getListener's result is
            // used directly, so a listener should be set through setWindowListener first.
            mManager.getListener().onStreamStartRequest(channel);
            mManager.setCloseByUser(channel,false);
        }
	}

	/**
	 * rec播放
	 */
	public int appendRecFile(int channel, String msg){
		// Returns the player's result for the appended file list. It also returns 0 when the
		// channel has no player, so 0 alone doesn't prove success.
		if ( mManager.getPlayer(channel) != null) {
			return mManager.getPlayer(channel).addFileList(msg);
		}
		return 0;
	}

	/**
	 * 停止播放
	 * @param channel
	 */
	public int stop(int channel) {
        LCOpenSDK_PlayWindow player = mManager.getPlayer(channel);
        if (player != null) {
            // Stops through the manager with both the channel and its player, then marks the
            // channel as closed by the user. With no player nothing happens and 0 is still
            // returned.
            mManager.stopPlay(channel, player);
            mManager.setCloseByUser(channel,true);
        }
		return 0;
	}
	/**
	 * 异步停止播放
	 */
	public void stopAsync(int channel) {
        LCOpenSDK_PlayWindow player = mManager.getPlayer(channel);
        if (player != null) {
            // Same steps as stop; the only difference is the void return.
            mManager.stopPlay(channel, player);
            mManager.setCloseByUser(channel,true);
        }
	}

	/**
	 * 暂停播放
	 * @param channel
	 */
	public void pause(int channel) {
        // Unlike play and stop, this has no null check, so the channel must already have a
        // registered player. The user-paused flag is set only after the player call returns.
        mManager.getPlayer(channel).pause();
        mManager.setPauseByUser(channel,true);
	}
	/**
	 * 异步暂停播放
	 */
	public void pauseAsync(int channel) {
        // The user-paused flag is set right after pauseAsync is issued on the player, not in any
        // later callback.
        mManager.getPlayer(channel).pauseAsync();
        mManager.setPauseByUser(channel,true);
	}

	/**
	 * 恢复播放
	 * @param window 窗口
	 */
	public int resume(int window) {
        // Needs a registered player. It clears the user-paused flag that pause set and always
        // returns 0.
        mManager.getPlayer(window).resume();
        mManager.setPauseByUser(window,false);
		return 0;
	}
	/**
	 * 异步恢复播放
	 */
	public void resumeAsync(int channel) {
        mManager.getPlayer(channel).resumeAsync();
        mManager.setPauseByUser(channel,false);
	}
	
	/**
	 * 定位播放（回放）
	 * @param channel 窗口
	 * @param time 时间
	 */
	public int seek(int channel, long time) {
        // Seeks the player directly and always returns 0, whereas seekAsync goes through the
        // manager's seekByTime.
        mManager.getPlayer(channel).seek(time);
		return 0;
	}
	/**
	 * 异步定位播放（回放）
	 */
	public void seekAsync(int channel, long time) {
        mManager.seekByTime(channel, time);
	}
	
	/**
	 * 播放中，修改播放参数
	 * @param channel
	 * @param playParams
	 */
	public void changePlayParams(int channel,String playParams){
        mManager.changePlayParams(channel, playParams);
    }

	/**
	 * 播放当前页
	 */
	public void playCurPageAsync(){
        // Delegates entirely to the manager, which decides which channels the current page covers.
        // The stop, pause and resume page calls below work the same way.
        mManager.playCurPageAsync();
	    }

	/**
	 * 停止播放当前页
	 */
	public void stopCurPageAsync(){
        mManager.stopCurPageAsync();
    }

	/**
	 * 暂停播放当前页
	 */
	public void pauseCurPageAsync(){
        mManager.pauseCurPageAsync();
    }

	/**
	 * 异步恢复播放当前页
	 */
	public void resumeCurPageAsync(){
        mManager.resumeCurPageAsync();
    }

	/**
	 * 关闭所有窗口声音
	 */
	public void closeAllAudio() {
        mManager.closeAllAudio();
	}

	/**
	 * 播放声音
	 * @param channel 窗口
	 */
	public int playAudio(int channel) {
		// Passes the player's result through and needs a registered player. stopAudio, by
		// contrast, returns -1 when there is none.
		return mManager.getPlayer(channel).playAudio();
	}

	/**
	 * 停止播放音频
	 * @param channel 窗口
	 */
	public int stopAudio(int channel) {
        LCOpenSDK_PlayWindow player = mManager.getPlayer(channel);
		// -1 means no player is registered for the channel. Otherwise the player's own stopAudio
		// result is returned.
		return player == null ?-1:player.stopAudio();
	}

	/**
	 * 设置回放速度
	 * @param channel 窗口
	 */
	public void setPlaySpeed(int channel, float speed) {
        mManager.getPlayer(channel).setPlaySpeed(speed);
	}
	
	/**
	 * 获取播放速率
	 * @param channel 窗口
	 */
	public float getPlaySpeed(int channel) {
		return  mManager.getPlayer(channel).getPlaySpeed();
	}
	
	/**
	 * 即时抓拍
	 * 
	 * @param channel 窗口
	 */
	public int snapShot(int channel, String msg) {
		return  mManager.getPlayer(channel).snapShot(msg);
	}

	/**
	 * 获得sd剩余空间
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private static long SDCardLeft() {
		// Free space is taken from the external storage root as available blocks times block size.
		// For example, 250000 available blocks of 4096 bytes give 1024000000 bytes.
		File SDCardRoot = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(SDCardRoot.getPath());
		// Both StatFs values are stored in long before multiplying, so the product is computed in
		// long and doesn't overflow int on large volumes.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks*blockSize;
	}
	/**
	 * 即时录像
	 * 
	 * @return
	 */
	public int startRecord(int channel, String msg,int mode) {
		// Free external storage in bytes is sampled once, at record start, and passed to the
		// player as the third argument.
		return mManager.getPlayer(channel).startRecord(msg, mode, SDCardLeft());
	}
	/**
	 * 停止录像
	 * 
	 * @param channel 窗口
	 */
	public int stopRecord(int channel) {
		return mManager.getPlayer(channel).stopRecord();
	}
	
	
	
	/**
	 * 单帧播放
	 * @param channel
	 */
	public void playNextFrame(int channel) {
        // Frame stepping is skipped silently when no player is registered; playContinuousFrame
        // below follows the same rule.
        if (mManager.getPlayer(channel) != null) {
            mManager.getPlayer(channel).playNextFrame();
        }
	}
	/**
	 * 连续播帧
	 * @param channel
	 */
	public void playContinuousFrame(int channel) {
        if (mManager.getPlayer(channel) != null) {
            mManager.getPlayer(channel).playContinuousFrame();
        }
	}
	/**
	 * 平移
	 * @param channel
	 */
	 public void translate(int channel, float x, float y) {
         // Needs a registered player. x and y go to doTranslate unchanged, and getTranslateX and
         // getTranslateY read values back from the same player.
         mManager.getPlayer(channel).doTranslate(x, y);
	 }
	/**
	 * 获得参数
	 * @param channel
	 * @return
	 */
	 public float getTranslateX(int channel) {
		 return mManager.getPlayer(channel).getTranslateX();
	 }
	/**
	 * 获得参数
	 * @param channel
	 * @return
	 */
	 public float getTranslateY(int channel) {
		 return mManager.getPlayer(channel).getTranslateY();
	 }
	 /**
	  * 缩放
	  */
	 public void scale(int channel,int pos){
         if (mManager.getPlayer(channel) != null) {
             mManager.getPlayer(channel).doScale(pos);
         }
	 }

	 public float getScale(int channel){
	     // With no player this reports 1.0, i.e. unscaled, rather than failing.
	     float ret = 1.0f;
         if (mManager.getPlayer(channel) != null) {
             ret = mManager.getPlayer(channel).getScale();
         }
         return ret;
	 }
	 
	 
	 public void setIdentity(int channel){
         if (mManager.getPlayer(channel) != null) {
             mManager.getPlayer(channel).setIdentity();
         }
	 }
	 public boolean isStreamPlayed(int channel){
	     // With no player this reports false, the same as a stream that hasn't played yet.
	     boolean ret = false;
         if (mManager.getPlayer(channel) != null) {
             ret =  mManager.getPlayer(channel).isStreamPlayed();
         }
         return ret;
	 }
	 
	 public boolean isRecording(int channel){
		 return mManager.getPlayer(channel).isRecording();
	 }
	 
	 /**
	  * Asks the manager rather than checking getPlayer, so it reflects the manager's own record of
	  * the window.
	  */
	 public boolean isCameraExist(int windowIndex){
         return mManager.isPlayerExist(windowIndex);
	 }
    /**
     * 销毁播放管理对象
     */
    public void destroyObject() {
    }

	 /**
     * 获取当前时间，固定返回0
     * 
     * @param channel 窗口
     */
    public long getCurTime(int channel) {
        return 0;
    }
	
	/**
	 * Layout changes (maximize, restore, page change, split change) pass the channel, page and
	 * image counts to the manager unchanged; any interpretation happens there.
	 */
	public void onMaxWindow(int channel, int page, int imageNum) {
        mManager.onMaxWindow(channel,page,imageNum);
	}
	
	public void onResumeWindow(int channel, int page, int imageNum) {
        mManager.onResumeWindow(channel,page,imageNum);
	}
	
	public void onChangePage(int channel, int page, int imageNum) {
	    mManager.onChangePage(channel,page,imageNum);
	}
	
	public void onChangeSplit(int channel, int page, int preImageNum, int afterImageNum) {
        mManager.onChangeSplit(channel, page, preImageNum, afterImageNum);
	}
	
	public void onEZoomBegin(int channel) {
         // The zoom gesture runs begin, zooming and end on the same channel. Each step is skipped
         // when no player exists, so a player removed mid-gesture just stops receiving steps.
         if (mManager.getPlayer(channel) != null) {
             mManager.getPlayer(channel).doEZoomBegin();
         }
	}
	 /**
	     * 电子放大
	     * 
	     * @param pos
	     */
	public void onEZooming(int channel, float pos) {
         if (mManager.getPlayer(channel) != null) {
             mManager.getPlayer(channel).doEZooming(pos);
         }
	}
	
	/**
     * 电子放大结束
     * 
     * @param channel
     */
    public void onEZoomEnd(int channel) {
         if (mManager.getPlayer(channel) != null) {
             mManager.getPlayer(channel).doEZoomEnd();
         }
    }
    
    
    /**
     * 拖动开始
     * @param index
     */
    public boolean onTranslateBegin(int index) {
        LogHelperEx.d("26499", "onTranslateBegin index:" + index);
        LCOpenSDK_PlayWindow player = mManager.getPlayer(index);
        // Returning false when no player exists lets the caller drop the rest of the drag.
        // Otherwise the player decides whether the drag begins.
        if (player == null) {
            return false;
        }
        return player.doTranslateBegin();
    }
    
    /**
     * 拖动
     * @param index
     */
    public void onTranslating(int index, float x, float y) {
        // Has no null check, unlike onTranslateBegin, so it relies on a player still existing for
        // this index during the drag; onTranslateEnd is the same.
        mManager.getPlayer(index).doTranslating(x, y);
    }
    
    /**
     * 拖动结束
     * @param index
     */
    public boolean onTranslateEnd(int index) {
        return mManager.getPlayer(index).doTranslateEnd();
    }
    
    /**
     * Surface创建回调
     * @param index
     * @param holder
     */
    public void onSurfaceViewCreate(int index, Object holder) {
        // Only logs; the holder is not used here, and onSurfaceViewChange behaves the same way.
        LogHelperEx.d("26499", "onSurfaceViewCreate index:" + index);
    }
    
    /**
     * Surface变化回调
     * @param index
     * @param holder
     * @param format
     * @param width
     */
    public void onSurfaceViewChange(int index, Object holder, int format, int width) {
        LogHelperEx.d("26499", "onSurfaceViewChange index:" + index);
    }
    
    /**
     * 设置加密密钥
     * @param index
     * @param key
     */
    public void setEncryptKey(int index, String key) {
        if (mManager.getPlayer(index) != null) {
            // The key is given to the player only. With no player it is dropped and must be set
            // again once a player exists.
            mManager.getPlayer(index).setKey(key);
        }
    }
    
    /**
     * 启用鱼眼模式
     * @param index
     */
    public boolean enableFishEye(int index) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).enableFishEye();
            // The manager records fish-eye mode only when the player reports that enabling
            // succeeded, which keeps the two in step.
            if (result) {
                mManager.setFishEyeMode(index,true);
            }
        }
        return result;
    }
    
    /**
     * 关闭鱼眼模式
     * @param index
     */
    public void disableFishEye(int index) {
        if (mManager.getPlayer(index) != null) {
            mManager.getPlayer(index).disableFishEye();
            // Disabling is recorded on the manager whenever a player exists, because the player
            // call returns no result to check.
            mManager.setFishEyeMode(index,false);
        }
    }
    
    /**
     * 设置鱼眼操作信息
     * @param index
     * @param type
     * @param width
     */
    public boolean fishEyeSetOptInfo(int index, int type, int width) {
        boolean result = false;
        // The fish-eye calls from here on share one pattern. Each returns false, or does nothing,
        // when no player exists; otherwise it returns the player's result. The int[][] arguments
        // are passed straight to the player.
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).fishEyeSetOptInfo(type, width);
        }
        return result;
    }
    
    /**
     * 鱼眼操作
     * @param index
     * @param curType
     * @param width
     * @param height
     * @param count
     * @param infosRef
     * @param info2Ref
     */
    public boolean fishEyeGetOptInfo(int index, int curType, int width, int height, int count, int[][] infosRef, int[][] info2Ref) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).fishEyeGetOptInfo(curType, width, height, count, infosRef, info2Ref);
        }
        return result;
    }
    
    /**
     * 鱼眼操作
     * @param index
     * @param arg1
     * @param width
     * @param height
     */
    public boolean fishEyeCheckPointPosition(int index, int arg1, int width, int height) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).fishEyeCheckPointPosition(arg1, width, height);
        }
        return result;
    }
    
    /**
     * 鱼眼操作
     * @param index
     * @param type
     * @param arg1
     * @param arg2
     * @param oldPos
     * @param newPos
     * @return
     */
    public boolean fishEyeDragPic(int index, int type, int arg1, int arg2, int oldPos, int[][] newPos) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).fishEyeDragPic(type, arg1, arg2, oldPos, newPos);
        }
        return result;
    }
    
    /**
     * 鱼眼操作
     * @param index
     * @param startRadius
     * @param endRadius
     * @param flag
     * @param newPos
     */
    public boolean fishEyeMove(int index, int startRadius, int endRadius, int flag, int[][] newPos) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).fishEyeMove(startRadius, endRadius, flag, newPos);
        }
        return result;
    }
    
    /**
     * 鱼眼操作
     * @param index
     * @param startRadius
     * @param endRadius
     * @param arg2
     * @param newPos
     */
    public boolean fishEyeExtend(int index, int startRadius, int endRadius, int arg2, int[][] newPos) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).fishEyeExtend(startRadius, endRadius, arg2, newPos);
        }
        return result;
    }
    
    /**
     * 鱼眼操作
     * @param index
     * @param angle
     * @param arg2
     * @param newPos
     * @return
     */
    public boolean fishEyeRotate(int index, int angle, int arg2, int[][] newPos) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).fishEyeRotate(angle, arg2, newPos);
        }
        return result;
    }
    
    /**
     * 鱼眼操作
     * @param index
     * @param x
     * @param y
     * @return
     */
    public boolean startFishEye(int index, float x, float y) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).startFishEye(x,y);
        }
        return result;
    }
    
    /**
     * 鱼眼操作
     * @param index
     * @param x
     * @param y
     */
    public void doingFishEye(int index, float x, float y) {
         if (mManager.getPlayer(index) != null) {
             mManager.getPlayer(index).doingFishEye(x,y);
         }
    }
    
    /**
     * 鱼眼操作
     * @param index
     */
    public boolean endFisEye(int index) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).endFisEye();
        }
        return result;
    }
    
    /**
     * 切换视频窗格
     * @param index
     * @param nextIsBrother
     * @param showBrother
     * @return
     */
    public boolean switcherPlayer(int index,boolean nextIsBrother,boolean showBrother) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).switcherPlayer(nextIsBrother, showBrother);
            // The manager switches its brother-stream bookkeeping only when the player confirms
            // the switch.
            if (result) {
                mManager.switchPlayBrother(index);
            }
        }
        return result;
    }
    
    /**
     * 设置解码引擎
     * @param index 窗口索引
     * @param type 解码类型
     */
    public void setDecodeEngine(int index, int type) {
        if ( mManager.getPlayer(index) != null) {
             mManager.getPlayer(index).setDecodeEngine(type);
        }
    }
    
    /**
     * 设置窗格视频增强功能
     * @param index
     * @param type
     */
    public void setSEnhanceMode(int index, int type) {
        if ( mManager.getPlayer(index) != null) {
             mManager.getPlayer(index).setSEnhanceMode(type);
        }
    }
    
    /**
     * 获取播放状态
     * @param index
     * @return
     */
    public int getPlayerStatus(int index) {
        // -1 means no player; any other value comes from the player.
        int playerStatus = -1;
        if (mManager.getPlayer(index) != null) {
            playerStatus = mManager.getPlayer(index).getPlayerStatus();
        }
        return playerStatus;
    }
    
    /**
     * 设置实时播放策略
     * @param index
     * @param arg1
     * @param arg2
     * @param arg3
     * @return
     */
    public long setRealPlayPolicy(int index, int arg1, int arg2, int arg3) {
        // -1 means no player; otherwise the player's policy result is returned.
        long policy = -1;
        if (mManager.getPlayer(index) != null) {
            policy = mManager.getPlayer(index).setRealPlayPolicy(arg1, arg2, arg3);
        }
        return policy;
    }
    
    /**
     * 设置是否开启关闭用户功能
     * @param arg1
     */
    public void setCloseUserFunction(boolean arg1) {
         mManager.setOpenCloseUserFunction(arg1);
    }
    
    /**
     * 获取播放句柄和登陆句柄
     * @param index
     * @param playRef
     * @param loginRef
     * @return
     */
    public boolean getPlayAndLoginHandle(int index, long[] playRef, long[] loginRef) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            // The player call's own outcome is not checked. true only means a player existed and
            // both arrays were handed to it.
            mManager.getPlayer(index).getPlayAndLoginHandle(playRef, loginRef);
            result = true;
        }
        return result;
    }
    
    /**
     * 是否操作句柄可用
     * @param index
     * @param arg1
     * @return
     */
    public boolean isOptHandleOK(int index, String arg1) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).isOptHandleOK(arg1);
        }
        return result;
    }
    
    /**
     * 是否鱼眼码流
     * @param index
     * @return
     */
    public boolean isFishEyeStream(int index) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).isFishEyeStream();
        }
        return result;
    }
    
    /**
     * 设置视图比例
     * @param index
     * @param arg1
     * @param arg2
     * @return
     */
    public boolean setViewProportion(int index, int arg1, int arg2) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).setViewProportion(arg1, arg2);
        }
        return result;
    }
    
    /**
     * 通道冲突的情况下 会调用此函数
     * @param index
     * @param playWindow
     */
    public void notifyWinConflictDeal(int index, LCOpenSDK_PlayWindow playWindow) {
        mManager.notifyWinConflictDeal(index,playWindow);
    }
    
    /**
     * 选择音频通道
     * @param index
     * @param arg1
     * @param arg2
     * @return
     */
    public boolean chooseAudio(int index, int arg1, boolean arg2) {
        boolean result = false;
        if (mManager.getPlayer(index) != null) {
            result = mManager.getPlayer(index).chooseAudio(arg1, arg2);
        }
        return result;
    }
    
    /**
     * 获取音频通道数
     * @param index
     * @return
     */
    public int getAudioChannelNum(int index) {
        int result = -1;
        if (mManager.getPlayer(index) != null) {
            // -1 means no player; otherwise this is the player's audio channel count.
            result = mManager.getPlayer(index).getAudioChannelNum();
        }
        return result;
    }
}
