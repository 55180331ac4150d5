// Stand-in for the RongCloud SDK (io.rong.message.ContactNotificationMessage): a friend request or its answer.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ContactNotificationMessage extends JsonMessageContent {
    private String operation;
    /**
     * Unlike the SDK's class, this stub has no getters for the source and target user ids or for
     * extra, and no setter for extra.
     */
    private String sourceUserId;
    private String targetUserId;
    private String message;
    private String extra;

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        ContactNotificationMessage content = new ContactNotificationMessage();
        content.operation = operation;
        content.sourceUserId = sourceUserId;
        content.targetUserId = targetUserId;
        content.message = message;
        return content;
    }

    protected ContactNotificationMessage() {
    }

    public String getOperation() {
        return operation;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void read(JSONObject json) {
        operation = json.optString("operation", null);
        sourceUserId = json.optString("sourceUserId", null);
        targetUserId = json.optString("targetUserId", null);
        message = json.optString("message", null);
        extra = json.optString("extra", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("operation", operation);
        json.putOpt("sourceUserId", sourceUserId);
        json.putOpt("targetUserId", targetUserId);
        json.putOpt("message", message);
        json.putOpt("extra", extra);
    }

    public ContactNotificationMessage(byte[] data) {
        decode(data);
    }

    public ContactNotificationMessage(Parcel in) {
        this(in.createByteArray());
    }

    public static final Creator<ContactNotificationMessage> CREATOR = new Creator<ContactNotificationMessage>() {
        @Override
        public ContactNotificationMessage createFromParcel(Parcel source) {
            return new ContactNotificationMessage(source);
        }

        @Override
        public ContactNotificationMessage[] newArray(int size) {
            return new ContactNotificationMessage[size];
        }
    };
}
