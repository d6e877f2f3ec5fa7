/*
 * Handler run for one bridge command; it receives the parsed parameters, or null.
 */
package com.garvidor.didi.webview;

import org.json.JSONObject;

public interface JsCallbackFunction {
    Object execute(JSONObject jsonObject);
}
