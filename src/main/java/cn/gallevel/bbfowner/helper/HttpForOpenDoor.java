package cn.gallevel.bbfowner.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.gallevel.bbfowner.data.bean.common.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The door-controller cloud (login by phone, device list, temporary and QR passwords) and the
 * permission checks the door screens use.
 *
 * The door cloud is a vendor service that is not reachable from this build (the code names no
 * address for it): login gets no reply, the device list is empty, and password requests answer
 * a failure ret with no password. Nothing is reported as success.
 */
public class HttpForOpenDoor {

    /** ret of a password request the door cloud did not answer. */
    private static final int RET_NO_CLOUD = -1;

    public static class OpenDoorRequest {

        /** Reply of the login by account: none, since the door cloud cannot be reached. */
        public static JSONObject login(String account) {
            return null;
        }

        public static ArrayList<DeviceBean> reqDeviceList(String account, String clientId) {
            return new ArrayList<DeviceBean>();
        }

        public static JSONObject getTemp_pwd_offline(int devType, String sectionKey, int doorNo) {
            return noCloud();
        }

        public static JSONObject getScan_pwd_offline(int devType, String sectionKey, int doorNo, String endDate) {
            return noCloud();
        }

        private static JSONObject noCloud() {
            JSONObject result = new JSONObject();
            try {
                result.put("ret", RET_NO_CLOUD);
                result.put("msg", "门禁云服务不可用");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static class CheckPermissionUtils {

        /** The permissions of the list that are not granted yet. */
        public static String[] getNeededPermission(Activity activity, String[] permissions) {
            List<String> needed = new ArrayList<>();
            for (String permission : permissions) {
                if (isNeedAddPermission(activity, permission)) {
                    needed.add(permission);
                }
            }
            return needed.toArray(new String[0]);
        }

        public static boolean isNeedAddPermission(Activity activity, String permission) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
        }
    }
}
