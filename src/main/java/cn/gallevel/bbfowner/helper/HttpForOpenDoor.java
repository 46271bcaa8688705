/*
 * Sends door-cloud requests as small JSON posts and turns every outcome into a JSONObject or a
 * device list. Each public call of OpenDoorRequest gathers name/value pairs and hands them to
 * post. post derives the endpoint from LocalStoreSingleton.ServerUrl, writes the body, reads the
 * whole reply and parses it. Any network or parsing failure becomes the noCloud object, so callers
 * always get an object to test by ret. CheckPermissionUtils is separate and stateless: it filters
 * a permission list down to those the activity still lacks.
 */
package cn.gallevel.bbfowner.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.common.DeviceBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The door-controller cloud's client (login by phone, device list, temporary and QR passwords)
 * and the permission checks the door screens use. The first commit lacks this class.
 *
 * The vendor's door cloud is not configured: each request posts a JSON object to the door cloud
 * of the replacement server, under doorcloud/ at the host of the app's server address
 * (LocalStoreSingleton.ServerUrl), and returns its JSON reply. Opening a door is the BLE SDK's
 * part (LibDevModel), not the cloud's.
 */
public class HttpForOpenDoor {

    /** ret of a request the door cloud did not answer. */
    private static final int RET_NO_CLOUD = -1;

    /**
     * Stateless: every call opens its own connection and blocks until the reply or a timeout, so
     * on Android it has to run off the main thread.
     */
    public static class OpenDoorRequest {

        /** Reply of the login by account: ret, and data[0].account_token_pwd, the client id. */
        public static JSONObject login(String account) {
            return post("login", "account", account);
        }

        /** The account's doors; null when the cloud refuses or cannot be reached. */
        public static ArrayList<DeviceBean> reqDeviceList(String account, String clientId) {
            // post never returns null, so only a reply without a data array, the noCloud reply
            // included, yields null; the array is serialised again and parsed by Gson into
            // DeviceBean objects, and an empty array gives an empty list.
            JSONArray data = post("devices", "account", account, "client_id", clientId).optJSONArray("data");
            return data == null ? null : new Gson().<ArrayList<DeviceBean>>fromJson(data.toString(),
                    new TypeToken<ArrayList<DeviceBean>>() {}.getType());
        }

        /** A temporary password of the door: ret, and pwd. */
        public static JSONObject getTemp_pwd_offline(int devType, String sectionKey, int doorNo) {
            return post("temp_pwd", "dev_type", devType, "section_key", sectionKey, "door_no", doorNo);
        }

        /** A QR password of the door valid until endDate (yyyyMMddHHmmss): ret, and pwd. */
        public static JSONObject getScan_pwd_offline(int devType, String sectionKey, int doorNo, String endDate) {
            return post("scan_pwd", "dev_type", devType, "section_key", sectionKey, "door_no", doorNo,
                    "end_date", endDate);
        }

        /** Posts the name/value pairs as one JSON object; a failure ret when no reply comes. */
        private static JSONObject post(String action, Object... fields) {
            try {
                JSONObject request = new JSONObject();
                // Names must be Strings and the count even; a missing value or a non-String name
                // throws out of post instead of giving the noCloud reply, because only IO and JSON
                // failures are caught.
                for (int i = 0; i < fields.length; i += 2) {
                    request.put((String) fields[i], fields[i + 1]);
                }
                // The door-cloud root is everything before the first property-service in
                // ServerUrl; a ServerUrl without that text is used whole, so doorcloud/ and the
                // action are appended straight to it.
                URL url = new URL(LocalStoreSingleton.ServerUrl.split("property-service")[0] + "doorcloud/" + action);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Connecting and reading each give up after 15 seconds; the timeout arrives as an
                // IOException and so ends in the noCloud reply.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Sending a body turns the connection's default GET into a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Closing the output stream completes the body before the reply is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                // getInputStream throws for an HTTP error status, which also ends in noCloud, so
                // an error body from the server is never parsed.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        reply.write(buf, 0, n);
                    }
                } finally {
                    // disconnect runs even when reading fails.
                    connection.disconnect();
                }
                // A reply that is not a JSON object throws JSONException, which the catch below
                // turns into the noCloud reply.
                return new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                return noCloud();
            }
        }

        /**
         * ret is -1 and msg a fixed text; callers can tell this apart from a real reply only by
         * ret.
         */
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

        /**
         * Below Android 6.0 permissions are granted at install, so nothing is reported as needed
         * there; from 6.0 a permission is needed unless checkSelfPermission reports it granted.
         */
        public static boolean isNeedAddPermission(Activity activity, String permission) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
        }
    }
}
