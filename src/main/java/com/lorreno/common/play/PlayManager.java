/*
 * Wraps a native playback object behind a Java class, holding its address in a single long and
 * handing that address to static native methods. The constructor creates the native object, and
 * destroyObject releases it and resets the handle to zero. Every other public method checks the
 * handle first. When it is zero the method returns a fixed value instead of calling native code:
 * -1 for int and long results, false for boolean, 0 for float, and nothing for void. Otherwise
 * each method forwards its arguments unchanged, with the handle added as the last argument. The
 * Java side keeps no other state, so any order between calls such as begin, update and end steps
 * is left entirely to the native side.
 */
package com.lorreno.common.play;

public class PlayManager {
	/**
	 * Address of the native object, or 0 when creation returned 0 or destroyObject has already
	 * run. Every public method reads it before making a native call, so zero is the only marker of
	 * an unusable instance.
	 */
	private long mHandle;
	
	/**
	 * The -1 returned by the guarded int methods when the handle is zero equals FAIL. Nothing in
	 * this class returns OK itself; any 1 a caller sees comes from native code.
	 */
	public static final int OK = 1;
	public static final int FAIL = -1;
	
	/**
	 * Nothing in this class converts to or from this enum; getPlayerStatus returns a plain int.
	 */
	public enum PLAY_STATUS {
		STATUS_PLAYING, 
		STATUS_STOPED, 
		STATUS_PAUSE, 
		STATUS_REQUESING, 
        STATUS_FAILED
	}
	
	/**
	 * startRecord and startRecordVideoOnly take recordType as an int, and this class does not map
	 * it to or from these constants.
	 */
	public enum RECORD_TYPE {
        RECORDER_TYPE_DAV,
        RECORDER_TYPE_MP4
	}
	
	/**
	 * The handle from createObject is stored without checking. If it is 0, the instance behaves
	 * exactly like one that has already been destroyed.
	 */
	public PlayManager() {
		mHandle = createObject();
	}

	/**
	 * Calling this more than once is harmless, because the zero check returns before the native
	 * release is reached again.
	 */
	public void destroyObject() {
		if (0 == mHandle) {
			return;
		}
		destroyObject(mHandle);
		// Resetting the handle stops every later call from passing a released address to native
		// code; those calls return their fixed fallback values instead.
		mHandle = 0;
	}
	
	/**
	 * The natives are static and take the handle explicitly, so native code locates its state
	 * through the long value, not through this Java instance.
	 */
	private native static long createObject();
	
	private native static void destroyObject(long handle);

	public void createPlayer(String playUrl) {
		if (0 == mHandle) {
			return;
		}
		// The URL string is passed through as given, with no check here for null or empty values.
		createPlayer(playUrl, mHandle);
	}
	
	public void createBroPlayer(String playUrl) {
		if (0 == mHandle) {
			return;
		}
		createBroPlayer(playUrl, mHandle);
	}
	
	private native static void createPlayer(String playUrl, long handle);
	private native static void createBroPlayer(String playUrl, long handle);
	
	/**
	 * The listener is typed as Object, so Java does not check it; whatever type native code
	 * expects is accepted only at run time.
	 */
	public void setPlayerListener(Object obj) {
		if (0 == mHandle) {
			return;
		}
		setPlayerListener(obj, mHandle);
	}
	private native static void setPlayerListener(Object obj, long handle);

	public void setCleanScreenColor(int r, int g, int b, int alpha) {
		if (0 == mHandle) {
			return;
		}
		setCleanScreenColor(r, g, b, alpha, mHandle);
	}
	
	private native static void setCleanScreenColor(int r, int g, int b, int alpha, long handle);

	public void setNetWaitTime(int second) {
		if (0 == mHandle) {
			return;
		}
		setNetWaitTime(second, mHandle);
	}
	private native static void setNetWaitTime(int second, long handle);
	
