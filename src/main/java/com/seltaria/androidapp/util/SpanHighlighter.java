/*
 * Builds a SpannableStringBuilder that colours the parts of a text matching any of several search
 * strings. Each search string is tried as a direct match, then as a pinyin prefix, then through
 * pinyin positions, and only the first mode that matches is applied. With no search strings the
 * text comes back uncoloured.
 */
package com.seltaria.androidapp.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;

import java.util.Map;

public class SpanHighlighter {
    public static SpannableStringBuilder highlight(String text, String... texts) {
        return highlight(text, "#ad936b", texts);
    }

    public static SpannableStringBuilder highlight(String text, String color, String... texts) {
        SpannableStringBuilder spanBuilder;
        if (texts == null || texts.length == 0) {
            spanBuilder = new SpannableStringBuilder(text);
            return spanBuilder;
        }
        PinyinHelper helper = PinyinHelper.getInstance();
        spanBuilder = new SpannableStringBuilder(text);
        try {
            String bodyLower = text.toLowerCase();
            String bodyPinyin = PinyinHelper.toPinyin(text).toLowerCase();
            for (String t : texts) {
                if (t == null || t.length() == 0) {
                    continue;
                }
                String textLower = t.toLowerCase();
                String textPinyin = PinyinHelper.toPinyin(t).toLowerCase();
                // A case-insensitive substring match colours every non-overlapping occurrence
                // through highlightSimple.
                if (bodyLower.contains(textLower)) {
                    highlightSimple(spanBuilder, color, 0, textLower);
                } else if (bodyPinyin.startsWith(textLower)) {
                    int count = 1;
                    int l = text.length();
                    for (int i = 0; i < l; ++i) {
                        String tmp = text.substring(0, i + 1);
                        if (t.length() > PinyinHelper.toPinyin(tmp).length()) {
                            ++count;
                        } else {
                            break;
                        }
                    }
                    spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, count, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (bodyPinyin.contains(textPinyin)) {
                    highlightRecursive(spanBuilder, color, 0, t, textPinyin, helper);
                }
            }
        } catch (Exception e) {
        }
        return spanBuilder;
    }

    /**
     * Looks up where the pinyin of the query's first character maps in the remaining text, colours
     * text.length() characters from there, and recurses past that span. It stops when the
     * remainder no longer contains the pinyin or no position is found.
     */
    private static void highlightRecursive(SpannableStringBuilder spanBuilder, String color, int index, String text, String textPinyin, PinyinHelper helper) {
        if (spanBuilder != null && spanBuilder.length() > index) {
            String s = spanBuilder.toString().substring(index);
            if (helper.normalize(s).contains(textPinyin)) {
                Map<String, Integer> posMap = helper.mapCharPositions(s);
                if (posMap != null) {
                    Integer pos = posMap.get(PinyinHelper.toPinyin(text.substring(0, 1)));
                    if (pos != null) {
                        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), pos + index, pos + index + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        highlightRecursive(spanBuilder, color, pos + index + text.length(), text, textPinyin, helper);
                    }
                }
            }
        }
    }

    /**
     * Lower-cases the remainder from index, colours the first match and recurses after it, so
     * every non-overlapping occurrence is coloured. The text argument must already be lower case.
     */
    private static void highlightSimple(SpannableStringBuilder spanBuilder, String color, int index, String text) {
        if (spanBuilder != null && spanBuilder.length() > index) {
            String s = spanBuilder.toString().substring(index).toLowerCase();
            int pos = s.indexOf(text);
            if (pos != -1) {
                spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), index + pos, index + pos + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                highlightSimple(spanBuilder, color, index + pos + text.length(), text);
            }
        }
    }
}
