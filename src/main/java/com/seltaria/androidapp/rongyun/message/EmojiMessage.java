/*
 * Defines a chat message that carries an emotion name, an identifier and an emotion real name,
 * registered with the IM library as "smart:Emoji". encode writes the three fields as UTF-8 JSON
 * after replacing "[/u<hex>]" markers in the emotion name with real characters. The byte-array
 * constructor parses them back by the same keys. Parcel transfer goes through writeToParcel and
 * the Parcel constructor, which share one field order. Search uses the real name rather than the
 * emotion name.
 */
package com.seltaria.androidapp.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both flags are set, so the library stores these messages and counts them as unread.
 */
@MessageTag(value = "smart:Emoji",flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class EmojiMessage extends MessageContent implements Parcelable {
    private String emotionName;
    private String identifier;
    private String emotionRealName;

    public static EmojiMessage obtain(String emotionName, String identifier, String emotionRealName) {
        return new EmojiMessage(emotionName, identifier, emotionRealName);
    }

    public EmojiMessage(String emotionName, String identifier, String emotionRealName) {
        this.emotionName = emotionName;
        this.identifier = identifier;
        this.emotionRealName = emotionRealName;
    }

    public EmojiMessage() {
    }

    public EmojiMessage(byte[] data) {
        // Bytes are decoded with the platform default charset. Malformed JSON leaves all fields
        // null, and missing keys become "".
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setEmotionName(jsonObj.optString("emotionName"));
            setIdentifier(jsonObj.optString("identifier"));
            setEmotionRealName(jsonObj.optString("emotionRealName"));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Only the emotion name is rewritten by getExpression, and it must not be null. The
            // identifier and real name are copied as they are, and a null one drops its key.
            jsonObj.put("emotionName", getExpression(getEmotionName()));
            jsonObj.put("identifier", getIdentifier());
            jsonObj.put("emotionRealName", getEmotionRealName());
        } catch (JSONException e) {
        }
        try {
            // UTF-8 is always supported, so the empty array is not returned in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    protected EmojiMessage(Parcel in) {
        // The order must match writeToParcel: emotionName, identifier, then emotionRealName.
        emotionName = ParcelUtils.readFromParcel(in);
        identifier = ParcelUtils.readFromParcel(in);
        emotionRealName = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<EmojiMessage> CREATOR = new EmojiMessageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, emotionName);
        ParcelUtils.writeToParcel(dest, identifier);
        ParcelUtils.writeToParcel(dest, emotionRealName);
    }

    /**
     * For example, "x[/u1F600]" becomes "x" followed by two chars, because 0x1F600 (128512) lies
     * above 0xFFFF and Character.toChars returns a surrogate pair for it.
     */
    private String getExpression(String text) {
        String patternString = "\\[/u([0-9A-Fa-f]+)\\]";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, toExpressionChar(matcher.group(1)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private String toExpressionChar(String hex) {
        int code = Integer.parseInt(hex, 16);
        char[] chars = Character.toChars(code);
        return String.valueOf(chars);
    }

    public String getEmotionName() {
        return emotionName;
    }

    public void setEmotionName(String emotionName) {
        this.emotionName = emotionName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getEmotionRealName() {
        return emotionRealName;
    }

    public void setEmotionRealName(String emotionRealName) {
        this.emotionRealName = emotionRealName;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> searchWords = new ArrayList<>();
        // A null real name yields an empty list, but an empty string is still added.
        if (emotionRealName != null) {
            searchWords.add(emotionRealName);
        }
        return searchWords;
    }

}
