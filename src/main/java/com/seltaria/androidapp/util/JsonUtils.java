/*
 * A new Gson is made per call; malformed text throws Gson's JsonSyntaxException.
 */
package com.seltaria.androidapp.util;

import com.google.gson.Gson;

/**
 * Parses a server answer into its bean.
 */
public class JsonUtils {

    public static <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
