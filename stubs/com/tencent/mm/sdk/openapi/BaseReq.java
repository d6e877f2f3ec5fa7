// Stand-in for the WeChat open SDK (a share and sign-in service): a request between the app
// and WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
