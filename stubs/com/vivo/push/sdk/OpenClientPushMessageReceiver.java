// Stand-in for vivo push's OpenClientPushMessageReceiver (com.vivo.push.sdk): the receiver whose
// callbacks the app implements. No push service runs here, so onReceive has nothing to hand on
// and no callback is ever called.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
