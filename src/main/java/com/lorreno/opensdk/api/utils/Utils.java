/*
 * Both calls pass their arguments unchanged to the same-named methods of
 * com.lorreno.opensdk.utils.Utils and return their results as they are; nothing is added or caught
 * here.
 */
package com.lorreno.opensdk.api.utils;

import org.json.JSONObject;

/**
 * Bean/JSON mapping of the REST layer; the same mapping as com.lorreno.opensdk.utils.Utils.
 */
public class Utils {

    public static String toJSONByBean(Object bean) {
        return com.lorreno.opensdk.utils.Utils.toJSONByBean(bean);
    }

    public static <T> T toBeanByJSON(JSONObject obj, Class<T> type) {
        return com.lorreno.opensdk.utils.Utils.toBeanByJSON(obj, type);
    }
}
