// Stand-in for the door-controller vendor's cloud, which is not configured here: answers the app's
// door-cloud client (HttpForOpenDoor.OpenDoorRequest) under /doorcloud/ with JSON. A login by a
// seed account gives a new token; the device list gives, for that token, the doors (table
// door_device) of the houses the account is certified in; each password request for a listed door
// gives a newly drawn six-digit password. It commands no door controller: doors open over
// Bluetooth (the BLE SDK's part).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import static server.Api.obj;
import static server.Store.eq;

final class DoorCloud {
    private static final SecureRandom RND = new SecureRandom();

    private DoorCloud() {
    }

    /** The reply to /doorcloud/{action}: ret 0 and its data, or a failure ret and msg. */
    static JSONObject call(Store st, String action, JSONObject req) {
        JSONObject account = st.find("account", "Account", req.getString("account"));
        switch (action) {
            case "login": {
                if (account == null) return obj("ret", 1, "msg", "账号不存在");
                String token = UUID.randomUUID().toString().replace("-", "");
                st.insert("door_token", obj("account", req.getString("account"), "token", token));
                return obj("ret", 0, "data", new JSONArray().fluentAdd(obj("account_token_pwd", token)));
            }
            case "devices": {
                boolean known = false;
                for (JSONObject t : st.all("door_token", "token", req.getString("client_id"))) known |= eq(t.get("account"), req.get("account"));
                if (account == null || !known) return obj("ret", 2, "msg", "登录已失效");
                JSONArray doors = new JSONArray();
                for (JSONObject b : Api.certified(st, account.get("OwnerID"))) doors.addAll(st.all("door_device", "HouseID", b.get("HouseID")));
                return obj("ret", 0, "data", doors);
            }
            case "temp_pwd":
            case "scan_pwd":
                for (JSONObject d : st.all("door_device", "section_key", req.getString("section_key")))
                    if (eq(d.get("door_no"), req.get("door_no")))
                        return obj("ret", 0, "pwd", String.format("%06d", RND.nextInt(1000000)));
                return obj("ret", 3, "msg", "门禁设备不存在");
            default:
                return obj("ret", 4, "msg", "未知的请求 " + action);
        }
    }
}
