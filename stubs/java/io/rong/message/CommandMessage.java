// Stand-in for the RongCloud SDK (io.rong.message.CommandMessage): a command for the app; it is delivered, never kept.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends JsonMessageContent {
    private String name;
    private String data;

    public static CommandMessage obtain(String name, String data) {
        CommandMessage content = new CommandMessage();
        content.name = name;
        content.data = data;
        return content;
    }

    private CommandMessage() {
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    void read(JSONObject json) {
        name = json.optString("name", null);
        data = json.optString("data", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("name", name);
        json.putOpt("data", data);
    }

    public CommandMessage(byte[] data) {
        decode(data);
    }

    public CommandMessage(Parcel in) {
        this(in.createByteArray());
    }

    public static final Creator<CommandMessage> CREATOR = new Creator<CommandMessage>() {
        @Override
        public CommandMessage createFromParcel(Parcel source) {
            return new CommandMessage(source);
        }

        @Override
        public CommandMessage[] newArray(int size) {
            return new CommandMessage[size];
        }
    };
}
