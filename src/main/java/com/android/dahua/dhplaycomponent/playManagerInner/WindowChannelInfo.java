/*
 * Holds the state of one play window: its index, the camera it plays and an optional second
 * camera, boolean flags for audio, video, talk, recording, PTZ, positioning, resume, pause,
 * fish-eye and user-closed state, timing values for MP4 and recorded playback, and a lazily
 * created table of extra attributes keyed by string. Callers read and write it through plain
 * getters and setters. None of these validate or cross-check values, so keeping the flags
 * consistent with each other is up to the caller.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Most flags are public fields that also have accessors, so other code can change them directly
 * without the setters. The private timing fields start at -1 (MP4 start, record start and end) or
 * 0 (base stamp, progress). isFirstPlayResult starts true and isTsFlow starts false.
 */
public class WindowChannelInfo implements Serializable {
	 /**
	  * Fixed serialization version. Changing it makes Java serialization reject instances written
	  * with the old value.
	  */
	 private static final long serialVersionUID = 1L;
	 /**
	  * 播放窗口ID
	  */
	 public int winIndex;
	 /**
	  * 播放的camera
	  */
	 public Camera cameraParam;
	 /**
	  * 广电透传通道为双通道，存储一个透传通道
	  */
	 public Camera brotherCameraParam;
	 /**
	  * 是否已经打开音频 指当前的状态为正在播放声音而不是是否要求播放声音
	  */
	 public boolean isOpenAudio;
	 /**
	  * 是否需要播放声音
	  */
	 public boolean isNeedOpenAudio;
	 /**
	  * 是否已经播放视频
	  */
	 public boolean isPlaying;
	 /**
	  * 是否回调了播放成功结果
	  */
	 public boolean isPlayed;
	 /**
	  * 是否已经打开双向语音
	  */
	 public boolean isTalking;
	 /**
	  * 是否录像
	  */
	 public boolean isRecording;
	 /**
	  * 是否打开PTZ
	  */
	 public boolean isOpenPtz;
	 /**
	  * 是否打开定位
	  */
	 public boolean isOpenSitPosition;
	 /**
	  * 是否支持恢复
	  */
	 public boolean isResumeFlag;
	 /**
	  * 是否已经暂停
	  */
	 public boolean isPause;
	 /**
	  * 是否已经开启鱼眼
	  */
	 public boolean isOpenFishEye;
	 /**
	  * 播放mp4的起始时间
	  */
	 private long mp4StartTime = -1;

	 /**
	  * 基准时间
	  */
	 private int baseStamp = 0;
	 
	 /**
	  * 第一次回调播放结果
	  */
	 private boolean isFirstPlayResult = true;
	 
	 /**
	  * 是否是.ts文件的播放流
	  */
	 private boolean isTsFlow = false; 
	 
	 /**
	  * 当前录像的开始时间
	  */
	 private long recordStartTime = -1;
	 
	 /**
	  * 当前录像的结束时间
	  */
	 private long recordEndTime = -1;
	 
	 /**
	  * 当前进度的时戳
	  */
	 private long currentProgress = 0;
	 
	 /**
	  * 是否是主动关闭播放窗口
	  */
	 public boolean isCloseByUser;
	 