	/**
	 * The synchronous form returns a native status, but on a zero handle it returns -1, so that
	 * value is ambiguous between a native failure and a destroyed manager.
	 */
	public int play() {
		if (0 == mHandle) {
			return -1;
		}
		return play(mHandle);
	}
	
	/**
	 * The Async variants return void, so a caller gets no status from them, and a zero handle is
	 * skipped with no signal at all.
	 */
	public void playAsync() {
		if (0 == mHandle) {
			return;
		}
		playAsync(mHandle);
	}

	/**
	 * Returns false both when the handle is zero and when native code reports false, and the
	 * caller cannot tell the two apart.
	 */
	public boolean switchPlayer(boolean isMainPath, boolean pauseStreamThread) {
		if (0 == mHandle) {
			return false;
		}
		return switchPlayer(isMainPath, pauseStreamThread, mHandle);
	}
	
	public void playBroAsync() {
		if (0 == mHandle) {
			return;
		}
		playBroAsync(mHandle);
	}
	public void preparePlay() {
		if (0 == mHandle) {
			return;
		}
		preparePlay(mHandle);
	}
	public void stopPreparePlay() {
		if (0 == mHandle) {
			return;
		}
		stopPreparePlay(mHandle);
	}
	public void stopBroAsync() {
		if (0 == mHandle) {
			return;
		}
		stopBroAsync(mHandle);
	}
	
	private native static int play(long handle);
	private native static void playAsync(long handle);
	private native static boolean switchPlayer(boolean isMainPath, boolean pauseStreamThread, long handle);
	private native static void playBroAsync(long handle);
	private native static void preparePlay(long handle);
	private native static void stopPreparePlay(long handle);
	private native static void stopBroAsync(long handle);

	public int stop() {
		if (0 == mHandle) {
			return -1;
		}
		return stop(mHandle);
	}
	private native static int stop(long handle);
	
	public void stopAsync() {
		if (0 == mHandle) {
			return;
		}
		stopAsync(mHandle);
	}
	private native static void stopAsync(long handle);
	
	/**
	 * This overload forwards to the separately named native stopAsyncEx, not to the one-argument
	 * stopAsync, so both forms stay callable.
	 */
	public void stopAsync(boolean isSwitchNetWork) {
		if (0 == mHandle) {
			return;
		}
		stopAsyncEx(isSwitchNetWork, mHandle);
	}
	
	private native static void stopAsyncEx(boolean isSwitchNetWork, long handle);
	
	public int pause() {
		if (0 == mHandle) {
			return -1;
		}
		return pause(mHandle);
	}
	private native static int pause(long handle);
	
	public void pauseAsync() {
		if (0 == mHandle) {
			return;
		}
		pauseAsync(mHandle);
	}
	private native static void pauseAsync(long handle);
	
	public int resume() {
		if (0 == mHandle) {
			return -1;
		}
		return resume(mHandle);
	}
	private native static int resume(long handle);
	
	public void resumeAsync() {
		if (0 == mHandle) {
			return;
		}
		resumeAsync(mHandle);
	}
	private native static void resumeAsync(long handle);
	
	public int seek(long offset) {
		if (0 == mHandle) {
			return -1;
		}
		return seek(offset, mHandle);
	}
	private native static int seek(long offset, long handle);
	public void changePlayParams(String playUrl) {
		if (0 == mHandle) {
			return;
		}
		// The native call returns an int, but this wrapper discards it, so the caller learns
		// nothing about whether the change took effect.
		changePlayParams(playUrl, mHandle);
	}
	private native static int changePlayParams(String playUrl, long handle);
	
	public void seekAsync(long offset) {
		if (0 == mHandle) {
			return;
		}
		seekAsync(offset, mHandle);
	}
	private native static void seekAsync(long offset, long handle);
	
	public int playAudio() {
		if (0 == mHandle) {
			return -1;
		}
		return playAudio(mHandle);
	}
	private native static int playAudio(long handle); 
	
