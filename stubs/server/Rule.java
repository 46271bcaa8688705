// Stand-in for the app's own server: the generic rules (list, get, insert, update, delete) that
// answer most API codes from one table each, described with a small fluent DSL.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

final class Rule {
    enum K { LIST, GET, INS, UPD, DEL }

    /** Request keys that are context, not row content, and are never copied into a row. */
    private static final List<String> BASE = Arrays.asList("OS", "LngLat", "OwnerID", "PrecinctID",
            "PageIndex", "PageSize", "pageNum", "pageSize", "ownerId", "ownerID", "precinctId");

    final K k;
    final String table;
    private String own, pre, idCol, order, paging, shape = "";
    private boolean desc;
    private String[] copy, upsert;
    private final List<String[]> filters = new ArrayList<>();
    private final List<BiPredicate<Ctx, JSONObject>> where = new ArrayList<>();
    private final List<Object[]> checks = new ArrayList<>();
    private final Map<String, Object> set = new LinkedHashMap<>();
    private final List<BiConsumer<Ctx, JSONObject>> each = new ArrayList<>(), after = new ArrayList<>();

    private Rule(K k, String table) {
        this.k = k;
        this.table = table;
    }

    static Rule list(String t) { return new Rule(K.LIST, t); }
    static Rule get(String t) { return new Rule(K.GET, t); }
    static Rule ins(String t) { return new Rule(K.INS, t); }
    static Rule upd(String t) { return new Rule(K.UPD, t); }
    static Rule del(String t) { return new Rule(K.DEL, t); }

    /** Rows belong to the session owner (column col); without an owner the answer is -998. */
    Rule own() { return own("OwnerID"); }
    Rule own(String col) { own = col; return this; }
    /** Rows of the request's precinct; a row whose precinct is 0 or missing is global. */
    Rule pre() { return pre("PrecinctID"); }
    Rule pre(String col) { pre = col; return this; }
    /**
     * Filter modes: key (exact; a missing value matches nothing), eq (""/"0"/missing = any),
     * is (""/missing = any), has (contains), chars (row value is one of the request's characters),
     * ge/le (string bounds on the bound's length), max (number at most; 0 = any).
     */
    Rule f(String req, String col, String mode) { filters.add(new String[]{req, col, mode}); return this; }
    Rule eq(String... cols) { for (String c : cols) f(c, c, "eq"); return this; }
    Rule key(String req) { return f(req, req, "key"); }
    Rule key(String req, String col) { return f(req, col, "key"); }
    Rule where(BiPredicate<Ctx, JSONObject> p) { where.add(p); return this; }
    /** Precondition on the hit row (or on the new row for inserts); msg is the error otherwise. */
    Rule when(BiPredicate<Ctx, JSONObject> ok, String msg) { checks.add(new Object[]{ok, msg}); return this; }
    Rule id(String col) { idCol = col; return this; }
    Rule by(String col, boolean desc) { order = col; this.desc = desc; return this; }
    /** PageIndex/PageSize paging, first page 0. */
    Rule pg() { paging = "PageIndex,PageSize,0"; return this; }
    /** PageIndex/PageSize paging, first page 1 (an index below it gives the first page). */
    Rule pg1() { paging = "PageIndex,PageSize,1"; return this; }
    /** pageNum/pageSize paging, first page 1. */
    Rule pn() { paging = "pageNum,pageSize,1"; return this; }
    /** Request fields written into the row, "Req>Col" to rename; inserts copy all by default. */
    Rule copy(String... fields) { copy = fields; return this; }
    Rule set(String col, Object v) { set.put(col, v); return this; }
    Rule calc(String col, BiFunction<Ctx, JSONObject, Object> f) { set.put(col, f); return this; }
    /** An insert that updates the owner's row whose cols equal the request's instead. */
    Rule upsert(String... cols) { upsert = cols; return this; }
    /** Per reply row: lookups and embedded lists, on a copy of the stored row. */
    Rule each(BiConsumer<Ctx, JSONObject> e) { each.add(e); return this; }
    /** Side effects after a write, given the stored row. */
    Rule after(BiConsumer<Ctx, JSONObject> a) { after.add(a); return this; }
    /** Reply shape "page": Record is one PageHelper page object (codes 21012701/2, 21022203). */
    Rule shape(String s) { shape = s; return this; }

