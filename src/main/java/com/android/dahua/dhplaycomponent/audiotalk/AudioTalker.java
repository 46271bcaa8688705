/*
 * Wraps one LCOpenSDK_Talk session built from an AudioBaseTalk, whose JSON form is captured once
 * in the constructor and later handed to the SDK by startTalk. Every other method forwards to the
 * SDK object, so setListener goes before startTalk and the stop calls before destroy. After
 * destroy clears the SDK reference, each int method returns -1, getRecvAudioCallBack returns 0 and
 * isOptHandleOK returns false.
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.velvara.logmodule.LogHelperEx;
import com.lorreno.opensdk.LCOpenSDK_Talk;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioTalker implements IAudioTalker {

    private LCOpenSDK_Talk audioTalker = null;
    private String audioTalkJsonString;

    public AudioTalker(AudioBaseTalk audioBaseTalk) {
        audioTalker = new LCOpenSDK_Talk();
        // The parameters are snapshotted as a String here, so later changes to audioBaseTalk do
        // not reach startTalk.
        audioTalkJsonString = audioBaseTalk.toJsonString();
    }

    /**
     *  监听器。
     *
     * @param listener 开始对讲的监听器
     * @return int &ge;0:成功，&lt;0:失败
     */
    @Override
    public int setListener(LCOpenSDK_TalkerListener listener) {
        if (audioTalker == null) {
            return -1;
        }
        audioTalker.setListener(listener);
        return 0;
    }

    /**
     * 开始对讲。
     *
     * @return int 返回开始对讲接口操作码，成功大于等于0，失败小于0
     */
    @Override
    public int startTalk() {
        if (audioTalker == null) {
            return -1;
        }
        int ret;
        // There are two start paths: a JSON string containing the substring LCOpenTalk is unpacked
        // and sent through playTalk. Anything else, including a null or empty string, goes whole
        // to playTalkWithJsonString, whose code is returned.
        if (!TextUtils.isEmpty(audioTalkJsonString) && audioTalkJsonString.contains("LCOpenTalk")) {
            try {
                JSONObject rootObj = new JSONObject(audioTalkJsonString);
                // optString gives the nested object back as text, which is parsed again. A missing
                // key gives an empty string, so the second parse throws and ret becomes -1.
                String talkJsonStr = rootObj.optString("LCOpenTalk");
                JSONObject talkObj = new JSONObject(talkJsonStr);
                String token = talkObj.optString("token");
                String deviceID = talkObj.optString("deviceID");
                String encryptKey = talkObj.optString("encryptKey");
                audioTalker.playTalk(token, deviceID, encryptKey);
                // This path reports 0 whenever parsing succeeded, whatever playTalk does; missing
                // token, deviceID or encryptKey fields arrive as empty strings.
                ret = 0;
            } catch (JSONException e) {
                e.printStackTrace();
                ret = -1;
            }
        } else {
            ret = audioTalker.playTalkWithJsonString(audioTalkJsonString);
        }
        LogHelperEx.d("26499", "startTalk ret:" + ret);
        return ret;
    }

    /**
     * 停止对讲
     */
    @Override
    public void stopTalk() {
        if (audioTalker != null) {
            audioTalker.stopTalk();
        }
    }

    /**
     * 停止对讲音频。
     *
     * @return int &ge;0:成功，&lt;0:失败
     */
    @Override
    public int stopSound() {
        if (audioTalker == null) {
            return -1;
        }
        int ret = audioTalker.stopSound();
        return ret;
    }

    /**
     * 播放对讲音频。
     *
     * @return int &ge;0:成功，&lt;0:失败
     */
    @Override
    public int playSound() {
        if (audioTalker == null) {
            return -1;
        }
        int ret = audioTalker.playSound();
        LogHelperEx.d("26499", "playSound ret:" + ret);
        return ret;
    }

    /**
     * 开启音频采样，记录接口调用返回值
     * @return int SDK返回的操作码，
     * &ge;0表示操作已提交，
     * &lt;0表示操作未提交
     */
    @Override
    public int startSampleAudio() {
        if (audioTalker == null) {
            return -1;
        }
        int ret = audioTalker.startSampleAudio();
        LogHelperEx.d("26499", "startSampleAudio ret:" + ret);
        return ret;
    }

    /**
     * 停止音频采样
     *
     * @return int SDK返回的操作码，
     * &ge;0表示操作已提交，
     * &lt;0表示操作未提交
     */
    @Override
    public int stopSampleAudio() {
        if (audioTalker == null) {
            return -1;
        }
        int ret = audioTalker.stopSampleAudio();
        return ret;
    }

    @Override
    public void destroy() {
        if (audioTalker != null) {
            // Clears the snapshot and the SDK reference only while the SDK reference is still set;
            // no stop call is made on the SDK object here.
            audioTalkJsonString = null;
            audioTalker = null;
        }
    }

    /**
     * 获取底层回调
     * @return long 底层返回的值
     */
    @Override
    public long getRecvAudioCallBack() {
        if (audioTalker != null) {
            return audioTalker.getRecvAudioCallBack();
        }
        // 0 is the value used when no SDK object exists.
        return 0;
    }

    /**
     * 判断服务端是否收到所发送命令。
     * @param jsonString 请求的返回结果。
     * @return 返回结果正常为true，不正常为false。
     */
    @Override
    public boolean isOptHandleOK(String jsonString) {
        if (audioTalker != null) {
            return audioTalker.isOptHandleOK(jsonString);
        }
        return false;
    }
}
