// Stand-in for the X5 web view SDK (a renderer): progress and title; WebView bridges android's
// WebChromeClient calls to it.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