	 /**
	  * Stays null until the first setExpandAttributeValue call creates it, so the getter and
	  * remover must handle a missing table. Being a Hashtable, it rejects null keys and null
	  * values.
	  */
	 private Hashtable<String,Object> extandAttributeTable = null;
	 
	 
	 public int getWinIndex() {
		return winIndex;
	}
	public void setWinIndex(int winIndex) {
		this.winIndex = winIndex;
	}
	public Camera getCameraParam() {
		return cameraParam;
	}
	public void setCameraParam(Camera param) {
		cameraParam = param;
	}
	public Camera getBrotherCameraParam() {
		return brotherCameraParam;
	}
	public void setBrotherCameraParam(Camera brotherCameraParam) {
		this.brotherCameraParam = brotherCameraParam;
	}
	public boolean isOpenAudio() {
		return isOpenAudio;
	}
	public void setOpenAudio(boolean isPlayAudio) {
		this.isOpenAudio = isPlayAudio;
	}
	public boolean isNeedOpenAudio() {
		return isNeedOpenAudio;
	}
	public void setNeedOpenAudio(boolean isNeedOpenAudio) {
		this.isNeedOpenAudio = isNeedOpenAudio;
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	public boolean isPlayed() {
		return isPlayed;
	}
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}
	public boolean isTalking() {
		return isTalking;
	}
	public void setTalking(boolean isTalking) {
		this.isTalking = isTalking;
	}
	public boolean isRecording() {
		return isRecording;
	}
	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}
	public boolean isOpenPtz() {
		return isOpenPtz;
	}
	public void setOpenPtz(boolean isOpenPtz) {
		this.isOpenPtz = isOpenPtz;
	}
	public boolean isOpenSitPosition() {
		return isOpenSitPosition;
	}
	public void setOpenSitPosition(boolean isOpenSitPosition) {
		this.isOpenSitPosition = isOpenSitPosition;
	}
	public boolean isResumeFlag() {
		return isResumeFlag;
	}
	public void setResumeFlag(boolean isResumeFlag) {
		this.isResumeFlag = isResumeFlag;
	}
	public boolean isPause() {
		return isPause;
	}
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
  
	public long getMp4StartTime() {
		return mp4StartTime;
	}
	public void setMp4StartTime(long mStartTime) {
		this.mp4StartTime = mStartTime;
	}
	
	public int getBaseStamp() {
		return baseStamp;
	}
	public void setBaseStamp(int stamp) {
		this.baseStamp = stamp;
	}
	
	public boolean isFirstPlayResult() {
		return isFirstPlayResult;
	}
	public void setFirstPlayResult(boolean isFirstPlayResult) {
		this.isFirstPlayResult = isFirstPlayResult;
	}
	
	public boolean isTsFlow() {
		return isTsFlow;
	}
	public void setTsFlow(boolean isTsFlow) {
		this.isTsFlow = isTsFlow;
	}
	
	public long getRecordStartTime() {
		return recordStartTime;
	}
	public void setRecordStartTime(long recordStartTime) {
		this.recordStartTime = recordStartTime;
	}
	public long getRecordEndTime() {
		return recordEndTime;
	}
	public void setRecordEndTime(long recordEndTime) {
		this.recordEndTime = recordEndTime;
	}
	
	public long getCurrentProgress() {
		return currentProgress;
	}
	public void setCurrentProgress(long currentProgress) {
		this.currentProgress = currentProgress;
	}
	
	/**
	 * 设置鱼眼播放标志
	 * @param isOpenFishEye
	 */
	public void setOpenFishEye(boolean isOpenFishEye) {
		this.isOpenFishEye = isOpenFishEye;
	}
	/**
	 * 返回当前的鱼眼标志
	 * @return
	 */
	public boolean isOpenFishEye() {
		return this.isOpenFishEye;
	}
	public void setCloseByUser(boolean isCloseByUser) {
		this.isCloseByUser = isCloseByUser;
	}
	public boolean isCloseByUser() {
		return this.isCloseByUser;
	}
	
	/**
	 * 获取扩展属性内容值
	 * @param key key值
	 * @return
	 */
	public Object getExtandAttributeValue(String key){
		// Returns null both when the table was never created and when the key is absent. Callers
		// can't tell these two cases apart. Once the table exists, a null key throws
		// NullPointerException from Hashtable.containsKey.
		Object value = null;
		if(null != extandAttributeTable && extandAttributeTable.containsKey(key)){
			value = extandAttributeTable.get(key);
		}
		return value;
	}
	
	/**
	 * 设置扩展属性内容
	 * @param key 扩展属性内容的key值
	 * @param value 扩展属性内容值
	 */
	@Deprecated
	public void setExtandAttributeValue(String key,Object value){
		// Kept under the old spelling and only forwards to setExpandAttributeValue, so the
		// behavior is identical.
		setExpandAttributeValue(key, value);
	}
	
	/**
	 * 设置扩展属性内容
	 * @param key 扩展属性内容的key值
	 * @param value 扩展属性内容值
	 */
	public void setExpandAttributeValue(String key,Object value){
		// Creates the table on first use, so instances that never store extra attributes carry no
		// map.
		if(null == this.extandAttributeTable){
			this.extandAttributeTable = new Hashtable<String, Object>();
		}

		// Null values are skipped because Hashtable.put throws on null. As a result, passing null
		// never clears an existing entry: set("k", 5) followed by set("k", null) leaves get("k")
		// returning 5. Use removeExpandAttributeValue to clear an entry.
		if(null != value){
			this.extandAttributeTable.put(key, value);
		}
	}
	
	/**
	 * 移除扩展属性内容
	 * @param key 扩展属性内容的key值
	 * @return 被移除的内容值
	 */
	@Deprecated
	public Object removeExtandAttributeValue(String key){
		// Forwards to removeExpandAttributeValue and returns its result unchanged.
		return removeExpandAttributeValue(key);
	}
	
	/**
	 * 移除扩展属性内容
	 * @param key 扩展属性内容的key值
	 * @return 被移除内容值
	 */
	public Object removeExpandAttributeValue(String key){
		Object value = null;

		// With no table there is nothing to remove, so this returns null without creating one.
		if(null == this.extandAttributeTable){
			return value;
		}
		
		// Hashtable.remove returns the previous value, or null if the key was absent.
		value = this.extandAttributeTable.remove(key);
		return value;
	}
}
