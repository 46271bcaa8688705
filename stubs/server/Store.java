// Stand-in for the app's own server (newseeserver.aspx, the ERP fee server, uploads and H5 pages):
// the in-memory data store seeded from seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Tables of flat JSON rows whose keys are the field names the app reads. */
final class Store {
    final JSONObject tables;
    private long nextId = 10000;

    private Store(JSONObject tables) {
        this.tables = tables;
    }

    /**
     * Reads the seed from -Dstub.seed, else stubs/server/seed.json under the working directory,
     * else server/seed.json on the class path. "${BASE}" in it becomes the server's own address, "${YEAR}"
     * the current year (the seed dates the app compares with today).
     */
    static Store load(String base) throws IOException {
        File f = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
        byte[] b;
        if (f.isFile()) {
            b = Files.readAllBytes(f.toPath());
        } else {
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new FileNotFoundException(f.getPath());
                b = StubServer.readAll(in);
            }
        }
        String text = new String(b, StandardCharsets.UTF_8).replace("${BASE}", base)
                .replace("${YEAR}", new SimpleDateFormat("yyyy").format(new Date()));
        return new Store(JSON.parseObject(text, Feature.OrderedField).getJSONObject("tables"));
    }

    @SuppressWarnings("unchecked")
    List<JSONObject> rows(String table) {
        return (List<JSONObject>) (List<?>) tables.computeIfAbsent(table, k -> new JSONArray());
    }

    long id() {
        return ++nextId;
    }

    List<JSONObject> all(String table, String col, Object v) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows(table)) if (eq(r.get(col), v)) out.add(r);
        return out;
    }

    JSONObject find(String table, String col, Object v) {
        List<JSONObject> l = all(table, col, v);
        return l.isEmpty() ? null : l.get(0);
    }

    JSONObject insert(String table, JSONObject row) {
        row.putIfAbsent("ID", id());
        row.putIfAbsent("CreateTime", now());
        rows(table).add(row);
        return row;
    }

    static String str(Object v) {
        return v == null ? "" : v.toString();
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && str(a).equals(str(b));
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
