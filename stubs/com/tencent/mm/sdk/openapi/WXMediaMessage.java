// Stand-in for the WeChat open SDK (a share and sign-in service): a message to share, holding
// one media object (e.g. a web page).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** What a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
