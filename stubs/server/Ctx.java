// Stand-in for the app's own server (newseeserver.aspx, the ERP fee server, uploads and H5 pages):
// one API call with the owner and precinct it is resolved to.
package server;

import com.alibaba.fastjson.JSONObject;

/** One API call: code, request Head and Data, and the owner and precinct it is resolved to. */
final class Ctx {
    final String code;
    final JSONObject head, data;
    final Store st;
    final String base;
    long owner;
    final long precinct;

    Ctx(String code, JSONObject head, JSONObject data, Store st, String base) {
        this.code = code;
        this.head = head;
        this.data = data;
        this.st = st;
        this.base = base;
        // A token the server does not hold (from before a restart, or logged out) is an expired session;
        // only a request without one ("2011" is the app's head before login) names its owner in the body.
        String token = Store.str(head.getString("NWExID"));
        JSONObject s = st.find("session", "NWExID", token);
        long o = s != null ? s.getLongValue("OwnerID")
                : token.isEmpty() || token.equals("2011") ? first("OwnerID", "ownerId", "ownerID", "createUserID") : 0;
        owner = st.find("account", "OwnerID", o) != null ? o : 0;
        precinct = first("PrecinctID", "precinctId", "prectictId", "precinctID");
    }

    private long first(String... keys) {
        for (String k : keys) if ((long) Store.num(s(k)) > 0) return (long) Store.num(s(k));
        return 0;
    }

    String s(String k) {
        return Store.str(data.get(k)).trim();
    }

    JSONObject account() {
        return st.find("account", "OwnerID", owner);
    }
}
