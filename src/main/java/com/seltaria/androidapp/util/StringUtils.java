package com.seltaria.androidapp.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * Text shown from server fields: null becomes "", and HTML in a title becomes plain text.
 */
public class StringUtils {

    public static String nullToEmpty(String text) {
        return AppUtils.nullToEmpty(text);
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String format(String text) {
        return nullToEmpty(text);
    }

    public static String toDisplayText(String text) {
        return nullToEmpty(text);
    }

    /**
     * Drops HTML tags and entities, and trims the result.
     */
    public static String cleanText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Html.fromHtml(text).toString().trim();
    }
}
