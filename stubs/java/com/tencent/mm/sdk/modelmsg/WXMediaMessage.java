// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which talks to the WeChat app:
// a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
