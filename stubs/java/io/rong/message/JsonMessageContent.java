// Stand-in for the RongCloud SDK, io.rong.message: the JSON body and Parcel form that this package's message
// types share. encode() writes the subclass's fields as UTF-8 JSON; decode() reads them back.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

abstract class JsonMessageContent extends MessageContent {

    abstract void read(JSONObject json);

    abstract void write(JSONObject json) throws JSONException;

    final void decode(byte[] data) {
        try {
            read(new JSONObject(new String(data, "UTF-8")));
        } catch (Exception e) {
            // malformed bytes leave the fields empty
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            write(json);
            return json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
