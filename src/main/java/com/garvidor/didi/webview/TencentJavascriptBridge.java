/*
 * Dispatches page JavaScript commands to native handlers stored by command name, like
 * JavascriptBridge but without a view reference and without built-in handlers. registeJsFunctions
 * only empties the map, so every handler must come from addFunction or addJavaMethod called after
 * registration. callHandler checks that the command is known, and execute turns the parameter
 * string into a JSONObject, or null when it is empty, before calling the handler.
 */
package com.garvidor.didi.webview;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Html中的脚本调用, js调用native
 */
public class TencentJavascriptBridge implements CustomJsBridgeInterface {

    private HashMap<String, JsCallbackFunction> javaMethodMap; // js调用本地java的方法存储

    /**
     * Returns a fresh bridge on every call, so callers must keep the instance they register
     * handlers on.
     */
    public static synchronized TencentJavascriptBridge getInstance() {
        return new TencentJavascriptBridge();
    }

    public void unRegisterListenr() {
        javaMethodMap.clear();
    }


    /**
     * Clears any handlers added so far, so call this before addFunction, not after it.
     */
    public void registeJsFunctions() {
        javaMethodMap.clear();
    }

    private TencentJavascriptBridge() {
        this.javaMethodMap = new HashMap<String, JsCallbackFunction>();
    }

    public void addFunction(String cmd, JsCallbackFunction function) {
        javaMethodMap.put(cmd, function);
    }


    public Object callHandler(String cmd, String param, Object cb) {
        try {
            if (javaMethodMap != null && javaMethodMap.containsKey(cmd)) {
                    Object result = execute(cmd, param);
                    // Returns null when the handler returns null; a non-String result or any
                    // exception from the handler ends in the catch and null.
                    return (String)result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object execute(String cmd, String param) {
        Object result = null;
        if (javaMethodMap != null && javaMethodMap.containsKey(cmd)) {
		    // Malformed JSON prints the exception and leaves result null without running the
		    // handler.
		    if (!TextUtils.isEmpty(param)) {
			    try {
				    JSONObject jsonObject = new JSONObject(param);
				    JsCallbackFunction function = javaMethodMap.get(cmd);
				    result = function.execute(jsonObject);
			    } catch (JSONException e) {
				    e.printStackTrace();
			    }
			    
		    } else {
				JsCallbackFunction function = javaMethodMap.get(cmd);
				result = function.execute(null); //对于不带参数的cmd来说, 可以不传递参数
		    }
	    }
        return  result;
    }

    public void addJavaMethod(String method, JsCallbackFunction function) {
        javaMethodMap.put(method, function);
    }

	@Override
	public void customRegisteJsFunctions() {
		registeJsFunctions();
	}

	@Override
	public void customCallHandler(String cmd, String params, Object obj) {
		// The result of callHandler is dropped here.
		callHandler(cmd, params, obj);

	}
}
