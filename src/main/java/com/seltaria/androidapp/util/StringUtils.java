/*
 * Turns server text that may carry HTML markup into plain trimmed text, and returns an empty
 * string, never null, for null or empty input.
 */
package com.seltaria.androidapp.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * Text shown from server fields: HTML in a title becomes plain text.
 */
public class StringUtils {

    /**
     * Drops HTML tags and entities, and trims the result.
     */
    public static String cleanText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // fromHtml resolves tags and entities into styled text, toString drops the styling, and
        // trim removes whitespace left at either end.
        return Html.fromHtml(text).toString().trim();
    }
}
