/*
 * Posts one notification per call. It makes sure the channel exists on Android 8 and later, builds
 * a PendingIntent to PushDelegateActivity and shows the message under the app name.
 */
package cn.gallevel.bbfowner.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.gallevel.bbfowner.receiver.PushDelegateActivity;
import com.brirador.sgwy.R;

/**
 * Shows a pushed message as a system notification; tapping it opens PushDelegateActivity, which
 * decides where the app goes.
 */
public class NotifyHelper {
    private static final String CHANNEL_ID = "push_message";

    public static void DoNotify(Context context, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not make a second one, so doing it on
            // every call is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, PushDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and an intent without extras give every notification the same
        // PendingIntent; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.config_app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Each message gets its own id, so a new push does not replace the previous one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
