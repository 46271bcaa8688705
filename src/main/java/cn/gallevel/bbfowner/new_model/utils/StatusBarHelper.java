/*
 * Adjusts the status bar: the two mode methods flip only the light-status-bar bit of the decor
 * view's system UI flags, and getStatusbarHeight reads the platform's own dimension.
 */
package cn.gallevel.bbfowner.new_model.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 状态栏帮助类
 */
public class StatusBarHelper {

    /**
     * 状态栏用深色图标文字（浅色状态栏背景时），Android 6.0以上有效
     */
    public static void setStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps every other system UI flag already set; below Android 6.0 nothing
            // happens, because the flag does not exist there.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏用浅色图标文字（深色状态栏背景时）
     */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // AND with the complement clears only this bit and leaves the rest as they were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 系统状态栏高度，px
     */
    public static int getStatusbarHeight(Context context) {
        // The height is looked up by name among the platform's resources; getIdentifier gives 0
        // when it is absent, and the method then returns 0 instead of failing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
