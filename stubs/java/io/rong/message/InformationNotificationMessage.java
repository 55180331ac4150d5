// Stand-in for the RongCloud SDK (io.rong.message.InformationNotificationMessage): a grey notice line in a conversation.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends JsonMessageContent {
    private String message;
    private String extra;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage content = new InformationNotificationMessage();
        content.message = message;
        return content;
    }

    private InformationNotificationMessage() {
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    void read(JSONObject json) {
        message = json.optString("message", null);
        extra = json.optString("extra", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("message", message);
        json.putOpt("extra", extra);
    }

    public InformationNotificationMessage(byte[] data) {
        decode(data);
    }

    public InformationNotificationMessage(Parcel in) {
        this(in.createByteArray());
    }

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel source) {
            return new InformationNotificationMessage(source);
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}
