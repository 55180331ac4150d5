/*
 * Defines a chat message that carries a user name, avatar and id, a text, a total amount and an
 * order id, all held as strings and registered with the IM library as "smart:RedPacket". encode
 * serialises the six fields to UTF-8 JSON and converts "[/u<hex>]" markers in the user name to
 * real characters. The byte-array constructor reads the same keys back. The Parcel constructor and
 * writeToParcel carry instances between components and must list the six fields in one order. The
 * amount is neither parsed nor checked here.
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

@MessageTag(value = "smart:RedPacket", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RedPacketMessage extends MessageContent implements Parcelable {
    private String userName;
    private String userAvatar;
    private String userId;
    private String messageContent;
    private String totalMoney;
    private String orderId;

    public static RedPacketMessage obtain(String userName, String userAvatar, String userId, String messageContent, String totalMoney,String orderId) {
        return new RedPacketMessage(userName, userAvatar, userId, messageContent, totalMoney,orderId);
    }

    public RedPacketMessage(String userName, String userAvatar, String userId, String messageContent, String totalMoney, String orderId) {
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userId = userId;
        this.messageContent = messageContent;
        this.totalMoney = totalMoney;
        this.orderId = orderId;
    }

    public RedPacketMessage() {
    }

    public RedPacketMessage(byte[] data) {
        // A parse failure is swallowed and leaves all six fields null. An absent key, including a
        // missing totalMoney, becomes "" rather than null.
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setUserName(jsonObj.optString("userName"));
            setUserAvatar(jsonObj.optString("userAvatar"));
            setUserId(jsonObj.optString("userId"));
            setMessageContent(jsonObj.optString("messageContent"));
            setTotalMoney(jsonObj.optString("totalMoney"));
            setOrderId(jsonObj.optString("orderId"));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // userName must be non-null. The other fields go in verbatim, and any null among them
            // drops its key from the JSON.
            jsonObj.put("userName", getExpression(getUserName()));
            jsonObj.put("userAvatar", getUserAvatar());
            jsonObj.put("userId", getUserId());
            jsonObj.put("messageContent", getMessageContent());
            // totalMoney stays a string end to end, so its format is whatever the sender supplied.
            jsonObj.put("totalMoney", getTotalMoney());
            jsonObj.put("orderId", getOrderId());
        } catch (JSONException e) {
        }
        try {
            // getBytes cannot fail for UTF-8, so the empty-array fallback does not occur in
            // practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    protected RedPacketMessage(Parcel in) {
        // There are six reads, in the same order as the writes in writeToParcel. Adding a field in
        // one place but not the other shifts every later value.
        userName = ParcelUtils.readFromParcel(in);
        userAvatar = ParcelUtils.readFromParcel(in);
        userId = ParcelUtils.readFromParcel(in);
        messageContent = ParcelUtils.readFromParcel(in);
        totalMoney = ParcelUtils.readFromParcel(in);
        orderId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, userAvatar);
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, messageContent);
        ParcelUtils.writeToParcel(dest, totalMoney);
        ParcelUtils.writeToParcel(dest, orderId);
    }

    public static final Creator<RedPacketMessage> CREATOR = new RedPacketMessageCreator();

    /**
     * Each "[/u<hex>]" marker is swapped for its characters: "Hi[/u2764]" parses 2764 as 10084 and
     * becomes "Hi" plus U+2764, a single char. Text without markers keeps its content.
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
        // This throws for hex beyond int range or for values above 0x10FFFF, and encode does not
        // catch either.
        int code = Integer.parseInt(hex, 16);
        char[] chars = Character.toChars(code);
        return String.valueOf(chars);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> searchWords = new ArrayList<>();
        // The user name is the only search word, and a null name gives an empty list.
        if (userName != null) {
            searchWords.add(userName);
        }
        return searchWords;
    }

}
