// Stand-in for the RongCloud SDK (io.rong.message.TextMessage): a text.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class TextMessage extends JsonMessageContent {
    private String content;

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    private TextMessage() {
    }

    public String getContent() {
        return content;
    }

    @Override
    public List<String> getSearchableWord() {
        return content == null ? null : Collections.singletonList(content);
    }

    @Override
    void read(JSONObject json) {
        content = json.optString("content", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        // In this stub only content is written and read; the SDK's TextMessage also carries extra
        // and encodes a mentioned info, which is lost here.
        json.put("content", content);
    }

    public TextMessage(byte[] data) {
        decode(data);
    }

    public TextMessage(Parcel in) {
        this(in.createByteArray());
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