	public int stopAudio() {
		if (0 == mHandle) {
			return -1;
		}
		return stopAudio(mHandle);
	}
	private native static int stopAudio(long handle);
	
	public void setPlaySpeed(float speed) {
		if (0 == mHandle) {
			return;
		}
		setPlaySpeed(speed, mHandle);
	}
	private native static void setPlaySpeed(float speed, long handle);
	
	public float getPlaySpeed() {
		if (0 == mHandle) {
			return 0;
		}
		// Returns 0 on a zero handle, which is also a value native code could report, so a zero
		// speed does not prove the manager is alive.
		return getPlaySpeed(mHandle);
	}
	private native static float getPlaySpeed(long handle);
	
	public void setStreamType(int streamType) {
		if (0 == mHandle) {
			return;
		}
		setStreamType(streamType, mHandle);
	}
	private native static void setStreamType(int streamType, long handle);
	
	public int getStreamType() {
		if (0 == mHandle) {
			return -1;
		}
		return getStreamType(mHandle);
	}
	private native static int getStreamType(long handle);
	
	public int getPlayerStatus() {
		if (0 == mHandle) {
			return -1;
		}
		// Returns the raw native int and does not translate it into PLAY_STATUS; on a zero handle
		// it returns -1.
		return getPlayerStatus(mHandle);
	}
	private native static int getPlayerStatus(long handle);
	
	public int snapPic(String fileName) {
		if (0 == mHandle) {
			return -1;
		}
		return snapPic(fileName, mHandle);
	}
	private native static int snapPic(String fileName, long handle);
	
	public int startRecord(String fileName, int recordType, long maxSingleSize) {
		if (0 == mHandle) {
			return -1;
		}
		// fileName, recordType and maxSingleSize reach native code unchanged; this wrapper applies
		// no range check to the size or the type.
		return startRecord(fileName, recordType, maxSingleSize, mHandle);
	}
	private native static int startRecord(String fileName, int recordType, long maxSingleSize, long handle);
	public int startRecordVideoOnly(String fileName, int recordType, long maxSingleSize) {
		if (0 == mHandle) {
			return -1;
		}
		// Takes the same arguments as startRecord but calls a different native entry point, and
		// returns -1 on a zero handle.
		return startRecordVideoOnly(fileName, recordType, maxSingleSize, mHandle);
	}
	
	private native static int startRecordVideoOnly(String fileName, int recordType, long maxSingleSize, long handle);
	public int stopRecord() {
		if (0 == mHandle) {
			return -1;
		}
		return stopRecord(mHandle);
	}
	private native static int stopRecord(long handle);
	
	public int playNextFrame() {
		if (0 == mHandle) {
			return -1;
		}
		return playNextFrame(mHandle);
	}
	private native static int playNextFrame(long handle);
	
	public int playContinuousFrame() {
		if (0 == mHandle) {
			return -1;
		}
        return playContinuousFrame(mHandle);
	}
	private native static int playContinuousFrame(long handle);
	
	public void translate(float dx, float dy) {
		if (0 == mHandle) {
			return;
		}
		// translate applies an offset directly, while the doTranslate methods below split the same
		// kind of movement into begin, update and end calls.
		translate(dx, dy, mHandle);
	}
	private native static void translate(float dx, float dy, long handle);
	
	public float getTranslateX() {
		if (0 == mHandle) {
			return 0;
		}
	    // Returns 0 on a zero handle, which is indistinguishable from a real zero offset;
	    // getTranslateY and getScale behave the same way.
	    return getTranslateX(mHandle);
	}
	private native static float getTranslateX(long handle);
			
	public float getTranslateY() {
		if (0 == mHandle) {
			return 0;
		}
		return getTranslateY(mHandle);
	}
	private native static float getTranslateY(long handle);
	
	public void scale(float scale) {
		if (0 == mHandle) {
			return;
		}
        scale(scale, mHandle);
	}
	private native static void scale(float scale, long handle);
	
