// Stand-in for the WeChat open SDK (a share and sign-in service): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when it was not sent. */
    boolean sendReq(BaseReq req);

    /** Hands a request or answer that WeChat put in the intent to the handler; false if none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