    Res run(Ctx c) {
        if (own != null && c.owner == 0) return Res.err("-998", "登录状态失效，请重新登录");
        List<JSONObject> rows = c.st.rows(table);
        if (k == K.INS) return insert(c, rows);
        List<JSONObject> hit = select(c, rows);
        if (k == K.LIST || k == K.GET) {
            int total = hit.size();
            if (k == K.GET) hit = hit.subList(0, Math.min(1, total));
            return out(c, page(c, hit), k == K.GET ? hit.size() : total);
        }
        if (hit.isEmpty()) return Res.err("记录不存在");
        JSONObject r = hit.get(0);
        String bad = check(c, r);
        if (bad != null) return Res.err(bad);
        if (k == K.DEL) rows.remove(r);
        else apply(c, r);
        for (BiConsumer<Ctx, JSONObject> a : after) a.accept(c, r);
        return k == K.DEL ? out(c, Collections.<JSONObject>emptyList(), 0) : out(c, Collections.singletonList(r), 1);
    }

    List<JSONObject> select(Ctx c, List<JSONObject> rows) {
        List<JSONObject> hit = new ArrayList<>();
        for (JSONObject r : rows) if (match(c, r)) hit.add(r);
        if (order != null) {
            Comparator<JSONObject> cmp = Comparator.comparing(r -> sortKey(r.get(order)));
            hit.sort(desc ? cmp.reversed() : cmp);
        }
        return hit;
    }

    private boolean match(Ctx c, JSONObject r) {
        if (own != null && !Store.eq(r.get(own), c.owner)) return false;
        if (pre != null && c.precinct > 0) {
            long p = (long) Store.num(r.get(pre));
            if (p != 0 && p != c.precinct) return false;
        }
        for (String[] f : filters) if (!test(c.s(f[0]), Store.str(r.get(f[1])), f[2])) return false;
        for (BiPredicate<Ctx, JSONObject> p : where) if (!p.test(c, r)) return false;
        return true;
    }

    private static boolean test(String v, String s, String mode) {
        switch (mode) {
            case "key": return s.equals(v);
            case "eq": return v.isEmpty() || v.equals("0") || s.equals(v);
            case "is": return v.isEmpty() || s.equals(v);
            case "has": return s.contains(v);
            case "chars": return v.isEmpty() || (!s.isEmpty() && v.contains(s));
            case "ge": return v.isEmpty() || s.substring(0, Math.min(s.length(), v.length())).compareTo(v) >= 0;
            case "le": return v.isEmpty() || s.substring(0, Math.min(s.length(), v.length())).compareTo(v) <= 0;
            case "max": return Store.num(v) <= 0 || Store.num(s) <= Store.num(v);
            default: throw new IllegalArgumentException(mode);
        }
    }

    /** Numbers sort by value, anything else as text. */
    private static String sortKey(Object v) {
        String s = Store.str(v);
        return s.matches("-?\\d+(\\.\\d+)?") ? String.format("%030.12f", new java.math.BigDecimal(s).add(java.math.BigDecimal.TEN.pow(12))) : s;
    }

    private List<JSONObject> page(Ctx c, List<JSONObject> hit) {
        if (paging == null) return hit;
        String[] p = paging.split(",");
        int size = (int) Store.num(c.s(p[1]));
        if (size <= 0) return hit;
        int from = Math.max(0, ((int) Store.num(c.s(p[0])) - Integer.parseInt(p[2])) * size);
        return from >= hit.size() ? Collections.<JSONObject>emptyList() : hit.subList(from, Math.min(hit.size(), from + size));
    }

    private String check(Ctx c, JSONObject r) {
        for (Object[] ck : checks) {
            @SuppressWarnings("unchecked") BiPredicate<Ctx, JSONObject> ok = (BiPredicate<Ctx, JSONObject>) ck[0];
            if (!ok.test(c, r)) return (String) ck[1];
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void apply(Ctx c, JSONObject r) {
        if (copy == null && k == K.INS) {
            for (String key : c.data.keySet()) if (!BASE.contains(key)) r.put(key, c.s(key));
        } else if (copy != null) {
            for (String f : copy) {
                String[] p = f.split(">");
                if (c.data.containsKey(p[0])) r.put(p[p.length - 1], c.s(p[0]));
            }
        }
        for (Map.Entry<String, Object> e : set.entrySet()) {
            Object v = e.getValue();
            r.put(e.getKey(), v instanceof BiFunction ? ((BiFunction<Ctx, JSONObject, Object>) v).apply(c, r) : v);
        }
    }

    private Res insert(Ctx c, List<JSONObject> rows) {
        JSONObject r = null;
        if (upsert != null) {
            for (JSONObject x : rows) {
                boolean same = own == null || Store.eq(x.get(own), c.owner);
                for (String u : upsert) same &= !c.s(u).isEmpty() && c.s(u).equals(Store.str(x.get(u)));
                if (same) r = x;
            }
        }
        boolean fresh = r == null;
        if (fresh) r = new JSONObject(true);
        String bad = check(c, r);
        if (bad != null) return Res.err(bad);
        apply(c, r);
        if (fresh) {
            if (own != null) r.put(own, c.owner);
            if (pre != null) r.put(pre, c.precinct);
            if (idCol != null) r.put(idCol, c.st.id());
            r.putIfAbsent("CreateTime", Store.now());
            rows.add(r);
        }
        for (BiConsumer<Ctx, JSONObject> a : after) a.accept(c, r);
        return out(c, Collections.singletonList(r), 1);
    }

    private Res out(Ctx c, List<JSONObject> rows, int total) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject r : rows) {
            JSONObject x = new JSONObject(new LinkedHashMap<>(r));
            for (BiConsumer<Ctx, JSONObject> e : each) e.accept(c, x);
            o.add(x);
        }
        if (!shape.equals("page")) return Res.rows(o, total);
        Res res = new Res();
        res.count = total;
        res.rec = pageDoc(c, o, total);
        return res;
    }

