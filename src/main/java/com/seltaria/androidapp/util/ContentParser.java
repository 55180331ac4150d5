/*
 * parseContent first tries the text as a JSON draft and, failing that, walks the image tags in
 * order, handing each stretch of text between them to addText. The returned list keeps the body's
 * order, so the editor gets text and pictures back as they were laid out; a null or empty body
 * gives an empty list.
 */
package com.seltaria.androidapp.util;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.seltaria.androidapp.bean.EditData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a saved body back into the editor's items. A draft is a JSON list of EditData; a
 * published body is split from its HTML (text with &lt;br/&gt; and &lt;img src="…"/&gt; tags):
 * one EditData per text block (inputStr) and per picture (imagePath = the src as written).
 */
public class ContentParser {

    private static final Pattern IMAGE_TAG = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>",
            Pattern.CASE_INSENSITIVE);

    public static List<EditData> parseContent(String html) {
        List<EditData> items = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return items;
        }
        // Only a body whose first non-blank character is "[" is tried as JSON; one that starts
        // that way but isn't valid JSON falls through to the HTML split.
        if (html.trim().startsWith("[")) {
            try {
                List<EditData> list = new Gson().fromJson(html, new TypeToken<List<EditData>>() {
                }.getType());
                return list != null ? list : items;
            } catch (JsonParseException e) {
                // not a JSON draft; split it as HTML below
            }
        }
        Matcher matcher = IMAGE_TAG.matcher(html);
        int start = 0;
        // For "a<img src='x.jpg'/>b" this gives three items: text "a", picture "x.jpg", text "b".
        while (matcher.find()) {
            addText(items, html.substring(start, matcher.start()));
            EditData image = new EditData();
            image.imagePath = matcher.group(1);
            items.add(image);
            start = matcher.end();
        }
        addText(items, html.substring(start));
        return items;
    }

    private static void addText(List<EditData> items, String part) {
        // br tags and raw newlines both end up as <br/> before Html.fromHtml, which turns them
        // into line breaks and drops other tags, so "Hi<BR>there" comes out as "Hi\nthere". Blank
        // pieces, such as the gap between two adjacent images, add no item.
        String text = part.replaceAll("(?i)<br\\s*/?>", "\n");
        text = Html.fromHtml(text.replace("\n", "<br/>")).toString().trim();
        if (!TextUtils.isEmpty(text)) {
            EditData data = new EditData();
            data.inputStr = text;
            items.add(data);
        }
    }
}
