/*
 * Works on one parameter map. buildOrderParamMap creates it with a timestamp taken at call time,
 * buildOrderParam turns it into the encoded query, and getSign signs the same entries. Passing the
 * same map to both keeps the signed values equal to the sent ones.
 */
package com.brirador.sdk.pay.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the Alipay app-pay order string: the parameter map, its URL-encoded form, and the
 * "sign=…" part made over the sorted, unencoded parameters.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String orderNo,
                                                         String subject, String price, String notifyUrl) {
        // Insertion order fixes the order of the encoded query; signing sorts the keys separately.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("app_id", appId);
        map.put("biz_content", "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + price
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("notify_url", notifyUrl);
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Taken when the map is built and formatted in this pattern, so a rebuilt map gets a new
        // timestamp.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        map.put("version", "1.0");
        return map;
    }

    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Keys are sorted in String order, whatever their insertion order.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            // Values go in unencoded; only the final signature is URL-encoded.
            content.append(key).append('=').append(map.get(key));
        }
        String sign = SignUtils.sign(content.toString(), rsaKey, rsa2);
        // Base64 text may contain '+', '/' and '=', which is why the signature is URL-encoded. A
        // null signature yields just "sign=".
        return "sign=" + encode(sign);
    }

    private static String encode(String value) {
        // A null value becomes an empty parameter value.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, since every Java platform supports UTF-8.
            return value;
        }
    }
}