	public float getScale() {
		if (0 == mHandle) {
			return 0;
		}
		return getScale(mHandle);
	}
	private native static float getScale(long handle);
	
	public void setMaxScale(float maxScale) {
		if (0 == mHandle) {
			return;
		}
		setMaxScale(maxScale, mHandle);
	}
	private native static void setMaxScale(float maxScale, long handle);
	
	public void setIdentity() {
		if (0 == mHandle) {
			return;
		}
		setIdentity(mHandle);
	}
	private native static void setIdentity(long handle);
	
	public long getCurTime() {
		if (0 == mHandle) {
			return -1;
		}
		// Returns -1 on a zero handle as a long, matching the -1 sentinel used by the int methods.
		return getCurTime(mHandle);
	}
	private native static long getCurTime(long handle);
	
	public boolean isStreamPlayed() {
		if (0 == mHandle) {
			return false;
		}
		return isStreamPlayed(mHandle);
	}
	private native static boolean isStreamPlayed(long handle);
	
	public boolean isRecording() {
		if (0 == mHandle) {
			return false;
		}
		return isRecording(mHandle);
	}
	private native static boolean isRecording(long handle);
	
	public void doEZoomBegin() {
		if (0 == mHandle) {
			return;
		}
		// Begin, zooming and end are forwarded as three independent native calls. No flag on the
		// Java side records that a zoom is in progress, so nothing here stops doEZooming from
		// running without a prior begin.
		doEZoomBegin(mHandle);
	}
	private native static void doEZoomBegin(long handle);
	
	public void doEZooming(float scale) {
		if (0 == mHandle) {
			return;
		}
		doEZooming(scale, mHandle);
	}
	private native static void doEZooming(float scale, long handle);
	
	public void doEZoomEnd() {
		if (0 == mHandle) {
			return;
		}
		doEZoomEnd(mHandle);
	}
	private native static void doEZoomEnd(long handle);
	
	public boolean doTranslateBegin() {
		if (0 == mHandle) {
			return false;
		}
		// Unlike doEZoomBegin, this step and doTranslateEnd return a boolean, which is false
		// either from native code or because the handle is zero.
		return doTranslateBegin(mHandle);
	}
	private native static boolean doTranslateBegin(long handle);
	
	public void doTranslating(float dx, float dy) {
		if (0 == mHandle) {
			return;
		}
		doTranslating(dx, dy, mHandle);
	}
	private native static void doTranslating(float dx, float dy, long handle);
	
	public boolean doTranslateEnd() {
		if (0 == mHandle) {
			return false;
		}
		return doTranslateEnd(mHandle);
	}
	private native static boolean doTranslateEnd(long handle);
	
	public void setSurfaceView(Object glSurfaceView) {
		if (0 == mHandle) {
			return;
		}
		// Typed as Object, so the surface type is checked only by native code.
		setSurfaceView(glSurfaceView, mHandle);
	}
	private native static void setSurfaceView(Object glSurfaceView, long handle);
	
	public void setPlayMethod(int nMethod, 
    		int nRotate,		 
    		int nMirror,			
    		int nAnotherType) {
		if (0 == mHandle) {
			return;
		}
		// The four ints are forwarded in order together with the handle, and no value is validated
		// on the Java side.
		setPlayMethod(nMethod, nRotate, nMirror, nAnotherType, mHandle);
	}
	private native static void setPlayMethod(int nMethod, 
		    		int nRotate,		 
		    		int nMirror,			
		    		int nAnotherType, long handle);
	
	public boolean setSEnhanceMode(int mode) {
		if (0 == mHandle) {
			return false;
		}
		return setSEnhanceMode(mode, mHandle);
	}
	private native static boolean setSEnhanceMode(int mode, long handle);
	
	public void setKey(String key) {
		if (0 == mHandle) {
			return;
		}
		// The native call returns a boolean, but this wrapper discards it and returns void.
		setKey(key, mHandle);
	}
	private native static boolean setKey(String key, long handle);
	
