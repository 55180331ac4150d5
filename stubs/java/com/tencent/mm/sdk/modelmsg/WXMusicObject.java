// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which talks to the WeChat app:
// a piece of music to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
