/*
 * Receives event callbacks from the SDK for play windows and relays them to the window listener
 * held by PlayWindowManager. Each override first runs the base class handler, then forwards the
 * same channel and data. A few conversions apply: the string result code becomes an int, play
 * start is reported as onStreamPlayed, player time gets an extra 0 argument, and raw stream data
 * is not forwarded. Every forwarding call uses getListener's result directly, so a listener must
 * be set before events arrive.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import com.velvara.logmodule.LogHelperEx;
import com.lorreno.opensdk.LCOpenSDK_EventListener;

public class PlayerWindowListener extends LCOpenSDK_EventListener {

	private final String TAG = PlayerWindowListener.class.getSimpleName();
    private PlayWindowManager mManager;


	public PlayerWindowListener(PlayWindowManager manager) {
		this.mManager = manager;
	}

	@Override
	public void onPlayerResult(final int channel, String errorCode, int errorType) {
		LogHelperEx.d(TAG,"==============>onPlayerResult code:"+errorCode+" resultSource:"+errorType);
		super.onPlayerResult(channel, errorCode,errorType);
		// A code that isn't a decimal integer, including null (which Integer.valueOf rejects with
		// NumberFormatException), is reported as 0. For example, "-1" becomes -1 and "abc" becomes
		// 0, the same as "0".
		int error = 0;
		try {
			error = Integer.valueOf(errorCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mManager.getListener().onPlayerResult(channel, error,errorType);
	}
	
	@Override
	public void onResolutionChanged(int channel, int width, int height) {
		super.onResolutionChanged(channel, width, height);
        mManager.getListener().onResolutionChanged(channel, width, height);
	}
	
	@Override
	public void onFrameLost(int channel) {
		super.onFrameLost(channel);
        mManager.getListener().onFrameLost(channel);
	}
	
	@Override
	public void onPlayBegan(int channel) {
		LogHelperEx.d(TAG,"==============>onPlayBegan");
		super.onPlayBegan(channel);
        // Play start reaches the listener under the name onStreamPlayed.
        mManager.getListener().onStreamPlayed(channel);
	}
	
	@Override
	public void onRecordStop(int channel, int recordState) {
		super.onRecordStop(channel, recordState);
        mManager.getListener().onRecordStop(channel,recordState);
	}
	
	@Override
	public void onReceiveData(int channel, int length) {
		super.onReceiveData(channel, length);
        mManager.getListener().onReceiveData(channel,length);
	}
	
	@Override
	public void onPlayFinished(int channel) {
		LogHelperEx.d(TAG,"==============>onPlayFinished");
		super.onPlayFinished(channel);
        mManager.getListener().onPlayFinished(channel);
	}
	
	@Override
	public void onFileTime(int channel, long startTime, long endTime) {
		super.onFileTime(channel, startTime, endTime);
        mManager.getListener().onFileTime(channel, startTime, endTime);
	}
	
	@Override
	public void onPlayerTime(int channel, long time) {
		super.onPlayerTime(channel, time);
        // The listener's third argument is fixed at 0 because this event carries only one time
        // value.
        mManager.getListener().onPlayerTime(channel,time,0);
	}
	
	@Override
	public void onNetworkDisconnected(int channel) {
		LogHelperEx.d(TAG,"==============>onNetworkDisconnected");
		super.onNetworkDisconnected(channel);
        mManager.getListener().onNetworkDisconnected(channel);
	}

	@Override
	public void onBadFile(int channel) {
		super.onBadFile(channel);
		mManager.getListener().onBadFile(channel);
	}

	@Override
	public void onStreamCallback(int channel, byte[] data, int len) {
		// Raw stream bytes stop here: only the base class handler sees them, and nothing is sent
		// to the window listener.
		super.onStreamCallback(channel, data, len);
	}

	@Override
	public void onIVSInfo(int channel, String msg, byte[] pic, long id, long arg4, long arg5) {
		super.onIVSInfo(channel, msg, pic, id, arg4, arg5);
		mManager.getListener().onIVSInfo(channel,msg,pic,id,arg4,arg5);
	}
	@Override
	public void onPlayerTimeAndStamp(int channel, String time, long stamp, long streamFlow) {
		super.onPlayerTimeAndStamp(channel, time, stamp, streamFlow);
		mManager.getListener().onPlayerTimeAndStamp(channel, time, stamp, streamFlow);
	}

	@Override
	public void onProgressStatus(int channel, String status) {
		super.onProgressStatus(channel, status);
		mManager.getListener().onProgressStatus(channel,status);
	}

	@Override
	public void onStreamLogInfo(int channel, String logInfo) {
		super.onStreamLogInfo(channel, logInfo);
		mManager.getListener().onStreamLogInfo(channel,logInfo);
	}
}
