package com.mm.dahua.sipbaseadaptermodule.listener;

import com.mm.dahua.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.RingNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.VtCallNotifyInfo;

/**
 * SIP信令回调Listener
 */
public interface ISipSignalListener  {
    /**
     * 收到invite请求
     */
    public void onReceiveInviteNotify(final AnswerNotifyInfo answerNotifyInfo);

    /**
     * 收到ring请求
     */
    public void onRingNotify(final RingNotifyInfo answerNotifyInfo);

    /**
     * 远方设备主动挂断通话
     */
    public void onVtCallBye(final ByteVtCallInfo byeVtCallInfo);

    /**
     * 远方设备忙
     */
    public void onBusyNotify();

    /**
     * 远方设备不能接听
     */
    public void onVtCallCancel(final CancelVtCallInfo cancelVtCallInfo);

    /**
     * 呼叫方发起invite请求
     */
    public void onVtCallInvite(VtCallNotifyInfo vtCall);
}
