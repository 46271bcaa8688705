/*
 * Receives callbacks from the push SDK through the service class that GetuiCheckAliveReceiver
 * registers. A pass-through message is acknowledged with a feedback call; if it carries a payload,
 * the payload is turned into a string and passed to NotifyHelper.DoNotify for display. A client ID
 * that differs from the stored one replaces it in LocalStoreSingleton. The other callbacks only
 * log.
 */
package cn.gallevel.bbfowner.activity;

import android.content.Context;
import android.util.Log;

import cn.gallevel.bbfowner.application.NotifyHelper;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 自定义接收消息处理类
 * Handle透传消息
 */

public class GetuiIntentService extends GTIntentService {
	public static final String TAG = "GetuiIntentService";

	/**
	 * 接受处理透传消息
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
		Log.d(TAG, "-->处理透传消息--");
		String appid = gtTransmitMessage.getAppid();
		String taskid = gtTransmitMessage.getTaskId();
		String messageid = gtTransmitMessage.getMessageId();
		byte[] payload = gtTransmitMessage.getPayload();
		String pkg = gtTransmitMessage.getPkgName();
		String cid = gtTransmitMessage.getClientId();

		Log.d(TAG, "处理透传消息 -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
				+ "\npkg = " + pkg
				+ "\ncid = " + cid);
		// 发送反馈消息，反馈消息结果taskId 和 msgId
		boolean result = PushManager.getInstance()
				.sendFeedbackMessage(context, taskid, messageid,90001);
		// The feedback result is only logged; the payload is handled whether or not feedback
		// succeeded.
		Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

		// A message without a payload is acknowledged but shows no notification.
		if (payload == null) {
			Log.d(TAG, "receiver payload = null");
		} else {
			// Decoded with the platform default charset, which is UTF-8 on Android.
			String data = new String(payload);
			NotifyHelper.DoNotify(context,data);	//消息显示
			Log.d(TAG, "receiver payload = " + data);
		}
	}

	//receiver clientID
	@Override
	public void onReceiveClientId(Context context, String clientID) {
		Log.d(TAG, "-->接收cid-->" + clientID);
		// The ID is written only when it differs from the stored one, so repeated deliveries of
		// the same ID do not rewrite storage.
		if(!LocalStoreSingleton.getInstance().getPushClientID().equals(clientID)){
			LocalStoreSingleton.getInstance().storePushClientID(clientID);
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d(TAG, "-->离线上线通知-->" + online);
	}

	/**
	 *  各种事件处理回执
	 */
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Log.d(TAG, "-->各种事件处理回执-->" + cmdMessage.toString());
	}

	/**
	 * 通知到达
	 */
	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
		Log.d(TAG, "-->通知到达-->" + gtNotificationMessage.toString());
	}

	/**
	 * 通知点击
	 */
	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
		Log.d(TAG, "-->通知点击-->"+"taskId:" + gtNotificationMessage.getTaskId()
				+ "\nMessageId: " + gtNotificationMessage.getMessageId()+"\nTitle: "+gtNotificationMessage.getTitle()+"\nMessageContent: "+gtNotificationMessage.getContent());
	}

	/**
	 * Left empty; the SDK's process id is not used.
	 */
	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}
}
