// Stand-in for the RongCloud SDK (io.rong.message.LocationMessage): a place with its map picture.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class LocationMessage extends JsonMessageContent {
    /**
     * Unlike the SDK's LocationMessage, this stub has no obtain and no getters for latitude,
     * longitude or poi, so only a decoded message's map uri is readable.
     */
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public Uri getImgUri() {
        return imgUri;
    }

    @Override
    void read(JSONObject json) {
        lat = json.optDouble("latitude");
        lng = json.optDouble("longitude");
        poi = json.optString("poi", null);
        String img = json.optString("imgUri", null);
        imgUri = img == null ? null : Uri.parse(img);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("latitude", lat);
        json.put("longitude", lng);
        json.putOpt("poi", poi);
        json.putOpt("imgUri", imgUri == null ? null : imgUri.toString());
    }

    public LocationMessage(byte[] data) {
        decode(data);
    }

    public LocationMessage(Parcel in) {
        this(in.createByteArray());
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
