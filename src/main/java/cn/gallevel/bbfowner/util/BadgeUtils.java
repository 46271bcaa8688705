/*
 * Sends one broadcast carrying the count and the app's launcher activity; whether a badge appears
 * depends on the launcher that receives it.
 */
package cn.gallevel.bbfowner.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Number badge on the launcher icon, for launchers that take the badge broadcast.
 */
public class BadgeUtils {

    /** Sets the badge to count; 0 removes it. */
    public static void setAppIconCount(Context context, int count) {
        // The launcher activity names the badge's target; without a launch intent, or without a
        // component in it, no broadcast is sent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts go out as 0, so -3 removes the badge just as 0 does.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
