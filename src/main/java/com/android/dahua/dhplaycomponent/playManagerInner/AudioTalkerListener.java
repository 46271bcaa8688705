/*
 * Receives talk callbacks from the SDK for one play window and reports them to an ITalkListener.
 * onTalkPlayReady asks the owning PlayManager to start talking through talkSuccess and keeps the
 * boolean result. onTalkResult then reads the window's camera parameter to choose how the status
 * code is mapped: RTSPRTCamera and LCRTCamera use RtspUtil, while ExpressRTCamera, DPSRTCamera and
 * CloudBaseRTCamera use DssUtil. For that second group, a success is passed on as a success only
 * when the earlier ready callback set the flag, so the ready callback must come before the result.
 * The raw audio callbacks discard their data.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.ITalkListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.common.TalkResultType;
import com.velvara.logmodule.LogHelperEx;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

/**
 * 对讲事件
 */

public class AudioTalkerListener extends LCOpenSDK_TalkerListener {
    private String TAG = AudioTalkerListener.class.getSimpleName();
    private int mIndex = -1;
    private ITalkListener mListener = null;
    private PlayManager mOwner = null;
    /**
     * Set by onTalkPlayReady and read and cleared by onTalkResult. It is shared state between the
     * two callbacks for this window index.
     */
    boolean startSampleAudioSuccess = false;

    public AudioTalkerListener(int index, ITalkListener listener, PlayManager manager) {
        mIndex = index;
        mListener = listener;
        mOwner = manager;
    }

    /**
     * Received and recorded PCM buffers are ignored; this listener reacts only to talk state.
     */
    @Override
    public void onAudioReceive(byte[] pcmData, int type, int channelCount, int samplespersec, int bitspersample) {

    }

    @Override
    public void onAudioRecord(byte[] pcmData, int type, int channelCount, int samplespersec, int bitspersample) {

    }


    @Override
    public void onTalkPlayReady() {
        LogHelperEx.d(TAG, "onTalkPlayReady ");
        // Cleared first so that a null owner, or a failing talkSuccess, leaves the flag false.
        startSampleAudioSuccess=false;
        if(mOwner!=null){
            startSampleAudioSuccess= mOwner.talkSuccess(mIndex);
        }
    }

    @Override
    public void onTalkResult(String error, int type) {
        // The error string carries the numeric status code as text; Integer.valueOf below parses
        // it and throws NumberFormatException if it is not a decimal integer.
        LogHelperEx.d(TAG, "onTalkResult error: " + error + "type: " + type);
        if (mListener != null) {
            WindowChannelInfo windowChannelInfo = mOwner.
                    getWindowChannelInfo(mIndex);
            // Stays eTalkUnknow when the camera parameter matches neither group, and that value is
            // what reaches the listener in the final else branch.
            TalkResultType resultType = TalkResultType.eTalkUnknow;

            // When the window index has no WindowChannelInfo, nothing is reported to the listener.
            if (windowChannelInfo != null) {
                if (windowChannelInfo.getCameraParam() instanceof RTSPRTCamera
                        || windowChannelInfo.getCameraParam() instanceof LCRTCamera) {
                    resultType = RtspUtil.changeTalkerStatus(Integer.valueOf(error));
                    mListener.onTalkResult(mIndex, resultType, error, type);
                } else if (windowChannelInfo.getCameraParam() instanceof ExpressRTCamera
                        || windowChannelInfo.getCameraParam() instanceof DPSRTCamera||windowChannelInfo.getCameraParam() instanceof CloudBaseRTCamera) {
                    resultType = DssUtil.changeTalkerStatus(Integer.valueOf(error));
                    // Example: code "1" maps to eTalkSuccess. It is reported as eTalkSuccess if
                    // talkSuccess returned true, and otherwise as eSampleAudioFailed.
                    if(resultType==TalkResultType.eTalkSuccess){
                        if(startSampleAudioSuccess){
                            mListener.onTalkResult(mIndex, resultType, error, type);
                        }else{
                            mListener.onTalkResult(mIndex, TalkResultType.eSampleAudioFailed, error, type);
                        }
                        // Reset after each success so a later success without a fresh ready
                        // callback is reported as eSampleAudioFailed.
                        startSampleAudioSuccess =false;
                    }else{
                        mListener.onTalkResult(mIndex, resultType, error, type);
                    }
                } else {
                    mListener.onTalkResult(mIndex, resultType, error, type);
                }

            }

        }
    }
}