    /** A PageHelper page; a single-row page also carries that row's fields (21012701/2). */
    private JSONObject pageDoc(Ctx c, List<JSONObject> list, int total) {
        int size = Math.max(1, paging == null ? Math.max(total, 1) : (int) Store.num(c.s(paging.split(",")[1])));
        int num = paging == null ? 1 : Math.max(1, (int) Store.num(c.s(paging.split(",")[0])));
        int pages = (total + size - 1) / size;
        JSONObject p = new JSONObject(true);
        // A single-row page also takes that row's fields at the top level, which PageHelper's
        // PageInfo never does (it holds rows only under list). The page fields are put after, so a
        // row column named total, pageNum or list is overwritten in that top-level copy.
        if (list.size() == 1) p.putAll(list.get(0));
        JSONArray nums = new JSONArray();
        // Every page number from 1 to pages goes into navigatepageNums; for example, 25 rows at
        // size 10 give [1,2,3]. PageHelper's PageInfo lists at most navigatePages numbers around
        // the current page, so with more than 8 pages this list is longer than the library's.
        for (int i = 1; i <= pages; i++) nums.add(i);
        p.put("total", total); p.put("pageNum", num); p.put("pageSize", size); p.put("size", list.size());
        // An empty page past the end gets startRow 0 but endRow (num-1)*size; for example, page 3
        // at size 10 gives 20. PageInfo sets both startRow and endRow to 0 when the page holds no
        // rows.
        p.put("startRow", list.isEmpty() ? 0 : (num - 1) * size + 1); p.put("endRow", (num - 1) * size + list.size());
        p.put("pages", pages); p.put("prePage", num > 1 ? num - 1 : 0); p.put("nextPage", num < pages ? num + 1 : 0);
        p.put("isFirstPage", num == 1); p.put("isLastPage", num >= pages); p.put("hasPreviousPage", num > 1);
        p.put("hasNextPage", num < pages); p.put("navigatePages", 8); p.put("navigatepageNums", nums);
        p.put("firstPage", pages > 0 ? 1 : 0); p.put("lastPage", pages); p.put("list", list);
        return p;
    }

    // ---- helpers for lookups, embeds and side effects ----

    /** Copies fields from the row of table whose col equals this row's col (missing fields only). */
    static BiConsumer<Ctx, JSONObject> join(String table, String col, String... fields) {
        return (c, r) -> {
            JSONObject o = c.st.find(table, col, r.get(col));
            if (o != null) for (String f : fields) if (!r.containsKey(f) && o.containsKey(f)) r.put(f, o.get(f));
        };
    }

    /** Puts name = copies of table rows whose childCol equals this row's col, ordered by order. */
    static BiConsumer<Ctx, JSONObject> embed(String name, String table, String col, String childCol, String order) {
        return (c, r) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : c.st.all(table, childCol, r.get(col))) l.add(new JSONObject(new LinkedHashMap<>(x)));
            if (order != null) l.sort(Comparator.comparing(x -> Store.str(x.get(order))));
            r.put(name, l);
        };
    }

    /** Adds delta to counter in the table row whose key equals this row's col. */
    static BiConsumer<Ctx, JSONObject> bump(String table, String key, String col, String counter, int delta) {
        return (c, r) -> {
            JSONObject o = c.st.find(table, key, r.get(col));
            if (o != null) o.put(counter, Math.max(0, (int) Store.num(o.get(counter)) + delta));
        };
    }

    /** The RuleValue JSON string also as the object "ruleValue" (read by nested buttons). */
    static void ruleValue(Ctx c, JSONObject r) {
        String v = Store.str(r.get("RuleValue"));
        if (v.startsWith("{")) r.put("ruleValue", JSON.parseObject(v));
    }
}
