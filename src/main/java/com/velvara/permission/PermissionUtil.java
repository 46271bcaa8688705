/*
 * requestPermissions first collects the permissions not yet held. If none are missing it reports
 * granted at once; otherwise it adds a headless RequestFragment that carries this object and the
 * missing list. The fragment asks the system in onCreate, removes itself when the answer arrives,
 * and hands the answer to onResult, which calls exactly one listener method.
 */
package com.velvara.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome once: granted when every permission is
 * held, setting when one was refused for good (only the system settings can grant it now),
 * denied otherwise. The system answer is received by a headless fragment added to the activity.
 */
public class PermissionUtil {
    /**
     * Lets the fragment ignore permission results that belong to other requests.
     */
    private static final int REQUEST_CODE = 0x5E1;
    /**
     * Each request adds a new fragment under this same tag.
     */
    private static final String FRAGMENT_TAG = "velvara_permission_request";

    public interface OnPermissionRequestListener {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionSetting(boolean isGranted);
    }

    private final OnPermissionRequestListener listener;

    public PermissionUtil(OnPermissionRequestListener listener) {
        this.listener = listener;
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // Before API 23, permissions are granted at install, so the list stays empty and the
        // listener hears granted straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        // An empty input array also ends here and reports granted.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // owner is a plain field, not an argument, so a fragment the system re-creates comes back
        // with owner null and removes itself in onCreate without asking.
        fragment.owner = this;
        Bundle args = new Bundle();
        args.putStringArray("permissions", missing.toArray(new String[0]));
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Called by RequestFragment with the system's answer; nothing happens when there is no
     * listener.
     */
    void onResult(Activity activity, String[] permissions, int[] grantResults) {
        if (listener == null) {
            return;
        }
        boolean refusedForGood = false;
        // Starts true only when there are results, so an empty answer, which the system gives when
        // the request is interrupted, counts as not granted.
        boolean allGranted = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry counts as refused.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // After a refusal, a false rationale flag means the request dialog will not be
                // shown again for this permission.
                if (activity != null && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    refusedForGood = true;
                }
            }
        }
        // All granted wins, then any refusal for good, otherwise a plain denial. Example: camera
        // granted and microphone refused with the rationale flag true gives onPermissionDenied;
        // with the flag false it gives onPermissionSetting(false).
        if (allGranted) {
            listener.onPermissionGranted();
        } else if (refusedForGood) {
            listener.onPermissionSetting(false);
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * Public static so the framework can re-create it through its no-argument constructor.
     */
    public static class RequestFragment extends Fragment {
        PermissionUtil owner;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getArguments() == null ? null : getArguments().getStringArray("permissions");
            if (owner == null || permissions == null) {
                // Removes itself when it has nothing to ask, so no idle fragment stays attached;
                // the listener is not called in this case.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Fragment.requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult rather than the activity's.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The activity is taken first so onResult has it for the rationale check.
            Activity activity = getActivity();
            // The fragment is removed before the result is reported, so a listener that starts
            // another request gets a new fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) {
                owner.onResult(activity, permissions, grantResults);
            }
        }
    }
}
