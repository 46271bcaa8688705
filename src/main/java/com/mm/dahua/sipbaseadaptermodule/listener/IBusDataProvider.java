package com.mm.dahua.sipbaseadaptermodule.listener;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.mm.dahua.sipbaseadaptermodule.bean.ChannelBean;
import com.mm.dahua.sipbaseadaptermodule.bean.DeviceCallNumberBean;

/**
 * 业务侧数据提供接口
 */
public interface IBusDataProvider {
    /**
     *获取叫号获取设备信息
     * @param callNumber 目标号码
     * @param currentServerId 当前服务器ID
     * @return 叫号对应的设备信息(设备ID，设备名称，设备类型) ...如果服务器ID与当前服务器ID不一致时，返回空
     */
    public DeviceCallNumberBean onGetDevInfoByCallNumber(String callNumber, String currentServerId);

    /**
     *获取设备对应的视频通道信息
     * @param devId 设备ID
     * @return 设备对应的视频通道信息(视频通道ID，视频通道名称，设备ID)
     */
    public ChannelBean onGetVideoChannelByDeviceId(String devId);

    /**
     *获取设备对应的开门通道信息
     * @param devId 设备ID
     * @return 设备对应的开门通道信息
     */
    public ChannelBean onGetDoorChannelByDeviceId(String devId);

    /**
     *获取播放视频Camera对象
     * @param dev 播放设备
     * @return 视频Camera
     */
    public Camera onGetPlayVideoCamera(DeviceCallNumberBean dev);

    /**
     * 业务侧前端去认证
     @param szDeviceId  设备ID
     @param listener 是否成功回调
     */
    public void onAuth(String szDeviceId, OnAuthResultListener listener);


    /**
     * Result callback for onAuth; isSuccess reports the outcome and szErrorMsg carries the reason
     * text.
     */
    public interface OnAuthResultListener {
        public void onAuthResult(boolean isSuccess, String szErrorMsg);
    }

    /**
     * 业务侧开门
     @param devType 设备类型
     @param szDeviceId  设备ID
     @param channelID   通道ID
     @param callNumber 呼叫号码
     @param userId 用户名，用于远程开门使用
     @param pwd 用户密码，用于远程开门使用
     @param listener 是否成功回调
     */
    public void onDoorOpen(int devType, String szDeviceId, int channelID, String callNumber, String userId, String pwd, OnDoorResultListener listener);


    /**
     * Result callback for onDoorOpen, with the same success flag and message shape as
     * OnAuthResultListener.
     */
    public interface OnDoorResultListener {
        public void onDoorResult(boolean isSuccess, String szErrorMsg);
    }

    /**
     * 业务侧扩展数据读写
     * @param key 必须key相同时，才能读写同一数据
     */
    public void putExtendAttr(String key, Object attr);

    /**
     * Returns what putExtendAttr stored under the same key; InnerSipListener writes "isCallBusy"
     * through this pair.
     */
    public Object getExtendAttr(String key);
}
