/*
 * Host callbacks that a bridge invokes when page script asks to change the entrance, close,
 * refresh, redirect or replace toolbar data.
 */
package com.garvidor.didi.webview;

import java.util.List;

public interface JSBridgeCallBack {
    public void showEntrance();
    public void hideEntrance();
    public void invokeEntrance();

    void onFinishCreateOrder();
    public void close();
    public void refresh();

    void webRedirect(WebViewToolModel model);

    void setWebViewToolData(List<WebViewToolModel> data, String icon);
}
