/*
 * Defines a chat message that carries a name, an image URL and a user id, registered with the IM
 * library as "smart:Card". encode turns the fields into UTF-8 JSON and replaces any "[/u<hex>]"
 * markers in the name with real characters. The byte-array constructor reads that JSON back.
 * writeToParcel and the Parcel constructor move instances between components, so they must agree
 * on field order.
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

@MessageTag(value = "smart:Card",flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class CardMessage extends MessageContent implements Parcelable {
    private String name;
    private String userid;
    private String imgUrl;

    public static CardMessage obtain(String name, String imgUrl, String userid) {
        return new CardMessage(name, imgUrl, userid);
    }

    public CardMessage(String name, String imgUrl, String userid) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.userid = userid;
    }

    public CardMessage() {
    }

    public CardMessage(byte[] data) {
        // optString gives "" for an absent key. If the text is not JSON, the exception is
        // swallowed and every field stays null.
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setName(jsonObj.optString("name"));
            setImgUrl(jsonObj.optString("imgUrl"));
            setUserid(jsonObj.optString("userid"));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The name must be non-null because the matcher is built on it. A null URL or id
            // leaves its key out, and decoding reads a missing key back as "".
            jsonObj.put("name", getExpression(getName()));
            jsonObj.put("imgUrl", getImgUrl());
            jsonObj.put("userid", getUserid());
        } catch (JSONException e) {
        }
        try {
            // UTF-8 is always supported, so the empty-array branch only satisfies the checked
            // exception.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    protected CardMessage(Parcel in) {
        // Must read in the order writeToParcel writes: name, then imgUrl, then userid.
        name = ParcelUtils.readFromParcel(in);
        imgUrl = ParcelUtils.readFromParcel(in);
        userid = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, userid);
    }

    public static final Creator<CardMessage> CREATOR = new CardMessageCreator();

    /**
     * Replaces each "[/u<hex>]" marker with that code point's characters. For example,
     * "ab[/u263A]c" parses 263A as 9786 and yields "ab", U+263A, then "c". Text with no marker
     * comes back with the same content.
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
        // A hex run too large for an int makes parseInt throw, and a value above 0x10FFFF makes
        // toChars throw. encode does not catch either.
        int code = Integer.parseInt(hex, 16);
        char[] chars = Character.toChars(code);
        return String.valueOf(chars);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> searchWords = new ArrayList<>();
        if (name != null) {
            searchWords.add(name);
        }
        return searchWords;
    }

}
