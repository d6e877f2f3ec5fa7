/*
 * Contract for a bridge that registers, adds and dispatches JavaScript command handlers by name.
 */
package com.garvidor.didi.webview;

public interface CustomJsBridgeInterface {
    void customRegisteJsFunctions();
    //此处为add js function会调到java中的方法
    void customCallHandler(String cmd, String params, Object obj);
    void addFunction(String cmd, JsCallbackFunction function);
}
