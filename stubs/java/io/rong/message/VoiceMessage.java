// Stand-in for the RongCloud SDK (io.rong.message.VoiceMessage): a recorded voice clip.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class VoiceMessage extends JsonMessageContent {
    /**
     * Unlike the SDK's VoiceMessage, this stub has no obtain, getUri or getDuration, so encode()
     * is the only way to reach these fields.
     */
    private Uri uri;
    private int duration;

    @Override
    void read(JSONObject json) {
        String s = json.optString("uri", null);
        uri = s == null ? null : Uri.parse(s);
        duration = json.optInt("duration");
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("uri", uri == null ? null : uri.toString());
        json.put("duration", duration);
    }

    public VoiceMessage(byte[] data) {
        decode(data);
    }

    public VoiceMessage(Parcel in) {
        this(in.createByteArray());
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
