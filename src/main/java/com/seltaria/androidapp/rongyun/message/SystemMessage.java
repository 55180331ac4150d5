/*
 * Defines a chat message with a title, date, subtitle, data and extra, all plain strings,
 * registered with the IM library as "smart:System". encode writes them as UTF-8 JSON, and the
 * byte-array constructor reads them back, with the subtitle travelling under a key other than its
 * field name. No field is rewritten for "[/u<hex>]" markers, so any field may be null when
 * encoding.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both flags are set, so the library keeps these messages and counts them as unread.
 */
@MessageTag(value = "smart:System", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class SystemMessage extends MessageContent implements Parcelable {
    private String title;
    private String date;
    private String subtitle;
    private String data;
    private String extra;

    public static SystemMessage obtain(String title, String date, String subtitle, String data, String extra) {
        return new SystemMessage(title, date, subtitle, data, extra);
    }

    /**
     * The arguments are stored unchanged, and the date is kept as text and never parsed.
     */
    public SystemMessage(String title, String date, String subtitle, String data, String extra) {
        this.title = title;
        this.date = date;
        this.subtitle = subtitle;
        this.data = data;
        this.extra = extra;
    }

    public SystemMessage() {
    }

    /**
     * Reads the subtitle from the "subtitle" key, falling back to "shareId" when that key is absent.
     * Absent keys become empty strings, and malformed JSON leaves every field null.
     */
    public SystemMessage(byte[] data) {
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setTitle(jsonObj.optString("title"));
            setDate(jsonObj.optString("date"));
            // {"shareId":"S"} gives subtitle "S"; {"subtitle":"T","shareId":"S"} gives "T";
            // neither key gives "".
            setSubtitle(jsonObj.optString("subtitle", jsonObj.optString("shareId")));
            setData(jsonObj.optString("data"));
            setExtra(jsonObj.optString("extra"));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null from any getter here drops its key, and decoding then yields "" for it, so a
            // null subtitle comes back as "".
            jsonObj.put("title", getTitle());
            jsonObj.put("date", getDate());
            // The subtitle is written under the "shareId" key; the decoding constructor reads
            // "subtitle" and falls back to "shareId" when it is absent.
            jsonObj.put("shareId", getSubtitle());
            jsonObj.put("data", getData());
            jsonObj.put("extra", getExtra());
        } catch (JSONException e) {
        }
        try {
            // UTF-8 support is guaranteed, so an empty array is not returned in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    protected SystemMessage(Parcel in) {
        // The reads follow the write order in writeToParcel. The Parcel carries the subtitle by
        // position, so the JSON key mismatch does not arise here.
        title = ParcelUtils.readFromParcel(in);
        date = ParcelUtils.readFromParcel(in);
        subtitle = ParcelUtils.readFromParcel(in);
        data = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<SystemMessage> CREATOR = new SystemMessageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, date);
        ParcelUtils.writeToParcel(dest, subtitle);
        ParcelUtils.writeToParcel(dest, data);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> searchWords = new ArrayList<>();
        // The title alone is offered for search, and a null title gives an empty list.
        if (title != null) {
            searchWords.add(title);
        }
        return searchWords;
    }

}
