/*
 * Contract the host uses to attach a bridge object to a web view, load pages and navigate back.
 */
package com.garvidor.didi.webview;

public interface CustomWebViewInterface {
    void addCustomJSBridgerInterface(Object object, String name);
    void customLoadUrl(String url);
    boolean customCanGoBack();
    void customGoBack();

}
