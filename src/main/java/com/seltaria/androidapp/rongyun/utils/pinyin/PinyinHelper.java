package com.seltaria.androidapp.rongyun.utils.pinyin;

import android.icu.text.Transliterator;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.seltaria.androidapp.rongyun.bean.GroupMember;
import com.seltaria.androidapp.util.SpanHighlighter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * 汉字转拼音（用于排序字母和拼音搜索）及搜索结果中关键字的高亮
 */
public class PinyinHelper {
    private static PinyinHelper instance;
    private static Transliterator transliterator;

    private PinyinHelper() {
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    private static synchronized String charToPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(String.valueOf(c)).trim();
    }

    /**
     * 汉字逐字转成小写拼音并连在一起，其它字符保持不变，例如 "张三a" → "zhangsana"
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(charToPinyin(text.charAt(i)));
        }
        return builder.toString();
    }

    /**
     * 用于匹配的小写拼音形式
     */
    public String normalize(String text) {
        return toPinyin(text).toLowerCase();
    }

    /**
     * 每个字的拼音到它在文本中第一次出现位置的映射
     */
    public Map<String, Integer> mapCharPositions(String text) {
        Map<String, Integer> positions = new HashMap<>();
        for (int i = 0; i < text.length(); i++) {
            String pinyin = toPinyin(text.substring(i, i + 1));
            if (!positions.containsKey(pinyin)) {
                positions.put(pinyin, i);
            }
        }
        return positions;
    }

    /**
     * 高亮 text 中与 key 匹配（原文或拼音）的部分
     */
    public SpannableStringBuilder highlight(String key, String text) {
        return SpanHighlighter.highlight(text == null ? "" : text, new String[]{key});
    }

    public SpannableStringBuilder highlight(String key, MessageContent content) {
        return highlight(key, content instanceof TextMessage ? ((TextMessage) content).getContent() : "");
    }

    /**
     * 高亮匹配的群成员名称，多个成员以逗号分隔
     */
    public SpannableStringBuilder highlightMemberNames(String key, List<GroupMember> members) {
        StringBuilder names = new StringBuilder();
        for (GroupMember member : members) {
            String name = TextUtils.isEmpty(member.getDisplayName()) ? member.getName() : member.getDisplayName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(name);
        }
        return highlight(key, names.toString());
    }
}
