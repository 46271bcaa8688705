/*
 * Receives Xiaomi push callbacks and keeps the latest message content, topic, alias, account,
 * accept-time window and registration ID in instance fields. Only a successful "register" result
 * in onReceiveRegisterResult leaves this object: it stores Xiaomi's manufacturer code and the
 * registration ID as the push token. A click on a notification opens PushDelegateActivity, which
 * decides where to route. Command results with a non-zero result code leave the fields unchanged.
 */
package cn.gallevel.bbfowner.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送
 */

public class MIPushReceiver extends PushMessageReceiver {
    public static final String TAG="MIPushReceiver";
    
    /**
     * These fields only hold the last value seen by this receiver instance; only mRegId is passed
     * to the local store.
     */
    private String mMessage;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mRegId;
    private String mTopic;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1;
    
    
    /**
     * onReceivePassThroughMessage是用来接收服务器向客户端发送的透传消息。
     * PushMessageReceiver的功能和BroadcastReceiver类似。
     * 只是区别在每一个方法都增加一个context参数，通过context可以实现通知栏拉起页面、处理完消息后弹出一段文本等功能。
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.d(TAG, "onReceivePassThroughMessage xiaomi-->" + message.toString());
        // Only the first non-empty field among topic, alias and user account is copied. For
        // example, a message with both a topic and an alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }
    
    // 用户点击通知消息
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.d(TAG, "onNotificationMessageClicked xiaomi-->" + message.toString());
        // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity;
        // without it startActivity fails.
        Intent intent = new Intent(context, PushDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    //用来接收服务器发送的通知消息
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.d(TAG, "onNotificationMessageArrived xiaomi-->" + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }
    
    /**
     * 用来接收客户端向服务器发送命令后的响应结果。
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onCommandResult xiaomi-->" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null instead of throwing. A one-element list gives cmdArg1 =
        // list[0] and cmdArg2 = null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means the command succeeded; any other code skips the assignment.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias=cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                // A successful unset also writes the argument into mAlias, so after an unset
                // mAlias holds the alias that was removed.
                mAlias=cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic=cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic=cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // accept-time carries two arguments, the start and the end of the window, stored
                // in that order.
                mStartTime=cmdArg1;
                mEndTime=cmdArg2;
            }
        }
    }
    
    /**
     * 用来接收客户端向服务器发送注册命令后的响应结果。
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // The base handler runs before the token is taken from the arguments.
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Both conditions must hold. A failed or non-register result only logs, and unlike the
        // Meizu receiver it leaves any stored token in place.
        if ("register".equals(command) && message.getResultCode() == 0) {
            mRegId = cmdArg1;
            //注册成功后存储registerID作为厂商推送token
            LocalStoreSingleton.getInstance().storeManufacturerType(ManufacturerType.XiaoMi.mManufacturerCode);
            LocalStoreSingleton.getInstance().storeManufacturerPushToken(mRegId);
            Log.d(TAG, "xiaomi--token-->" + mRegId);
            return;
        }
        Log.d(TAG, "xiaomi-->获取Token失败");
    }
}