	public void setDecodeEngine(int type) {
		if (0 == mHandle) {
			return;
		}
		setDecodeEngine(type, mHandle);
	}
	private native static void setDecodeEngine(int type, long handle);
	
	public void setStreamCallback(int type) {
		if (0 == mHandle) {
			return;
		}
		setStreamCallback(type, mHandle);
	}
	private native static void setStreamCallback(int type, long handle);
	
	public boolean enableFishEye() {
		if (0 == mHandle) {
			return false;
		}
		return enableFishEye(mHandle);
	}
	private native static boolean enableFishEye(long handle);
	
	public void disableFishEye() {
		if (0 == mHandle) {
			return;
		}
		disableFishEye(mHandle);
	}
	private native static void disableFishEye(long handle);
	
	public boolean startFishEye(float x, float y) {
		if (0 == mHandle) {
			return false;
		}
		// startFishEye, doingFishEye and endFisEye form another sequence forwarded one call at a
		// time, with no Java-side state between the steps.
		return startFishEye(x, y, mHandle);
	}
	private native static boolean startFishEye(float x, float y, long handle);
	
	public void doingFishEye(float x, float y) {
		if (0 == mHandle) {
			return;
		}
		doingFishEye(x, y, mHandle);
	}
	private native static void doingFishEye(float x, float y, long handle);
	
	public boolean endFisEye() {
		if (0 == mHandle) {
			return false;
		}
		return endFisEye(mHandle);
	}
	private native static boolean endFisEye(long handle);
	
	public boolean fishEyeSetOptInfo(int n, int w) {
		if (0 == mHandle) {
			return false;
		}
		return fishEyeSetOptInfo(n, w, mHandle);
	}
	private native static boolean fishEyeSetOptInfo(int n, int w, long handle);
	
	public boolean fishEyeGetOptInfo(int width, int height, int winX,
            int winY, int[][] tag_aPoint,int[][] tag_aInitPoint) {
		if (0 == mHandle) {
			return false;
		}
		// The two int[][] arguments are references, so native code can write values into the
		// caller's arrays. A primitive argument could not carry a value back.
		return fishEyeGetOptInfo(width, height, winX, winY, tag_aPoint, tag_aInitPoint,mHandle);
	}
	private native static boolean fishEyeGetOptInfo(int width, int height, int winX,
            int winY, int[][] tag_aPoint,int[][] tag_aInitPoint, long handle);
	
	
	public boolean fishEyeCheckPointPosition(int tag_nX, int tag_nY, int tag_nAZboom)
	{
		if (0 == mHandle) {
			return false;
		}
		return fishEyeCheckPointPosition(tag_nX, tag_nY, tag_nAZboom, mHandle);
	}
	
	private native static boolean fishEyeCheckPointPosition(int tag_nX, int tag_nY, int tag_nAZboom, long handle);
	
	public boolean fishEyeDragPic(int tag_nX, int tag_nY, int tag_nPrevX, int tag_nPrevY, int[][] tag_aPoint)
	{
		if (0 == mHandle) {
			return false;
		}
		// tag_aPoint is passed by reference in the same way, so any data native code writes into
		// it is visible to the caller after the call returns.
		return fishEyeDragPic(tag_nX, tag_nY, tag_nPrevX, tag_nPrevY, tag_aPoint, mHandle);
	}
	private native static boolean fishEyeDragPic(int tag_nX, int tag_nY, int tag_nPrevX, int tag_nPrevY, int[][] tag_aPoint, long handle);
	
	public boolean fishEyeMove(int n1, int n2, int n3, int[][] tag_aPoint){
		if (0 == mHandle) {
			return false;
		}
		// fishEyeMove, fishEyeExtend and fishEyeRotate each return false on a zero handle and
		// otherwise pass tag_aPoint straight through to their own native method.
		return fishEyeMove(n1, n2, n3, tag_aPoint, mHandle);
	}
	private native static boolean fishEyeMove(int n1, int n2, int n3, int[][] tag_aPoint, long handle);
	
