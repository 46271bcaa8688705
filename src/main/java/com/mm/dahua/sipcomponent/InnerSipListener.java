/*
 * Acts as the SIP signal listener that SipManager registers for itself when the dial or receive UI
 * is enabled, turning signals into UI actions. On an incoming invite it opens ReceiveCallActivity
 * with the call info, and on a remote hang-up it clears the business-side isCallBusy flag; the
 * other signals are ignored. The config must be supplied through setConfig before an invite can
 * launch any screen.
 */
package com.mm.dahua.sipcomponent;

import android.content.Intent;

import com.mm.dahua.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.RingNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.listener.ISipSignalListener;
import com.mm.dahua.sipcomponent.activity.ReceiveCallActivity;

/**
 * 内部Listener
 */
public class InnerSipListener implements ISipSignalListener {
    /**
     * Null until SipManager passes its config in; while it is null, invites open no screen.
     */
    private SipManagerConfig sipManagerConfig;

    public void setConfig(SipManagerConfig sipManagerConfig) {
        this.sipManagerConfig = sipManagerConfig;
    }

    /**
     * 收到invite请求
     */
    @Override
    public void onReceiveInviteNotify(AnswerNotifyInfo answerNotifyInfo) {

    }

    /**
     * 收到ring请求
     */
    @Override
    public void onRingNotify(RingNotifyInfo answerNotifyInfo) {

    }

    /**
     * 远方设备主动挂断通话
     */
    @Override
    public void onVtCallBye(ByteVtCallInfo byeVtCallInfo) {
        // Needs a business data provider to have been set on SipManager, because the flag is
        // written through that provider.
        SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", false);
    }

    /**
     * 远方设备忙
     */
    @Override
    public void onBusyNotify() {

    }

    /**
     * 远方设备不能接听
     */
    @Override
    public void onVtCallCancel(CancelVtCallInfo cancelVtCallInfo) {

    }

    /**
     * 呼叫方发起invite请求
     */
    @Override
    public void onVtCallInvite(VtCallNotifyInfo vtCall) {
        // Starts the incoming-call screen only when a config with a context exists and the receive UI
        // flag is on; otherwise the invite is ignored here.
        if (sipManagerConfig != null && sipManagerConfig.getApplicationContext() != null && sipManagerConfig.isUseReceiveUI()) {
            Intent intent = new Intent(sipManagerConfig.getApplicationContext(), ReceiveCallActivity.class);
            // The call info travels as a Parcelable extra under the key KEY_VT_CALL_INFO.
            intent.putExtra("KEY_VT_CALL_INFO", vtCall);
            // NEW_TASK is required because the activity is started from an application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sipManagerConfig.getApplicationContext().startActivity(intent);
        }
    }
}
