/*
 * Callback base class for LCOpenSDK_Talk with an empty default for every event, so a subclass
 * overrides only the events it needs. Results, audio buffers, log strings and progress statuses
 * arrive from the talk's background work.
 */
package com.lorreno.opensdk;

import com.lorreno.common.log.Logger;

public class LCOpenSDK_TalkerListener {

	// 获取到数据流
	public void onAudioReceive(byte[] audioBuff, int off, int outLen, int channelNum, int sampleDepth){}
	
	// 获取到录制流
	public void onAudioRecord(byte[] audioBuff, int off, int outLen, int channelNum, int sampleDepth){}
	
	// 对讲结果回调
	public void onTalkResult(String code, int type){}

	/**
	 * Called after the talk's setup state is cleared and before the begin status is sent.
	 */
	public void onTalkPlayReady(){}
	
	// 获取到打印信息
	public void onStreamLogInfo(String logInfo){}

	// 获取到的实际的音频参数，默认返回false
	public boolean onRealAudioInfo(int realSampleRate, int realSampleDepth){

		Logger.d("LCOpenSDK_TalkerListener", "onRealAudioInfo realSampleRate=" +
				realSampleRate + " realSampleDepth=" + realSampleDepth + " ret=false \n");
		// This false is what LCOpenSDK_Talk hands back to the talker when not overridden.
		return false;
	}

	//过程状态信息回调接口，用于对接埋点log日志
	//type的范围包括：
	//LCOpenSDKTalkStart，LCOpenSDKTalkBegin，LCOpenSDKTalkStop，LCOpenSDKNetSDKFailed，
    //LCOpenSDKGetP2PPortBegin, LCOpenSDKGetP2PPortOK, LCOpenSDKGetP2PPortFail,
    //LCOpenSDKGetMtsUrlBegin, LCOpenSDKGetMtsUrlOK, LCOpenSDKGetMtsUrlFail.
	public void onProgressStatus(String logInfo){}
}