	public boolean fishEyeExtend(int n1, int n2, int n3, int[][] tag_aPoint){
		if (0 == mHandle) {
			return false;
		}
		return fishEyeExtend(n1, n2, n3, tag_aPoint, mHandle);
	}
	private native static boolean fishEyeExtend(int n1, int n2, int n3, int[][] tag_aPoint, long handle);
	
	public boolean fishEyeRotate(int n1, int n2, int[][] tag_aPoint){
		if (0 == mHandle) {
			return false;
		}
		return fishEyeRotate(n1, n2, tag_aPoint, mHandle);
	}
	private native static boolean fishEyeRotate(int n1, int n2, int[][] tag_aPoint, long handle);

	private native static boolean fishEyeMoveExtendRotate(int n1, int n2, int n3, int[][] tag_aPoint, long handle);
	
	public int setRealPlayPolicy(int n1, int n2, int n3){
		if (0 == mHandle) {
			return -1;
		}
		// Returns an int result, with -1 on a zero handle; n1 to n3 are forwarded without
		// interpretation.
		return setRealPlayPolicy(n1, n2, n3, mHandle);
	}
	private native static int setRealPlayPolicy(int n1, int n2, int n3, long handle);
	
	// 设置播放sdk日志debug（log）信息输出级别
	public void setPlaySDKLog(int level){
		if (0 == mHandle) {
			return;
		}
		// The level is forwarded unchanged; on a zero handle the call is dropped silently.
		setPlaySDKLog(level, mHandle);
	}
	private native static void setPlaySDKLog(int level, long handle);

	// 获取播放句柄或者登陆句柄
	public boolean getPlayAndLoginHandle(long[] comHandle, long[] loginHandle) {
		// The long[] arguments work as output slots that native code can fill. The primitive
		// handle itself cannot be returned through a parameter, so arrays are used.
		if (0 == mHandle) {
			return false;
		}
		return getPlayAndLoginHandle(comHandle, loginHandle, mHandle);
	}
	private native static boolean getPlayAndLoginHandle(long[] comHandle, long[] loginHandle, long nativeObj);
	
	public boolean isOptHandleOK(String handle) {
		if (0 == mHandle) {
			return false;
		}
		// The String argument named handle is separate from mHandle, which is passed after it as
		// the native object.
		return isOptHandleOK(handle, mHandle);	
	}
	private native static boolean isOptHandleOK(String handle, long nativeObj);
	public boolean isFishEyeStream() {
		if (0 == mHandle) {
			return false;
		}
		return isFishEyeStream(mHandle);
	}
	private native static boolean isFishEyeStream(long nativeObj);
	public boolean setViewProportion(int width, int higth) {
		if (0 == mHandle) {
			return false;
		}
		// Forwards the width and height with no check for zero or negative values.
		return setViewProportion(width, higth, mHandle);		
	}
	private native static boolean setViewProportion(int width, int higth, long nativeObj);

	public boolean chooseAudio(int index, boolean pause) {
		if (0 == mHandle) {
			return false;
		}
		// Returns false either on a zero handle or when native code rejects the index, and this
		// class does no bounds check on the index.
		return chooseAudio(index, pause, mHandle);	
	}
	private native static boolean chooseAudio(int index, boolean pause, long nativeObj);
	
	public int getAudioChannelNum() {
		if (0 == mHandle) {
			return -1;
		}
		// Returns -1 on a zero handle, which a caller can tell apart from any valid non-negative
		// channel count.
		return getAudioChannelNum(mHandle);	
	}

	private native static int getAudioChannelNum(long nativeObj);
	
	public int addFileList(String listName) {
		if (0 == mHandle) {
			return -1;
		}
		// Returns the native int result, or -1 on a zero handle; the list name is forwarded
		// without checks.
		return addFileList(listName, mHandle);	
	}
	
	private native static int addFileList(String listName, long nativeObj);
}
