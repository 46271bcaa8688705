/*
 * Shows short toasts through one static Toast that only the main thread touches.
 */
package cn.gallevel.bbfowner.new_model.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gallevel.bbfowner.application.BriraDorApplication;

/**
 * 全局Toast：用Application的Context显示，可在任意线程调用；新的提示替换正在显示的提示。
 */
public class ToastUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void show(final String message) {
        // Null or empty text shows nothing and leaves the current toast on screen.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Posting even from the main thread keeps every access to sToast on one thread, so no
        // locking is needed; the toast appears on a later turn of the main loop.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    // Cancelling first makes the new text replace the old at once instead of
                    // waiting behind it.
                    sToast.cancel();
                }
                sToast = Toast.makeText(BriraDorApplication.getInstance(), message, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }
}
