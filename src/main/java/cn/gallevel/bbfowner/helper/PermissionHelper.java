/*
 * Routes runtime permission requests through one static slot. requestPermission drops what is
 * already held, parks the listener in sPendingListener and asks the system. The host screen must
 * forward its onRequestPermissionsResult here before the listener is called. showTipsDialog
 * follows a denial: it explains the need and opens the app's system settings page.
 */
package cn.gallevel.bbfowner.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. A request whose permissions are all held is granted at once; otherwise the
 * system asks the user and the screen's onRequestPermissionsResult, which passes the answer on to
 * this class, reports it. One request is pending at a time; a new one replaces it.
 */
public class PermissionHelper {
    /**
     * One code for every request; results with any other code belong to the screen and are ignored
     * here.
     */
    private static final int REQUEST_CODE = 0x5101;

    /** What a denied permission was needed for; chooses the text of showTipsDialog. */
    public enum PermissionType {
        CALL_PHONE, LOCATION, FILE, SCAN
    }

    public interface OnRequestPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Static, so it outlives the screen that asked; a request made while another is pending
     * overwrites it, and the earlier listener is then never called.
     */
    private static OnRequestPermissionListener sPendingListener;

    public static void requestPermission(Activity activity, String permission, OnRequestPermissionListener listener) {
        requestPermission(activity, new String[]{permission}, listener);
    }

    public static void requestPermission(Activity activity, String[] permissions, OnRequestPermissionListener listener) {
        String[] missing = missing(activity, permissions);
        // Only missing permissions are asked for; when none are missing the listener runs at once,
        // synchronously, and nothing is stored.
        if (missing.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        sPendingListener = listener;
        ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
    }

    /** The answer comes to the fragment's onRequestPermissionsResult. */
    public static void requestPermission(Fragment fragment, String permission, OnRequestPermissionListener listener) {
        // requireContext throws when the fragment is not attached, so this must be called while it
        // is.
        String[] missing = missing(fragment.requireContext(), new String[]{permission});
        if (missing.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        sPendingListener = listener;
        fragment.requestPermissions(missing, REQUEST_CODE);
    }

    /** Reports the pending request: granted only when every permission asked for was granted. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An unknown code, or a result with no pending listener such as a second delivery, is
        // dropped.
        if (requestCode != REQUEST_CODE || sPendingListener == null) {
            return;
        }
        OnRequestPermissionListener listener = sPendingListener;
        // The slot is cleared before the callback, so a listener that starts a new request keeps
        // its own pending listener.
        sPendingListener = null;
        // An empty result array counts as denied; results GRANTED, DENIED also give
        // onPermissionDenied, because one refusal is enough.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public static void showTipsDialog(Context context) {
        showTips(context, "当前应用缺少必要权限，该功能暂时无法使用。");
    }

    /** Explains what the denied permission is needed for and offers the app's settings page. */
    public static void showTipsDialog(Context context, PermissionType type) {
        // type must not be null, since switching on null throws; SCAN and any other value ask for
        // the camera.
        String need;
        switch (type) {
            case CALL_PHONE:
                need = "拨打电话";
                break;
            case LOCATION:
                need = "定位";
                break;
            case FILE:
                need = "存储";
                break;
            case SCAN:
            default:
                need = "相机";
                break;
        }
        showTips(context, "当前应用缺少" + need + "权限，该功能暂时无法使用。");
    }

    private static void showTips(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message + "如需使用，请点击“去设置”，在“权限”中打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK, because there is no task to add it to.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Keeps the input's order and drops each permission the context already holds.
     */
    private static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
