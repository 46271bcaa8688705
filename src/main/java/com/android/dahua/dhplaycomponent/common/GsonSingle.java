/*
 * Holds one Gson created eagerly at class load. Gson instances can be shared between threads, so
 * every caller uses this one.
 */
package com.android.dahua.dhplaycomponent.common;

import com.google.gson.Gson;

/**
 * The one Gson instance the play component serialises cameras with.
 */
public class GsonSingle {
    private static final Gson GSON = new Gson();

    public static Gson getGsonInstance() {
        return GSON;
    }
}
