/*
 * Defines a chat message for shared content with a title, image URL, share id, type, text content
 * and templeId, registered with the IM library as "smart:Share". encode writes all six fields as
 * UTF-8 JSON after turning "[/u<hex>]" markers in the title into real characters. The byte-array
 * constructor reads them back by key. Parcel transfer uses writeToParcel and the Parcel
 * constructor in one shared field order. The factory and full constructor take only five values,
 * so templeId is set only through its setter or by decoding.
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

@MessageTag(value = "smart:Share", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ShareMessage extends MessageContent implements Parcelable {
    private String title;
    private String imgUrl;
    private String shareId;
    private String type;
    private String content;
    private String templeId;

    public static ShareMessage obtain(String title, String imgUrl, String shareId, String type, String content) {
        return new ShareMessage(title, imgUrl, shareId, type, content);
    }

    /**
     * This constructor leaves templeId null, and getTempleId then reports "" for it.
     */
    public ShareMessage(String title, String imgUrl, String shareId, String type, String content) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.shareId = shareId;
        this.type = type;
        this.content = content;
    }

    public ShareMessage() {
    }

    public ShareMessage(byte[] data) {
        // An unparseable payload leaves every field null. Absent keys, such as a templeId the
        // sender omitted, become "".
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setTitle(jsonObj.optString("title"));
            setImgUrl(jsonObj.optString("imgUrl"));
            setShareId(jsonObj.optString("shareId"));
            setType(jsonObj.optString("type"));
            setContent(jsonObj.optString("content"));
            setTempleId(jsonObj.optString("templeId"));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The title must not be null here. A null from any other getter removes that key,
            // except templeId, whose getter never returns null.
            jsonObj.put("title", getExpression(getTitle()));
            jsonObj.put("imgUrl", getImgUrl());
            jsonObj.put("shareId", getShareId());
            jsonObj.put("type", getType());
            jsonObj.put("content", getContent());
            jsonObj.put("templeId", getTempleId());
        } catch (JSONException e) {
        }
        try {
            // UTF-8 is a required charset, so the catch branch does not run in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    protected ShareMessage(Parcel in) {
        // The read order matches writeToParcel. templeId passes through the Parcel as it is and
        // may be null, unlike in the JSON form.
        title = ParcelUtils.readFromParcel(in);
        imgUrl = ParcelUtils.readFromParcel(in);
        shareId = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        templeId = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<ShareMessage> CREATOR = new ShareMessageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, shareId);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, templeId);
    }

    /**
     * For example, "Trip [/u1F30D]" becomes "Trip " followed by the two surrogate chars for
     * 0x1F30D. A marker with no hex digits, such as "[/u]", is not matched and stays as written.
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTempleId() {
        // Maps a null templeId to "", so encode always emits the templeId key.
        return (templeId==null?"":templeId);
    }

    public void setTempleId(String templeId) {
        this.templeId = templeId;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> searchWords = new ArrayList<>();
        // Only the title is searchable, and a null title gives an empty list.
        if (title != null) {
            searchWords.add(title);
        }
        return searchWords;
    }

}
