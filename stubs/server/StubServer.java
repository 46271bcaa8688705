// Stand-in for the app's own server, which cannot be reached here: one JDK HTTP server on
// 127.0.0.1 that answers the AES-encrypted JSON API (protocol A at
// /property-service/newseeserver.aspx, protocol B, the ERP fee calls, at /erp/newseeserver.aspx,
// and any other POST path) and the door cloud (DoorCloud) at /doorcloud/, stores uploads and
// serves them back under /files/, and shows a placeholder page for every other GET (the O2OH5 web
// pages, agreements, the web fee payment).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Runs one JDK HTTP server on the loopback address and routes each exchange by method and path,
 * one at a time under a shared lock because the Store it reads and writes is not thread-safe.
 * POSTs that look like uploads are parsed as multipart or raw bytes and kept in the files map, and
 * /doorcloud/ bodies go to DoorCloud as plain JSON. Every other POST is an AES/ECB envelope that
 * is decrypted, answered by Api.call and encrypted again with the same key. GETs return stored or
 * drawn files under /files/ and an escaped HTML page for any other path. start() must run before
 * any request, since it sets base and loads store from the seed, and calling it again stops the
 * old server and drops all earlier state.
 */
public final class StubServer {
    public static final int PORT = 18080;
    public static final String PATH = "/property-service/newseeserver.aspx";
    /** The app's LocalStoreSingleton.ServerKey (that class cannot be loaded outside the app). */
    static final String KEY = "SERVER_KEY_PLACEHOLDER_000000000";

    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Object LOCK = new Object();
    private static HttpServer http;
    private static Store store;
    private static String base;

    private StubServer() {
    }

    /** Starts a fresh server (state reloaded from the seed) on 127.0.0.1:port. */
    public static synchronized void start(int port) throws IOException {
        stop();
        System.setProperty("java.awt.headless", "true");
        base = "http://127.0.0.1:" + port;
        store = Store.load(base);
        files.clear();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", StubServer::handle);
        http.start();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Stub server: " + base + PATH + "  (ERP: " + base + "/erp/, H5: " + base + "/O2OH5/)");
        System.out.println("Seed owner account: 13800000001 / 123456. SMS codes are printed here.");
    }

    /** One request at a time (the store is not thread-safe); not on the class lock, so stop() never waits for it. */
    private static void handle(HttpExchange x) throws IOException {
        synchronized (LOCK) {
            serve(x);
        }
    }

    private static void serve(HttpExchange x) throws IOException {
        try {
            byte[] body = readAll(x.getRequestBody());
            String path = x.getRequestURI().getPath();
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            if (!"POST".equals(x.getRequestMethod())) {
                get(x, path, q);
            } else if (path.endsWith("/common/uploadFile") || q.containsKey("UploadFile") || q.containsKey("FileName")) {
                upload(x, q, body);
            } else if (path.startsWith("/doorcloud/")) {
                send(x, 200, "application/json; charset=utf-8", DoorCloud.call(store, path.substring(11),
                        JSON.parseObject(new String(body, StandardCharsets.UTF_8))).toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                api(x, new String(body, StandardCharsets.UTF_8).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    /** Protocols A and B: decrypt the envelope, answer the code, reply encrypted. */
    private static void api(HttpExchange x, String body) throws Exception {
        JSONObject req;
        try {
            req = JSON.parseObject(decrypt(body)).getJSONObject("Request");
        } catch (Exception e) {
            send(x, 400, "text/plain; charset=utf-8", "not an encrypted request envelope".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject head = req.getJSONObject("Head");
        JSONObject data = req.getJSONObject("Data") == null ? new JSONObject() : req.getJSONObject("Data");
        Ctx c = new Ctx(head.getString("NWCode").trim(), head, data, store, base);
        Res res = Api.call(c);
        System.out.println("[" + c.code + "] owner " + c.owner + " -> " + res.code + (res.msg.isEmpty() ? "" : " " + res.msg));
        JSONObject h = Api.obj("NWCode", c.code, "NWExID", res.exId != null ? res.exId : head.get("NWExID"),
                "NWGUID", head.get("NWGUID"), "NWVersion", "1");
        JSONObject d = Api.obj("NWRespCode", res.code, "NWErrMsg", res.msg, "RecordCount", res.count,
                "LastUpdateTime", Store.now(), "Record", res.rec);
        String doc = JSON.toJSONString(Api.obj("Response", Api.obj("Head", h, "Data", d)),
                SerializerFeature.DisableCircularReferenceDetect);
        send(x, 200, "text/plain; charset=utf-8", encrypt(doc).getBytes(StandardCharsets.UTF_8));
    }

    /** AESHelper.encrypt: AES/ECB/PKCS7 (= PKCS5 for AES) with the key's bytes, Base64 DEFAULT. */
    public static String encrypt(String text) throws Exception {
        byte[] b = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(b) + "\n";
    }

    public static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
        ci.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return ci;
    }

    /**
     * Uploads: multipart (the part with a filename) or a raw body. The file is kept under
     * FileName (or a new name) and its URL is the reply; a FileID ties it to a ticket's row.
     */
    private static void upload(HttpExchange x, Map<String, String> q, byte[] body) throws IOException {
        byte[] data = body;
        String name = q.getOrDefault("FileName", ""), part = "";
        String type = x.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (m.find()) {
            String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + m.group(1);
            for (int i = s.indexOf(delim); i >= 0; ) {
                int start = s.indexOf("\r\n\r\n", i), end = start < 0 ? -1 : s.indexOf("\r\n" + delim, start);
                if (end < 0) break;
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(s.substring(i, start));
                if (fn.find()) {
                    data = Arrays.copyOfRange(body, start + 4, end);
                    part = fn.group(1);
                    break;
                }
                i = end + 2;
            }
        }
        String ext = part.contains(".") ? part.substring(part.lastIndexOf('.')).replaceAll("[^\\w.]", "") : ".png";
        if (!name.matches("[\\w-]+\\.\\w+")) name = UUID.randomUUID() + ext;
        files.put(name, data);
        String url = base + "/files/" + name;
        Api.uploaded(store, q.get("FileID"), url);
        System.out.println("[upload] " + data.length + " bytes -> " + url);
        send(x, 200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET /files/NAME: an upload, else a drawn picture for an image name, or a placeholder file for an update
     * package (the version row's PublishUrl: no newer build of the app is had here); other paths: a placeholder page.
     */
    private static void get(HttpExchange x, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            byte[] b = files.get(name);
            if (b == null && name.matches(".*\\.(png|jpg|jpeg)")) b = picture(name);
            if (b == null && name.endsWith(".apk")) b = ("placeholder update package " + name).getBytes(StandardCharsets.UTF_8);
            if (b == null) send(x, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            else send(x, 200, name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                    : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", b);
            return;
        }
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(path))
                .append("</title></head><body><h3>").append(esc(path)).append("</h3><p>此页面属于 H5 前端，本地替代服务器只显示占位页。</p>");
        if (path.contains("wappay")) h.append("<p><b>在线支付不可用 — 账单未支付</b></p><p><a href=\"javascript:history.back()\">取消</a></p>");
        h.append("<ul>");
        for (Map.Entry<String, String> e : q.entrySet()) h.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
        send(x, 200, "text/html; charset=utf-8", h.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.DARK_GRAY);
        g.drawString(name, 12, 104);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF showing one line of ASCII text (the invoice placeholder). */
    static byte[] pdf(String line) {
        String content = "BT /F1 12 Tf 40 780 Td (" + line.replaceAll("[^ -~]|[()\\\\]", "?") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", s.length()));
            s.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = s.length();
        s.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return s.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }
}
