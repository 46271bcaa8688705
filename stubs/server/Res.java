// Stand-in for the app's own server (newseeserver.aspx, the ERP fee server, uploads and H5 pages):
// the answer of one API call.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a handler answers: NWRespCode, NWErrMsg, the Record value and RecordCount. */
final class Res {
    String code = "0000", msg = "", exId;
    Object rec = new JSONArray();
    int count;

    static Res rows(List<JSONObject> rows, int count) {
        Res r = new Res();
        r.rec = new JSONArray(new ArrayList<>(rows));
        r.count = count;
        return r;
    }

    static Res one(JSONObject row) {
        return rows(row == null ? Collections.<JSONObject>emptyList() : Collections.singletonList(row), row == null ? 0 : 1);
    }

    static Res err(String msg) {
        return err("9999", msg);
    }

    static Res err(String code, String msg) {
        Res r = new Res();
        r.code = code;
        r.msg = msg;
        return r;
    }
}
