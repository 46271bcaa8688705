/*
 * Handles vivo push callbacks. A notification click is forwarded to PushDelegateActivity in a new
 * task. A received registration ID is saved as the push token along with vivo's manufacturer code.
 * Unlike the Huawei receiver, the ID is stored without an empty check.
 */
package cn.gallevel.bbfowner.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * VIVO推送
 */

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = "VIVOPushReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {

        String customContentString = upsNotificationMessage.getSkipContent();
        Log.d(TAG, "通知点击 msgId " + upsNotificationMessage.getMsgId() + " ;customContent=" + customContentString);
        // The receiver's context is not an activity, so the new-task flag is required for
        // startActivity.
        Intent intent = new Intent(context, PushDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        Log.d(TAG, "VIVO---token--->" + s);
        // The token is written before the type, the reverse of the other receivers; a null or
        // empty ID still overwrites the stored token.
        LocalStoreSingleton.getInstance().storeManufacturerPushToken(s);
        LocalStoreSingleton.getInstance().storeManufacturerType(ManufacturerType.Vivo.mManufacturerCode);

    }
}
