// Stand-in for the app's own server: the table of API codes (generic rules and the handlers that
// need their own code). Payments stay unpaid: nothing here marks a bill or an order paid except
// the mall's internal balance and points.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import static server.Rule.*;
import static server.Store.eq;
import static server.Store.num;
import static server.Store.str;

final class Api {
    interface H { Res run(Ctx c); }

    private static final Map<String, H> T = new HashMap<>();
    private static final Random RND = new Random();

    static Res call(Ctx c) {
        H h = T.get(c.code);
        return h == null ? Res.err("未知的接口代码 " + c.code) : h.run(c);
    }

    private static void on(String code, Rule r) { T.put(code, r::run); }

    // ---- small helpers ----

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static BiPredicate<Ctx, JSONObject> is(String col, Object v) { return (c, r) -> eq(r.get(col), v); }

    private static BiPredicate<Ctx, JSONObject> in(String col, Object... v) {
        return (c, r) -> { for (Object x : v) if (eq(r.get(col), x)) return true; return false; };
    }

    private static String stamp() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); }

    private static JSONObject copyOf(JSONObject r) { return new JSONObject(new LinkedHashMap<>(r)); }

    private static List<JSONObject> certified(Ctx c) {
        return certified(c.st, c.owner);
    }

    /** The owner's certified house bindings. */
    static List<JSONObject> certified(Store st, Object owner) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : st.all("house_binding", "OwnerID", owner)) if (eq(b.get("Status"), "1")) l.add(b);
        return l;
    }

    /** The row's house is one the session owner holds. */
    private static boolean holds(Ctx c, Object houseId) {
        for (JSONObject b : c.st.all("house_binding", "OwnerID", c.owner)) if (eq(b.get("HouseID"), houseId)) return true;
        return false;
    }

    /** ERP rows of the session owner's customers (any row when the owner is unknown). */
    private static boolean ownCustomer(Ctx c, JSONObject r) {
        if (c.owner == 0) return true;
        for (JSONObject b : c.st.all("house_binding", "OwnerID", c.owner)) if (eq(b.get("CustomerID"), r.get("CustomerID"))) return true;
        return false;
    }

    private static double sum(Ctx c, String table) {
        double s = 0;
        for (JSONObject r : c.st.all(table, "OwnerID", c.owner)) s += num(r.get("ProcessNum"));
        return s;
    }

    private static String name(Ctx c, String table, String col, Object v, String field) {
        JSONObject o = c.st.find(table, col, v);
        return o == null ? "" : str(o.get(field));
    }

    private static String nick(Ctx c) {
        JSONObject a = c.account();
        return a == null ? "" : str(a.get("NickName"));
    }

    private static Res strings(String v) {
        Res r = new Res();
        r.rec = new JSONArray(Collections.<Object>singletonList(v));
        r.count = 1;
        return r;
    }

    private static final Res NO_OWNER = Res.err("-998", "登录状态失效，请重新登录");

    // ---- 3.1 account, session, profile; 3.2 city, community, houses ----

    private static final BiConsumer<Ctx, JSONObject> BINDING = (c, r) -> {
        join("house", "HouseID", "HouseName", "HouseShortName", "PrecinctHouseID").accept(c, r);
        join("precinct", "PrecinctID", "PrecinctName", "PrecinctShortName", "PrecinctUUID").accept(c, r);
    };

    private static void account() {
        T.put("8003", Api::login);
        T.put("8004", Api::sms);
        T.put("8005", Api::register);
        T.put("8006", c -> {
            JSONObject a = c.st.find("account", "Account", c.s("MobilePhone"));
            if (a == null || !smsOk(c, c.s("MobilePhone"))) return Res.err(a == null ? "该手机号未注册" : "验证码错误");
            a.put("Password", c.s("Password"));
            return Res.one(null);
        });
        T.put("8025", c -> {
            String phone = c.s("NewMobilePhone");
            if (c.owner == 0) return NO_OWNER;
            if (c.st.find("account", "Account", phone) != null) return Res.err("该手机号已注册");
            if (!smsOk(c, phone)) return Res.err("验证码错误");
            c.account().put("Account", phone);
            c.account().put("MobilePhone", phone);
            return Res.one(null);
        });
        on("8007", upd("account").own().when((c, r) -> eq(r.get("Password"), c.s("OldPassword")), "原密码错误")
                .copy("NewPassword>Password").each(Api::hidePasswords));
        on("8016", get("account").own().each(join("precinct", "PrecinctID", "PrecinctName")).each(Api::hidePasswords));
        on("8017", upd("account").own().copy("NickName").each(Api::hidePasswords));
        T.put("8027", c -> c.owner == 0 ? NO_OWNER : Res.one(ticket(c, "account", c.owner)));
        T.put("8056", c -> {
            String token = c.head.getString("NWExID");
            c.st.rows("session").removeIf(r -> eq(r.get("NWExID"), token));
            return Res.one(null);
        });
        T.put("200116", c -> {
            if (c.owner == 0) return NO_OWNER;
            c.st.rows("account").removeIf(r -> eq(r.get("OwnerID"), c.owner));
            c.st.rows("session").removeIf(r -> eq(r.get("OwnerID"), c.owner));
            return Res.one(null);
        });
        on("8067", upd("account").own().calc("IsReceivePush", (c, r) -> "1".equals(c.s("IsReceivePush")))
                .each(Api::hidePasswords));
        on("8093", get("house_binding").key("MobilePhone").each(BINDING));
        on("8038", ins("feedback").own().pre());
        on("8039", ins("app_log").pre().calc("OwnerID", (c, r) -> c.owner));

        on("8001", list("city").f("KeyWord", "CityName", "has").by("PY", false));
        on("19112601", list("region").where((c, r) -> // AreaCode "01" asks for the root's children, the provinces
                eq(r.get("ParentAreaCode"), c.s("AreaCode").equals("01") ? "0001" : c.s("AreaCode"))));
        on("8002", list("precinct").eq("CityID").f("KeyWord", "PrecinctName", "has").pg());
        on("8034", upd("account").own().copy("PrecinctID").each(Api::hidePasswords)
                .after((c, r) -> { // the owner's certified house in the new community becomes the default one
                    JSONObject h = null;
                    for (JSONObject b : certified(c)) if (h == null && eq(b.get("PrecinctID"), r.get("PrecinctID"))) h = b;
                    if (h != null) for (JSONObject b : c.st.all("house_binding", "OwnerID", c.owner)) b.put("IsDefault", b == h ? 1 : 0);
                })
                .each(join("precinct", "PrecinctID", "ServiceCall", "ContactPhone", "ServiceCallLogo", "CompanyCall", "PrecinctName")));
        on("8033", list("house_binding").own().pre().by("IsDefault", true));
        on("8008", list("house_binding").own().by("IsDefault", true).pg().each(BINDING));
        on("8009", ins("house_binding").own().pre().id("AddressID").copy("IdentityType", "OwnerName", "IDCardNo", "HouseID")
                .when((c, r) -> !holds(c, c.s("HouseID")), "该房屋已提交认证")
                .when((c, r) -> c.st.find("house", "HouseID", c.s("HouseID")) != null, "房屋不存在")
                .set("Status", "0").set("StatusName", "待审核")
                .calc("IsDefault", (c, r) -> c.st.all("house_binding", "OwnerID", c.owner).isEmpty() ? 1 : 0)
                .calc("CustomerID", (c, r) -> {
                    JSONObject o = c.st.find("house_binding", "HouseID", c.s("HouseID"));
                    return o != null ? o.get("CustomerID") : c.st.id();
                })
                .calc("CustomerName", (c, r) -> c.s("OwnerName"))
                .calc("MobilePhone", (c, r) -> str(c.account().get("MobilePhone")))
                .after((c, r) -> c.account().put("OwnerName", c.s("OwnerName"))).each(BINDING));
        on("8010", get("house_binding").own().key("AddressID").each(BINDING));
        on("8011", upd("house_binding").own().key("AddressID").copy("HouseID", "OwnerName"));
        on("8036", del("house_binding").own().key("AddressID"));
        on("8024", list("house").pre().f("HouseID", "ParentID", "key").by("HouseID", false));
        BiPredicate<Ctx, JSONObject> member = (c, r) -> holds(c, r.get("HouseID")) && !eq(r.get("OwnerID"), c.owner);
        on("8133", list("house_binding").where(member).eq("IdentityType").each(BINDING));
        on("8134", upd("house_binding").key("AddressID").where(member).copy("Status")
                .calc("StatusName", (c, r) -> eq(r.get("Status"), "1") ? "已认证" : "未通过"));
        on("8135", del("house_binding").key("AddressID").where(member));
        on("8071", get("house_binding").own().pre().where(is("Status", "1")).by("IsDefault", true).each(BINDING)
                .each(join("fee_config", "PrecinctID", "ServerAddress", "MD5Key", "NWPartner", "Url")));
    }

    private static void hidePasswords(Ctx c, JSONObject r) {
        r.remove("Password");
        r.remove("PayPassword");
    }

    private static Res login(Ctx c) {
        JSONObject a = c.st.find("account", "Account", c.s("Account"));
        if (a == null || !eq(a.get("Password"), c.s("Password"))) return Res.err("账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        c.st.insert("session", obj("NWExID", token, "OwnerID", a.get("OwnerID")));
        for (String k : new String[]{"PushClientID", "PushClientToken", "ClientFlag"}) a.put(k, c.s(k));
        JSONObject r = copyOf(a);
        hidePasswords(c, r);
        join("precinct", "PrecinctID", "PrecinctName", "ServiceCall", "ContactPhone", "ServiceCallLogo", "CompanyCall").accept(c, r);
        Res res = Res.one(r);
        res.exId = token;
        return res;
    }

    /** The code goes to the console, which stands for the text message, and into the reply. */
    private static Res sms(Ctx c) {
        String phone = c.s("MobilePhone");
        boolean known = c.st.find("account", "Account", phone) != null;
        if (!phone.matches("1\\d{10}")) return Res.err("手机号码格式有误");
        if ("1".equals(c.s("Type")) && known) return Res.err("该手机号已注册");
        if (!"1".equals(c.s("Type")) && !known) return Res.err("该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1000000));
        c.st.rows("sms_code").removeIf(r -> eq(r.get("MobilePhone"), phone));
        c.st.insert("sms_code", obj("MobilePhone", phone, "Type", c.s("Type"), "SMSCode", code));
        System.out.println("[SMS] " + phone + " 验证码: " + code);
        return Res.one(obj("SMSCode", code));
    }

    /** Checks and uses up the code last sent to phone. */
    private static boolean smsOk(Ctx c, String phone) {
        JSONObject s = c.st.find("sms_code", "MobilePhone", phone);
        if (s == null || !eq(s.get("SMSCode"), c.s("SMSCode"))) return false;
        c.st.rows("sms_code").remove(s);
        return true;
    }

    private static Res register(Ctx c) {
        String phone = c.s("MobilePhone");
        if (c.st.find("account", "Account", phone) != null) return Res.err("该手机号已注册");
        if (!smsOk(c, phone)) return Res.err("验证码错误");
        String name = c.s("CustomerName");
        JSONObject a = obj("OwnerID", c.st.id(), "Account", phone, "Password", c.s("Password"), "PayPassword", "",
                "MobilePhone", phone, "NickName", name.isEmpty() ? phone : name, "OwnerName", name, "LogoUrl", "",
                "SexName", "", "PrecinctID", 0, "CityID", 0, "IsReceivePush", true, "Status", "1", "CreateTime", Store.now());
        c.st.rows("account").add(a);
        JSONObject r = copyOf(a);
        hidePasswords(c, r);
        return Res.one(r);
    }

    /** An upload ticket: the later upload with this FileID lands on the target row. */
    static JSONObject ticket(Ctx c, String target, Object targetId) {
        long fid = c.st.id();
        c.st.insert("file", obj("FileID", fid, "Target", target, "TargetID", targetId));
        return obj("FilePath", c.base + "/property-service/upload", "UploadFile", 1,
                "BusinessFlag", "account".equals(target) ? 1 : 2, "FileID", fid);
    }

    /** A stored upload: an avatar becomes the owner's LogoUrl, a topic photo joins its Pic list. */
    static void uploaded(Store st, String fileId, String url) {
        JSONObject f = st.find("file", "FileID", fileId);
        if (f == null) return;
        if ("account".equals(f.get("Target"))) {
            JSONObject a = st.find("account", "OwnerID", f.get("TargetID"));
            if (a != null) a.put("LogoUrl", url);
        } else {
            JSONObject t = st.find("topic", "ID", f.get("TargetID"));
            if (t != null) t.put("Pic", str(t.get("Pic")).isEmpty() ? url : t.get("Pic") + "," + url);
        }
    }

    // ---- 3.3 home page, menus, banners, news, configuration ----

    private static void home() {
        on("8018", list("ad").pre().eq("CategoryKey", "roasting", "NoticeCategory").by("Sort", false));
        on("8019", list("menu_button").pre().eq("SectionKey", "IsHome").by("OrderID", false));
        on("888802", list("menu_section").pre().eq("SectionKey").by("OrderID", false).each((c, r) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject b : list("menu_button").pre().eq("IsHome").by("OrderID", false).select(c, c.st.all("menu_button", "SectionKey", r.get("SectionKey")))) {
                JSONObject x = copyOf(b);
                Rule.ruleValue(c, x);
                l.add(x);
            }
            r.put("CategoryList", l);
        }));
        on("8020", list("web_entry").pre());
        on("8021", list("notice").pre().eq("NoticeCategory").by("CreateTime", true));
        on("8022", list("notice").pre().eq("NoticeCategory", "Category").by("CreateTime", true).pg());
        on("8075", list("notice_type").by("OrderID", false));
        on("8048", get("rich_info").key("Type").key("TargetID"));
        on("8023", list("web_link").by("Type", false));
        T.put("8069", c -> {
            List<JSONObject> v = list("app_version").by("VersionNumber", true).select(c, c.st.rows("app_version"));
            if (v.isEmpty()) return Res.one(null);
            JSONObject r = copyOf(v.get(0));
            r.put("HasNewVersion", str(r.get("VersionNumber")).compareTo(c.s("VersionNumber")) > 0);
            return Res.one(r);
        });
        on("19102501", get("splash").where(is("kind", "ad")).where(is("status", 1)).by("createTime", true));
        on("19700101", list("splash").pre().where(is("kind", "guide")).by("createTime", true));
        on("21071201", get("custom_ui").pre("precinctId").where(is("kind", "home")));
        on("21071202", get("custom_ui").pre("precinctId").where(is("kind", "mine")));
        on("21071203", list("custom_service").pre("precinctId").by("id", false));
        on("21071204", list("custom_style").pre("precinctId"));
        on("210715", list("flexible_component").eq("parentKey").by("orderId", false));
        on("1908304", list("matter").own("ownerID").eq("houseID"));
        T.put("20210625", c -> c.owner == 0 ? NO_OWNER
                : Res.one(obj("data", list("message").own("ownerID").where(is("readCount", 0)).where(is("way", 3))
                .select(c, c.st.rows("message")).size())));
        T.put("201103", c -> {
            JSONObject p = get("system_param").key("ParamTypeID").key("ParamValueID").select(c, c.st.rows("system_param"))
                    .stream().findFirst().orElse(null);
            return strings(p == null ? "" : str(p.get("Value")));
        });
        T.put("201206", c -> {
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            c.st.rows("auth_code").removeIf(r -> eq(r.get("MobilePhone"), c.s("MobilePhone")));
            c.st.insert("auth_code", obj("MobilePhone", c.s("MobilePhone"), "code", code));
            return strings(code);
        });
        on("888801", get("door_card").where((c, r) -> {
            for (JSONObject b : certified(c)) if (eq(b.get("HouseID"), r.get("HouseID"))) return true;
            return false;
        }));
        on("888803", get("intercom_config").pre());
        on("888804", get("intercom_config").pre());
        on("888805", ins("intercom_log").pre().calc("OwnerID", (c, r) -> c.owner));
        on("8037", list("contact_phone").pre().by("OrderID", false));
        on("602002", list("urgency_level").eq("StyleCatalog"));
        on("191211", list("message").own("ownerID").by("createTime", true));
        on("191210", upd("message").own("ownerID").key("messageId", "id")
                .calc("readCount", (c, r) -> (int) num(r.get("readCount")) + 1));
        T.put("191227", c -> c.owner == 0 ? NO_OWNER
                : Res.one(obj("total", list("message").own("ownerID").where(is("readCount", 0)).select(c, c.st.rows("message")).size())));
    }

    // ---- 3.4 property service tickets ----

    private static void tickets() {
        on("8028", ins("ticket").own().pre().id("ServiceID")
                .copy("StyleCatalog", "CatalogType", "Content", "HouseID", "ServiceLevel", "Urls>PicUrls",
                        "startExpectVisitTime", "ExpectVisitTime", "SuggestFlag")
                .when((c, r) -> !c.s("Content").isEmpty(), "请填写内容")
                .calc("WyServiceNo", (c, r) -> "WY" + stamp().substring(0, 8) + c.st.id())
                .calc("StyleCatalogName", (c, r) -> catalogName(c.s("StyleCatalog")))
                .calc("HouseName", (c, r) -> name(c, "house", "HouseID", c.s("HouseID"), "HouseName"))
                .calc("ContactName", (c, r) -> str(c.account().get("OwnerName")).isEmpty() ? nick(c) : c.account().get("OwnerName"))
                .calc("ContactPhone", (c, r) -> c.account().get("MobilePhone"))
                .calc("PicUrls", (c, r) -> str(r.get("PicUrls")))
                .set("Status", "0").set("StatusName", "待处理").set("Score", 0).set("Remark", "")
                .after((c, r) -> flow(c, r, "")));
        on("8029", get("ticket").own().key("ServiceID").each(embed("Flows", "ticket_flow", "ServiceID", "ServiceID", "CreateTime")));
        on("8030", list("ticket").own().pre().f("StyleCatalog", "StyleCatalog", "chars").f("Status", "Status", "is")
                .by("CreateTime", true).pg1());
        on("8031", del("ticket").own().key("ServiceID").when(is("Status", "0"), "只能删除待处理的工单")
                .after((c, r) -> c.st.rows("ticket_flow").removeIf(f -> eq(f.get("ServiceID"), r.get("ServiceID")))));
        on("8032", upd("ticket").own().key("ServiceID").when(is("Status", "2"), "工单尚未完成，不能评价")
                .copy("Score", "Remark").set("Status", "9").set("StatusName", "已评价")
                .after((c, r) -> flow(c, r, c.s("Urls"))));
        T.put("8078", c -> tabs(c, "ticket_status", "ticket", "Status",
                (cc, r) -> c.s("StyleCatalog").isEmpty() || c.s("StyleCatalog").contains(str(r.get("StyleCatalog")))));
    }

    private static String catalogName(String s) {
        return "w".equals(s) ? "报修" : "j".equals(s) ? "表扬" : "投诉服务";
    }

    private static void flow(Ctx c, JSONObject t, String pics) {
        c.st.insert("ticket_flow", obj("ServiceID", t.get("ServiceID"), "Status", t.get("Status"),
                "StatusName", t.get("StatusName"), "Remark", str(t.get("Remark")), "ChangeUserName", nick(c),
                "ChangeUserPhone", str(c.account().get("MobilePhone")), "Score", num(t.get("Score")), "PicUrl", pics,
                "detailedUrls", pics, "paid", 0));
    }

    /** One row per tab definition, Count = the owner's rows in that status (""= all). */
    private static Res tabs(Ctx c, String tabTable, String table, String col, BiPredicate<Ctx, JSONObject> also) {
        if (c.owner == 0) return NO_OWNER;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list(tabTable).by("OrderID", false).select(c, c.st.rows(tabTable))) {
            int n = 0;
            for (JSONObject r : c.st.all(table, "OwnerID", c.owner)) {
                if ((str(t.get("Status")).isEmpty() || eq(r.get(col), t.get("Status"))) && also.test(c, r)) n++;
            }
            out.add(obj("Status", t.get("Status"), "StatusName", t.get("StatusName"), "Count", n));
        }
        return Res.rows(out, out.size());
    }

    // ---- 3.5 property fees, bills, invoices, points (protocol B and A) ----

    private static void erp() {
        on("verify", get("fee_config").pre());
        on("5001", list("bill").where(is("Paid", 0)).where(Api::ownCustomer).eq("CustomerID")
                .f("HouseName", "HouseName", "has").by("ShouldChargeDate", false));
        on("5004", list("prepaid_balance").eq("HouseID"));
        on("5008", list("bill").where(is("Paid", 1)).where(Api::ownCustomer).eq("CustomerID", "HouseID")
                .f("StartPaid", "RealDoDate", "ge").f("EndPaid", "RealDoDate", "le").by("RealDoDate", true).pg());
        T.put("5101", Api::payOrder);
        T.put("5102", Api::payOrder);
        on("5114", get("merchant_config").pre());
        T.put("5002", c -> {
            c.st.insert("pay_notice", copyOf(c.data));
            System.out.println("[5002] payment notice for " + c.s("OutTradeNo") + " logged; the order stays unpaid");
            return Res.one(obj("Message", "已收到通知，订单以服务器状态为准（未支付）"));
        });
        on("5106", list("pay_order_item").key("OrderNo"));
        on("5107", list("pay_order").where(Api::ownCustomer).eq("CustomerID").f("OrderStatus", "Status", "is")
                .by("OrderTime", true).pg());
        T.put("5110", Api::invoice);
        on("5120", list("invoice").own().f("BillNo", "BillNum", "is"));
        on("201027", get("pay_order").key("payNo", "OrderNo").each((c, r) -> {
            r.put("isPay", eq(r.get("Status"), 1) ? 1 : 0);
            r.put("chance", 0);
            r.put("points", 0);
            r.put("url", "");
        }));
        H total = c -> {
            if (c.owner == 0) return NO_OWNER;
            int p = (int) sum(c, "point_log");
            return Res.one(obj("OwnerPoint", p, "MemPoint", p, "LevelName", "普通会员", "MemName", nick(c)));
        };
        T.put("19102901", total);
        T.put("19122601", total);
        Rule use = ins("point_log").own().id("ID").when((c, r) -> sum(c, "point_log") >= num(c.s("UsedPoint")), "积分不足")
                .copy().calc("ProcessNum", (c, r) -> -num(c.s("UsedPoint"))).set("ProcessType", 5).set("ProcessTypeName", "积分抵扣");
        on("19102902", use);
        on("19121002", use);
    }

    /** 5101/5102: an unpaid pay_order for the chosen unpaid bills. Nothing ever sets it paid. */
    private static Res payOrder(Ctx c) {
        List<String> nos = Arrays.asList(c.s(c.code.equals("5101") ? "ContractNos" : "ContractNo").split(","));
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject b : c.st.rows("bill")) {
            if (eq(b.get("Paid"), 0) && nos.contains(str(b.get("ContractNo"))) && ownCustomer(c, b)) bills.add(b);
        }
        if (bills.isEmpty()) return Res.err("未找到待缴账单");
        String no = "PO" + stamp() + c.st.id();
        double amount = 0;
        StringBuilder items = new StringBuilder();
        for (JSONObject b : bills) {
            amount += num(b.get("BillAmount"));
            String[] d = str(b.get("BillDate")).split("-");
            c.st.insert("pay_order_item", obj("OrderNo", no, "BillID", b.get("BillID"), "ContractNo", b.get("ContractNo"),
                    "HouseID", b.get("HouseID"), "HouseName", b.get("HouseName"), "CustomerName", b.get("CustomerName"),
                    "ChargeItemID", b.get("ChargeItemID"), "ChargeItemName", b.get("ChargeItemName"),
                    "OrderAmount", num(b.get("BillAmount")), "PaidChargeSum", 0, "OrderStatus", 0, "OrderPayTime", "",
                    "CalcStartDate", d[0], "CalcEndDate", d[d.length - 1], "PayTypeName", "未支付", "BillNum", "",
                    "BillJPGUrl", "", "BillRemark", "", "IsCanBill", 0));
            if (items.indexOf(str(b.get("ChargeItemName"))) < 0) items.append(items.length() > 0 ? "," : "").append(b.get("ChargeItemName"));
        }
        JSONObject b0 = bills.get(0);
        JSONObject o = c.st.insert("pay_order", obj("OrderNo", no, "CustomerID", b0.get("CustomerID"), "CustomerName", b0.get("CustomerName"),
                "HouseID", b0.get("HouseID"), "HouseName", b0.get("HouseName"), "PrecinctShortName", b0.get("PrecinctShortName"),
                "ContractNos", String.join(",", nos), "OrderAmount", Math.round(amount * 100) / 100.0, "PayType", c.s("PayType"),
                "PayTypeName", "未支付", "ChargeItemName", items.toString(), "Status", 0, "OrderTime", Store.now(), "OrderPayTime", ""));
        for (JSONObject i : c.st.all("pay_order_item", "OrderNo", no)) i.put("OrderAmount", o.get("OrderAmount")); // 5106: the order's total on each line
        // MerchantId, appId, PrepayId, nonceStr, timeStamp and Html always come back empty. The
        // app therefore gets nothing it could hand to a payment SDK such as WeChat Pay, which
        // needs an app id, prepay id, nonce and time stamp from the merchant's server before it
        // can open its payment screen. The pay_order inserted above keeps Status 0.
        return Res.one(obj("OrderNo", no, "OrderAmount", o.get("OrderAmount"), "MerchantId", "", "appId", "",
                "PrepayId", "", "nonceStr", "", "timeStamp", "", "Html", ""));
    }

    /** 5110: one invoice per paid pay_order; unpaid orders cannot be invoiced. */
    private static Res invoice(Ctx c) {
        List<JSONObject> out = new ArrayList<>();
        for (String no : c.s("OrderNo").split(",")) {
            JSONObject o = c.st.find("pay_order", "OrderNo", no.trim());
            if (o == null || !eq(o.get("Status"), 1) || !ownCustomer(c, o)) return Res.err("无可开票订单");
            if (c.st.find("invoice", "OrderNo", no.trim()) != null) return Res.err("该订单已开票");
        }
        for (String no : new java.util.LinkedHashSet<>(Arrays.asList(c.s("OrderNo").split("\\s*,\\s*")))) { // an order's lines all name it
            JSONObject o = c.st.find("pay_order", "OrderNo", no.trim());
            String num = "FP" + stamp() + c.st.id();
            String pdf = c.base + "/files/" + num + ".pdf";
            StubServer.files.put(num + ".pdf", StubServer.pdf("Invoice " + num + "  Order " + no.trim() + "  Amount "
                    + o.get("OrderAmount")));
            out.add(c.st.insert("invoice", obj("BillNum", num, "OrderNo", no.trim(), "OwnerID", c.owner,
                    "BillTitle", c.s("BillTitle"), "CustomerTaxCode", c.s("CustomerTaxCode"), "Email", c.s("Email"),
                    "BillRemark", c.s("BillRemark"), "BillFund", str(o.get("OrderAmount")), "UsedDate", Store.now(),
                    "BillStatus", "1", "BillType", "电子发票", "BillPDFUrl", pdf, "BillJPGUrl", c.base + "/files/" + num + ".png")));
            for (JSONObject i : c.st.all("pay_order_item", "OrderNo", no.trim())) {
                i.put("BillNum", num);
                i.put("IsCanBill", 0);
                i.put("BillJPGUrl", c.base + "/files/" + num + ".png");
            }
            for (JSONObject b : c.st.all("bill", "OrderNo", no.trim())) {
                b.put("BillNo", num);
                b.put("IsCanBill", 0);
            }
        }
        return Res.rows(out, out.size());
    }

    // ---- 3.6 mall: shops, products, cart, orders, balance, bank cards, points ----

    private static final BiConsumer<Ctx, JSONObject> CART = (c, r) -> {
        JSONObject x = null;
        for (JSONObject i : c.st.all("cart_item", "OwnerID", c.owner)) if (eq(i.get("ProductID"), r.get("ProductID"))) x = i;
        r.put("ProductCount", x == null ? 0 : x.getIntValue("ProductCount"));
    };
    private static final BiConsumer<Ctx, JSONObject> SHOP = join("shop", "ShopID", "ShopName", "ShopType", "ContactPhone");
    private static final BiConsumer<Ctx, JSONObject> DETAIL = embed("OrderDetail", "order_detail", "OrderID", "OrderID", null);

    private static void mall() {
        // OrderBy, the list's sort pop-up: 1 时间 newest first, 3 距离 nearest first, else (默认, 推荐指数) 推荐指数.
        T.put("8040", c -> list("shop").pre().f("ShopCategory", "CategoryID", "eq").f("Keyword", "ShopName", "has")
                .f("Distace", "Distance", "max").pg().by(c.s("OrderBy").equals("3") ? "Distance"
                        : c.s("OrderBy").equals("1") ? "CreateTime" : "RecommendIndex", !c.s("OrderBy").equals("3")).run(c));
        on("8041", get("shop").key("ShopID"));
        on("8058", list("shop_category").by("OrderID", false));
        on("8059", list("product_category").by("OrderID", false));
        on("8082", list("product_category").where(is("ParentID", 0)).by("OrderID", false)
                .each(embed("SubCategory", "product_category", "CategoryID", "ParentID", "OrderID")));
        on("8044", list("shop_custom_category").eq("ShopID"));
        on("8045", list("product").eq("ShopID", "NoticeID").f("ShopCustomCategoryID", "ShopCustomCagtegoryID", "eq")
                .f("Keyword", "ProductName", "has").by("RecommendIndex", true).pg().each(CART).each(SHOP));
        on("8046", list("product").where((c, r) -> {
            String cat = c.s("ProductCategoryID");
            return cat.isEmpty() || cat.equals("0") || eq(r.get("ProductCategoryID"), cat)
                    || eq(name(c, "product_category", "CategoryID", r.get("ProductCategoryID"), "ParentID"), cat);
        }).f("Keyword", "ProductName", "has").by("RecommendIndex", true).pg().each(CART).each(SHOP));
        on("8047", get("product").key("ProductID").each(CART).each(SHOP));
        on("8076", list("product").where(is("IsSpecialOffer", 1)).each(CART).each(SHOP));
        on("8110", list("product").where((c, r) -> num(r.get("PointPrice")) > 0).each(CART).each(SHOP));
        on("8050", list("product").where(is("IsHot", 1)));
        on("8051", list("shop").where(is("IsHot", 1)));
        on("8052", list("shop_custom_category").where(is("IsHot", 1)));
        on("8111", list("hot_search"));
        on("8042", list("comment").key("TargetID").key("TypeID").by("CreateTime", true).pg());
        on("8043", ins("comment").own().id("ID").copy("TargetID", "TypeID", "OrderID", "Score", "Content")
                .calc("NickName", (c, r) -> nick(c)).after((c, r) -> {
                    boolean shop = eq(r.get("TypeID"), 3);
                    bump(shop ? "shop" : "product", shop ? "ShopID" : "ProductID", "TargetID", "CommentCount", 1).accept(c, r);
                    for (JSONObject d : c.st.all("order_detail", "OrderID", r.get("OrderID"))) {
                        if (eq(d.get("ProductID"), r.get("TargetID"))) d.put("IsCommented", 1);
                    }
                }));
        T.put("8049", Api::cart);
        T.put("8054", Api::cart);
        BiConsumer<Ctx, JSONObject> line = join("product", "ProductID", "ProductName", "Price", "OriginalPrice", "MainPicUrl",
                "ShopCustomCagtegoryID", "ShopCustoCatetoryName", "PointPrice");
        on("8053", list("cart_item").own().by("ShopID", false).each(line).each(SHOP)
                .each((c, r) -> r.put("ProductType", name(c, "product", "ProductID", r.get("ProductID"), "Type"))));
        on("8055", list("cart_item").own().eq("ShopID").each(line).each(SHOP));
        on("8057", get("cart_item").own().key("ProductID"));
        T.put("8068", c -> {
            if (c.owner == 0) return NO_OWNER;
            Map<Object, JSONObject> by = new LinkedHashMap<>();
            for (JSONObject i : c.st.all("cart_item", "OwnerID", c.owner)) {
                JSONObject s = by.computeIfAbsent(str(i.get("ShopID")), k -> obj("ShopID", i.get("ShopID"), "TotalCount", 0.0, "TotalPrice", 0.0));
                double n = num(i.get("ProductCount"));
                s.put("TotalCount", s.getDoubleValue("TotalCount") + n);
                s.put("TotalPrice", s.getDoubleValue("TotalPrice") + n * num(name(c, "product", "ProductID", i.get("ProductID"), "Price")));
            }
            return Res.rows(new ArrayList<>(by.values()), by.size());
        });
        on("8070", list("distribution_way").key("ShopID"));
        T.put("8060", c -> {
            if (c.owner == 0) return NO_OWNER;
            List<String> ids = Arrays.asList(c.s("ShoppingCartIDS").split(","));
            List<JSONObject[]> lines = new ArrayList<>();
            List<JSONObject> used = new ArrayList<>();
            for (JSONObject i : c.st.all("cart_item", "OwnerID", c.owner)) {
                if (!ids.contains(str(i.get("ID")))) continue;
                lines.add(new JSONObject[]{c.st.find("product", "ProductID", i.get("ProductID")), i});
                used.add(i);
            }
            if (lines.isEmpty()) return Res.err("购物车中没有选中的商品");
            c.st.rows("cart_item").removeAll(used);
            return Res.one(order(c, lines, 0));
        });
        T.put("8083", c -> {
            JSONObject p = c.st.find("product", "ProductID", c.s("ProductId"));
            if (c.owner == 0) return NO_OWNER;
            if (p == null) return Res.err("商品不存在");
            return Res.one(order(c, Collections.singletonList(new JSONObject[]{p, obj("ProductCount", 1)}), 0));
        });
        T.put("8106", c -> {
            JSONObject p = c.st.find("product", "ProductID", c.s("ProductID"));
            if (c.owner == 0) return NO_OWNER;
            if (p == null || num(p.get("PointPrice")) <= 0) return Res.err("该商品不能积分兑换");
            if (sum(c, "point_log") < num(p.get("PointPrice"))) return Res.err("积分不足");
            JSONObject o = order(c, Collections.singletonList(new JSONObject[]{p, obj("ProductCount", 1)}), (int) num(p.get("PointPrice")));
            c.st.insert("point_log", obj("OwnerID", c.owner, "ProcessType", 6, "ProcessTypeName", "积分兑换",
                    "ProcessNum", -num(p.get("PointPrice")), "ProcessMemo", "订单 " + o.get("OrderNo")));
            return Res.one(o);
        });
        on("8061", list("order").own().where((c, r) -> !eq(r.get("Hidden"), 1)).f("OrderStatus", "OrderStatus", "is")
                .by("CreateTime", true).pg().each(DETAIL));
        on("8062", get("order").own().key("OrderID").each(DETAIL));
        // OrderStatus as the app's order screens use it: 1 unpaid, 2 paid (to deliver), 3 delivered, 4 completed.
        on("8063", del("order").own().key("OrderID").when(in("OrderStatus", 1, 4, 6, 7), "只能删除待付款、已完成或已取消的订单")
                .after((c, r) -> c.st.rows("order_detail").removeIf(d -> eq(d.get("OrderID"), r.get("OrderID")))));
        on("8066", upd("order").own().key("OrderID").set("Hidden", 1));
        on("8064", list("order_log").key("OrderID").by("CreateTime", false));
        on("8072", upd("order").own().key("OrderID").when(in("OrderStatus", 2, 3, 4), "该订单不能申请退款")
                .copy("Remark>ToDoRefundRemark").calc("PrevStatus", (c, r) -> r.get("OrderStatus")).after(status(5)));
        on("8073", upd("order").own().key("OrderID").when(in("OrderStatus", 2, 3), "该订单不能确认收货")
                .calc("ConfirmTime", (c, r) -> Store.now()).after(status(4)));
        // The app sends 8074 as 拒绝收货 on a delivered order; like a refund, it then waits for review.
        on("8074", upd("order").own().key("OrderID").when(is("OrderStatus", 3), "该订单不能拒绝收货")
                .copy("Remark>ToDoCancelRefundRemark").calc("PrevStatus", (c, r) -> r.get("OrderStatus")).after(status(5)));
        on("8081", upd("order").own().key("OrderID").when((c, r) -> in("OrderStatus", 1, 8).test(c, r)
                || is("OrderStatus", 2).test(c, r) && num(r.get("PayMold")) != 0, "该订单不能取消")
                .copy("Remark>ToDoCancelOrderRemark").after(status(7)));
        T.put("8079", c -> tabs(c, "order_status", "order", "OrderStatus", (cc, r) -> !eq(r.get("Hidden"), 1)));
        T.put("8084", Api::payByBalance);
        on("8065", list("order_pay_config").key("PayType"));
        T.put("8100", c -> c.owner == 0 ? NO_OWNER : Res.one(obj("TotalBalance", sum(c, "balance_log"))));
        T.put("8101", c -> {
            JSONObject a = c.account();
            if (a == null) return NO_OWNER;
            String pw = str(a.get("PayPassword")).isEmpty() ? str(a.get("Password")) : str(a.get("PayPassword"));
            return pw.equals(c.s("Password")) ? Res.one(null) : Res.err("支付密码错误");
        });
        on("8102", list("balance_log").own().by("CreateTime", true));
        on("8085", list("bank_card").own());
        on("8086", ins("bank_card").own().id("ID").upsert("BankCardNo")
                .copy("BankCardNo", "PersonName", "PhoneNo", "IDCardNo", "BankType").calc("CreateDate", (c, r) -> Store.now()));
        on("8087", del("bank_card").own().key("OwnerBankCardID", "ID"));
        T.put("8105", c -> c.owner == 0 ? NO_OWNER : Res.one(obj("TotalPoint", (int) sum(c, "point_log"))));
        T.put("8107", c -> {
            if (c.owner == 0) return NO_OWNER;
            String today = Store.now().substring(0, 10);
            boolean done = false;
            for (JSONObject p : c.st.all("point_log", "OwnerID", c.owner)) {
                done |= eq(p.get("ProcessType"), 3) && str(p.get("CreateTime")).startsWith(today);
            }
            int add = done ? 0 : (int) num(name(c, "point_rule", "ProcessType", c.s("ProcessType"), "Points"));
            if (add > 0) c.st.insert("point_log", obj("OwnerID", c.owner, "ProcessType", 3, "ProcessTypeName", "每日登录",
                    "ProcessNum", add, "ProcessMemo", "每日登录奖励"));
            return Res.one(obj("AddPoint", add, "TotalPoint", (int) sum(c, "point_log")));
        });
        on("8148", ins("point_log").own().id("ID").copy().calc("ProcessNum", (c, r) -> num(c.s("Score")))
                .set("ProcessType", 4).set("ProcessTypeName", "评价奖励"));
        on("8108", list("point_log").own().by("CreateTime", true));
        T.put("2021052603", c -> {
            Res g = list("goods").by("id", false).pn().run(c);
            JSONObject cfg = c.st.rows("goods_config").isEmpty() ? new JSONObject() : c.st.rows("goods_config").get(0);
            Res r = Res.one(obj("appId", cfg.get("appId"), "companyAppId", cfg.get("companyAppId"), "goodsList", g.rec));
            r.count = g.count;
            return r;
        });
        on("8015", list("delivery_address").own().by("IsDefault", true).pg());
        Rule address = ins("delivery_address").own().id("DeliveryAddressID").upsert("DeliveryAddressID")
                .copy("ContactName", "ContactPhone", "ProvinceID", "CityID", "AreaID", "StreetID", "Address", "IsDefault", "ZipCode", "Email")
                .calc("ProvinceName", (c, r) -> region(c, r.get("ProvinceID")))
                .calc("CityName", (c, r) -> region(c, r.get("CityID")))
                .calc("AreaName", (c, r) -> region(c, r.get("AreaID")))
                .calc("StreetName", (c, r) -> region(c, r.get("StreetID")))
                .after((c, r) -> {
                    if (!eq(r.get("IsDefault"), "1")) return;
                    for (JSONObject a : c.st.all("delivery_address", "OwnerID", c.owner)) if (a != r) a.put("IsDefault", "0");
                });
        on("8012", address);
        on("8013", address);
        on("8014", del("delivery_address").own().key("DeliveryAddressID"));
        on("8026", list("region").where((c, r) -> eq(r.get("ParentAreaCode"), c.s("AreaCode").isEmpty() ? "0001" : c.s("AreaCode"))));
    }

    private static String region(Ctx c, Object id) {
        JSONObject r = c.st.find("region", "ID", id);
        if (r == null) r = c.st.find("region", "AreaCode", id);
        return r == null ? "" : str(r.get("AreaName"));
    }

    /** 8049/8054: a signed count ("+1", "-1") adds to the cart line, a plain one replaces it. */
    private static Res cart(Ctx c) {
        if (c.owner == 0) return NO_OWNER;
        JSONObject p = c.st.find("product", "ProductID", c.s("ProductID"));
        if (p == null) return Res.err("商品不存在");
        JSONObject line = null;
        for (JSONObject i : c.st.all("cart_item", "OwnerID", c.owner)) if (eq(i.get("ProductID"), p.get("ProductID"))) line = i;
        String v = c.s("ProductCount");
        int n = (int) num(v) + (v.startsWith("+") || v.startsWith("-") ? (line == null ? 0 : line.getIntValue("ProductCount")) : 0);
        if (n <= 0) {
            if (line != null) c.st.rows("cart_item").remove(line);
            return Res.one(null);
        }
        if (line == null) line = c.st.insert("cart_item", obj("OwnerID", c.owner, "ShopID", p.get("ShopID"), "ProductID", p.get("ProductID")));
        line.put("ProductCount", n);
        return Res.one(copyOf(line));
    }

    /** A new unpaid order (status 1) from {product, line-with-ProductCount} pairs; points orders start paid (2). */
    private static JSONObject order(Ctx c, List<JSONObject[]> lines, int points) {
        long id = c.st.id();
        JSONObject p0 = lines.get(0)[0];
        JSONObject shop = c.st.find("shop", "ShopID", p0.get("ShopID"));
        JSONObject way = c.st.find("distribution_way", "ID", c.s("DistributionWayID"));
        JSONObject addr = c.st.find("delivery_address", "DeliveryAddressID", c.s("OwnerDeliveryAddressID"));
        double total = 0;
        for (JSONObject[] l : lines) {
            JSONObject p = l[0];
            int n = l[1].getIntValue("ProductCount");
            total += n * num(p.get("Price"));
            c.st.insert("order_detail", obj("OrderID", id, "ProductID", p.get("ProductID"), "ProductName", p.get("ProductName"),
                    "MainPicUrl", p.get("MainPicUrl"), "Type", p.get("Type"), "Price", num(p.get("Price")), "Count", n,
                    "PointPrice", num(p.get("PointPrice")), "IsCommented", 0));
        }
        double fee = way == null ? 0 : num(way.get("DistributionWayFee"));
        double charge = points > 0 ? 0 : Math.round((total + fee) * 100) / 100.0;
        JSONObject o = obj("OrderID", id, "OrderNo", "MO" + stamp() + id, "OwnerID", c.owner,
                "ShopID", p0.get("ShopID"), "ShopName", shop == null ? "" : shop.get("ShopName"), "ShopType", shop == null ? 0 : shop.get("ShopType"),
                "Type", p0.get("Type"), "ChargeSum", charge, "ActualChargeSum", charge, "UseBalance", 0, "UsePoint", points,
                "PayType", 0, "PayMold", (int) num(c.s("PayMold")), "PayCode", "", "DistributionType", (int) num(c.s("DistributionType")),
                "DistributionWayID", way == null ? (int) num(c.s("DistributionWayID")) : way.get("ID"),
                "DistributionWayTypeName", way == null ? (eq(c.s("DistributionWayID"), 2) ? "物业配送" : "商家配送") : way.get("DistributionWayTypeName"),
                "DistributionWayFee", str(fee), "DistributionTimeID", c.s("DistributionTimeID"), "DistributionTime", c.s("DistributionTimeID"),
                "OwnerDeliveryAddressID", addr == null ? "0" : str(addr.get("DeliveryAddressID")), "Remark", c.s("Remark"),
                "ProcessContent", "", "ProcessPicID", "", "DealTime", "", "ConfirmTime", "", "Hidden", 0, "CreateTime", Store.now());
        deliverTo(o, addr);
        c.st.rows("order").add(o);
        status(points > 0 ? 2 : 1).accept(c, o);
        JSONObject r = copyOf(o);
        DETAIL.accept(c, r);
        return r;
    }

    private static void deliverTo(JSONObject o, JSONObject addr) {
        if (addr == null) return;
        o.put("OwnerDeliveryAddressID", str(addr.get("DeliveryAddressID")));
        o.put("OrderDeliveryArea", str(addr.get("ProvinceName")) + str(addr.get("CityName")) + str(addr.get("AreaName")));
        o.put("OrderDeliveryAddress", addr.get("Address"));
        o.put("OwnerDeliveryAddress", addr.get("Address"));
        o.put("OrderContactName", addr.get("ContactName"));
        o.put("OrderContactPhone", addr.get("ContactPhone"));
    }

    /** Sets an order's status and its name (from order_status) and logs the change. */
    private static BiConsumer<Ctx, JSONObject> status(int s) {
        return (c, o) -> {
            o.put("OrderStatus", s);
            o.put("OrderStatusName", name(c, "order_status", "Status", s, "StatusName"));
            c.st.insert("order_log", obj("OrderID", o.get("OrderID"), "OrderStatus", s, "OrderStatusName", o.get("OrderStatusName")));
        };
    }

    /** 8084: the internal balance may pay the whole order; a part payment leaves it unpaid. */
    private static Res payByBalance(Ctx c) {
        if (c.owner == 0) return NO_OWNER;
        JSONObject o = null;
        for (JSONObject x : c.st.all("order", "OwnerID", c.owner)) if (eq(x.get("OrderID"), c.s("OrderID"))) o = x;
        if (o == null) return Res.err("记录不存在");
        if (!eq(o.get("OrderStatus"), 1)) return Res.err("该订单不是待付款状态");
        deliverTo(o, c.st.find("delivery_address", "DeliveryAddressID", c.s("DeliveryAddressID")));
        o.put("PayType", (int) num(c.s("PayType")));
        double use = num(c.s("UseBalance")), total = num(o.get("ChargeSum"));
        if (use > sum(c, "balance_log") + 1e-9) return Res.err("余额不足");
        o.put("UseBalance", use);
        if (use > 0 && use + 1e-9 >= total) {
            o.put("UseBalance", total);
            o.put("ChargeSum", 0.0); // what is left to pay, as the app reads it beside UseBalance
            c.st.insert("balance_log", obj("OwnerID", c.owner, "ProcessType", 2, "ProcessTypeName", "订单支付",
                    "ProcessNum", -total, "ProcessMemo", "订单 " + o.get("OrderNo"), "Remark", ""));
            o.put("DealTime", Store.now());
            status(2).accept(c, o);
        }
        JSONObject r = copyOf(o);
        DETAIL.accept(c, r);
        return Res.one(r);
    }

    // ---- 3.7 community: events, sign-ups, votes, staff, neighbourhood circle, parcels, surveys ----

    private static boolean joined(Ctx c, Object activity) {
        for (JSONObject s : c.st.all("event_signup", "OwnerID", c.owner)) if (eq(s.get("ActivityID"), activity)) return true;
        return false;
    }

    private static void community() {
        BiConsumer<Ctx, JSONObject> isJoin = (c, r) -> r.put("IsJoin", joined(c, r.get("ID")) ? 1 : 0);
        BiPredicate<Ctx, JSONObject> phase = (c, r) -> { // JoinStatus 1 not begun, 2 under way, 3 ended (sign-up window); else any
            String now = Store.now(), s = c.s("JoinStatus");
            boolean begun = str(r.get("JoinBeginTime")).compareTo(now) <= 0, ended = str(r.get("JoinEndTime")).compareTo(now) < 0;
            return s.equals("1") ? !begun : s.equals("2") ? begun && !ended : !s.equals("3") || ended;
        };
        on("8091", list("event").pre().where((c, r) -> !"1".equals(c.s("QueryType")) || joined(c, r.get("ID")))
                .where(phase).by("JoinBeginTime", true).each(isJoin));
        on("8089", get("event").key("ActivityID", "ID").each(isJoin));
        on("8090", ins("event_signup").own().id("ID").copy("ActivityID", "ContactMobile", "ContactName", "Memo")
                .when((c, r) -> c.st.find("event", "ID", c.s("ActivityID")) != null, "活动不存在")
                .when((c, r) -> !joined(c, c.s("ActivityID")), "您已报名该活动")
                .when((c, r) -> {
                    JSONObject e = c.st.find("event", "ID", c.s("ActivityID"));
                    return num(e.get("MaxJoinSum")) <= 0 || num(e.get("CurrentJoinSum")) < num(e.get("MaxJoinSum"));
                }, "报名人数已满")
                .after(bump("event", "ID", "ActivityID", "CurrentJoinSum", 1)));
        on("8092", del("event_signup").own().key("ActivityID").after(bump("event", "ID", "ActivityID", "CurrentJoinSum", -1)));
        on("20200526", list("community_activity").pre("precinctId").by("activityStartTime", true).pn());
        on("21012701", list("activity_signup").key("activityId").key("createUserID").shape("page"));
        on("21012702", ins("activity_signup").id("id").upsert("activityId", "createUserID")
                .copy("activityId", "createUserID", "activityItems").set("status", 1)
                .calc("precinctId", (c, r) -> c.precinct)
                .calc("precinctName", (c, r) -> name(c, "precinct", "PrecinctID", c.precinct, "PrecinctName"))
                .calc("createTime", (c, r) -> r.containsKey("createTime") ? r.get("createTime") : Store.now())
                .calc("updateTime", (c, r) -> Store.now()).shape("page"));
        on("21022202", list("vote").pre("precinctId").by("endTime", true));
        on("21022203", list("service_star").pre("precinctId").by("ranking", false).shape("page"));

        BiConsumer<Ctx, JSONObject> topic = (c, r) -> {
            JSONObject a = c.st.find("account", "OwnerID", r.get("OwnerID"));
            String pic = a == null ? "" : str(a.get("LogoUrl"));
            r.put("OwnerName", a == null ? "" : a.get("NickName"));
            r.put("OwnerHeadPic", pic.contains("?") || pic.isEmpty() ? pic : pic + "?");
            r.put("TypeName", name(c, "topic_type", "ID", r.get("TypeID"), "TypeName"));
            boolean liked = false;
            for (JSONObject l : c.st.all("topic_like", "TopicID", r.get("ID"))) liked |= eq(l.get("OwnerID"), c.owner);
            r.put("IsCommend", liked ? 1 : 0);
        };
        on("8094", list("topic").pre().eq("TypeID").where((c, r) -> !"1".equals(c.s("IsSelf")) || eq(r.get("OwnerID"), c.owner))
                .by("CreateTime", true).pg().each(topic));
        on("8095", list("topic_type"));
        on("8096", ins("topic").own().pre().id("ID").copy("TypeID", "Title", "Content")
                .set("Pic", "").set("ReplySum", 0).set("CommendSum", 0).each(topic)
                .each((c, r) -> r.putAll(ticket(c, "topic", r.get("ID")))));
        on("8097", get("topic").key("TopicID", "ID").each(topic)
                .each(embed("CommunityTopicReplyList", "topic_reply", "ID", "TopicID", "CreateTime"))
                .each(embed("CommunityTopicCommendList", "topic_like", "ID", "TopicID", null)));
        on("8098", ins("topic_reply").own().id("ID").copy("TopicID", "ReplyID", "Content")
                .when((c, r) -> c.st.find("topic", "ID", c.s("TopicID")) != null, "帖子不存在")
                .calc("OwnerName", (c, r) -> nick(c))
                .calc("OwnerHeadPic", (c, r) -> str(c.account().get("LogoUrl")))
                .calc("ReplyOwnerName", (c, r) -> name(c, "topic_reply", "ID", c.s("ReplyID"), "OwnerName"))
                .after(bump("topic", "ID", "TopicID", "ReplySum", 1)));
        T.put("8099", c -> {
            if (c.owner == 0) return NO_OWNER;
            JSONObject t = c.st.find("topic", "ID", c.s("TopicID"));
            if (t == null) return Res.err("帖子不存在");
            JSONObject like = null;
            for (JSONObject l : c.st.all("topic_like", "TopicID", t.get("ID"))) if (eq(l.get("OwnerID"), c.owner)) like = l;
            boolean want = "1".equals(c.s("IsCommend"));
            if (want && like == null) {
                c.st.insert("topic_like", obj("TopicID", t.get("ID"), "OwnerID", c.owner, "OwnerName", nick(c)));
            } else if (!want && like != null) {
                c.st.rows("topic_like").remove(like);
            }
            t.put("CommendSum", c.st.all("topic_like", "TopicID", t.get("ID")).size());
            return Res.one(null);
        });
        on("8103", del("topic").own().key("TopicID", "ID").after((c, r) -> {
            c.st.rows("topic_reply").removeIf(x -> eq(x.get("TopicID"), r.get("ID")));
            c.st.rows("topic_like").removeIf(x -> eq(x.get("TopicID"), r.get("ID")));
        }));
        on("8104", del("topic_reply").own().key("ReplyID", "ID").after(bump("topic", "ID", "TopicID", "ReplySum", -1)));
        on("8109", list("express").where((c, r) -> c.owner != 0 && (eq(r.get("OwnerID"), c.owner)
                || eq(r.get("UserMobile"), c.account().get("MobilePhone")))).f("Status", "Status", "is").by("ArriveTime", true));

        on("6811", list("survey_plan").pre().by("SurveyPlanBeginDate", true).each((c, r) -> {
            JSONObject a = answer(c, r.get("SurveyPlanID"));
            r.put("SurveyID", a == null ? "0" : str(a.get("ID")));
        }));
        on("6812", get("survey_plan").key("SurveyPlanID").each(Api::markAnswers));
        on("6813", ins("survey_answer").id("ID").copy("SurveyPlanID", "SurveyObjectID", "SurveyCustomerID", "SurveyCustomerName",
                "MobilePhone", "AnswerInfo", "HouseID").calc("OwnerID", (c, r) -> c.owner)
                .when((c, r) -> c.st.find("survey_plan", "SurveyPlanID", c.s("SurveyPlanID")) != null, "问卷不存在")
                .when((c, r) -> answer(c, c.s("SurveyPlanID")) == null, "您已提交过该问卷"));
    }

    private static JSONObject answer(Ctx c, Object plan) {
        for (JSONObject a : c.st.all("survey_answer", "SurveyPlanID", plan)) {
            if (eq(a.get("SurveyCustomerID"), c.s("SurveyCustomerID")) && eq(a.get("HouseID"), c.s("HouseID"))) return a;
        }
        return null;
    }

    /**
     * 6812 for an answered survey (SurveyObjectID = the answer's ID): marks the stored choices.
     * AnswerInfo is "QID￡AID§AID￡￥" per choice question and "QID￡AID￡text￥" (then "AID￡text￥") for text.
     */
    private static void markAnswers(Ctx c, JSONObject plan) {
        JSONObject ans = c.st.find("survey_answer", "ID", c.s("SurveyObjectID"));
        JSONArray qs = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(plan.get("QuestionDetailList")));
        plan.put("QuestionDetailList", qs);
        if (ans == null || qs == null || !eq(ans.get("SurveyPlanID"), plan.get("SurveyPlanID"))) return;
        JSONObject q = null;
        for (String seg : str(ans.get("AnswerInfo")).split("￥")) {
            List<String> p = new ArrayList<>(Arrays.asList(seg.split("￡", -1)));
            for (Object o : qs) if (eq(((JSONObject) o).get("QuestionID"), p.get(0))) q = (JSONObject) o;
            if (q == null) continue;
            if (eq(q.get("QuestionID"), p.get(0))) p.remove(0);
            if (p.isEmpty()) continue;
            for (Object o : q.getJSONArray("AnswerDetailList")) {
                JSONObject a = (JSONObject) o;
                if (!eq(q.get("QuestionKind"), 1) && !eq(q.get("QuestionKind"), 2)) {
                    if (eq(a.get("AnswerID"), p.get(0)) && p.size() > 1) a.put("ResultAnswerValue", p.get(1));
                } else if (Arrays.asList(p.get(0).split("§")).contains(str(a.get("AnswerID")))) {
                    a.put("IsChecked", 1);
                }
            }
        }
    }

    // Runs after every static field above is set (the rules refer to them).
    static {
        account();
        home();
        tickets();
        erp();
        mall();
        community();
    }
}
