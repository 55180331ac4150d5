// Stand-in for the RongCloud SDK (io.rong.message.ImageMessage): an image. Nothing is uploaded here, so the remote uri of a sent image is its local file.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ImageMessage extends JsonMessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    /**
     * Unlike the SDK's ImageMessage, this stub has no getter for the full flag and no setters for
     * the uris.
     */
    private boolean full;
    private String extra;

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        message.remoteUri = localUri;
        message.full = isFull;
        return message;
    }

    private ImageMessage() {
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private static Uri uri(JSONObject json, String key) {
        String s = json.optString(key, null);
        return s == null ? null : Uri.parse(s);
    }

    @Override
    void read(JSONObject json) {
        thumUri = uri(json, "thumUri");
        localUri = uri(json, "localUri");
        remoteUri = uri(json, "imageUri");
        full = json.optBoolean("full");
        extra = json.optString("extra", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("thumUri", thumUri == null ? null : thumUri.toString());
        json.putOpt("localUri", localUri == null ? null : localUri.toString());
        json.putOpt("imageUri", remoteUri == null ? null : remoteUri.toString());
        json.put("full", full);
        json.putOpt("extra", extra);
    }

    public ImageMessage(byte[] data) {
        decode(data);
    }

    public ImageMessage(Parcel in) {
        this(in.createByteArray());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
