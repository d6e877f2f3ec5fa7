/*
 * Routes commands sent from page JavaScript to native handlers kept in a map from command string
 * to JsCallbackFunction. A host builds a bridge with getInstance, sets a JSBridgeCallBack, calls
 * registeJsFunctions to fill in the default handlers, and may then add more with addFunction or
 * addJavaMethod. callHandler checks that the command is known, execute parses the parameter string
 * into a JSONObject and runs the handler, and most handlers simply forward to the callback. The
 * init_entrance handler also filters a button array into WebViewToolModel objects before
 * forwarding them with the entrance icon.
 */
package com.garvidor.didi.webview;

import android.text.TextUtils;

import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Html中的脚本调用, js调用native
 */
public class JavascriptBridge implements CustomJsBridgeInterface {
    private static final String TAG = "JavascriptBridge";

    /**
     * Receiver for forwarded commands. It may be null or be set at any time, because each handler
     * reads it only when it runs and skips the call when it is null.
     */
    private JSBridgeCallBack mJsBridgeCallBack;

    /**
     * Each put with an existing key replaces the earlier handler, so the last registration for a
     * command wins.
     */
    private HashMap<String, JsCallbackFunction> javaMethodMap; // js调用本地java的方法存储
    /**
     * Each dispatch requires this view: when it is null, execute runs no handler and returns null.
     */
    private CommonWebViewEx mCommonWebViewEx;

    /**
     * Each call builds a new bridge bound to the given view and nothing is cached, so the caller
     * must keep the returned instance for registration and dispatch.
     */
    public static synchronized JavascriptBridge getInstance(CommonWebViewEx webView) {
        return new JavascriptBridge(webView);
    }

    public void setJsBridgeCallBack(JSBridgeCallBack callBack) {
        mJsBridgeCallBack = callBack;
    }

    /**
     * Drops every handler; after this, callHandler returns null for any command until handlers are
     * registered again.
     */
    public void unRegisterListenr() {
        javaMethodMap.clear();
    }


    /**
     * Clears the map first, so handlers added earlier through addFunction or addJavaMethod are
     * lost; add custom handlers after this call. Apart from init_entrance, every handler below
     * ignores its payload.
     */
    public void registeJsFunctions() {
        javaMethodMap.clear();
        // 0.定位按钮
        // 1.显示定位按钮
        javaMethodMap.put(NativeToJs.SHOW_ENTRANCE, new JsCallbackFunction() {

            @Override
            public Object execute(JSONObject jsonObject) {

                // The callback may not be set yet when the page sends the command, so each handler
                // repeats this null check.
                if (mJsBridgeCallBack != null) {
                    mJsBridgeCallBack.showEntrance();

                }

                return null;
            }
        });

        // 2.隐藏定位按钮
        javaMethodMap.put(NativeToJs.HIDE_ENTRANCE, new JsCallbackFunction() {

            @Override
            public Object execute(JSONObject jsonObject) {

                if (mJsBridgeCallBack != null) {
                    mJsBridgeCallBack.hideEntrance();

                }

                return null;
            }
        });

        // 3.触发定位按钮
        javaMethodMap.put(NativeToJs.INVOKE_ENTRANCE, new JsCallbackFunction() {

            @Override
            public Object execute(JSONObject jsonObject) {

                if (mJsBridgeCallBack != null) {
                    mJsBridgeCallBack.invokeEntrance();

                }

                return null;
            }
        });


        // 8.主动关闭webview
        javaMethodMap.put(WEBVIEW_TOOL_TYPE_CLOSE, new JsCallbackFunction() {

            @Override
            public Object execute(JSONObject jsonObject) {

                if (mJsBridgeCallBack != null) {
                    mJsBridgeCallBack.close();

                }

                return null;
            }
        });

        // 9.主动刷新webview
        javaMethodMap.put(WEBVIEW_TOOL_TYPE_REFRESH, new JsCallbackFunction() {

            @Override
            public Object execute(JSONObject jsonObject) {

                if (mJsBridgeCallBack != null) {
                    mJsBridgeCallBack.refresh();

                }

                return null;
            }
        });

        // 10.原生新页面跳转
        javaMethodMap.put(WEBVIEW_TOOL_TYPE_NATIVEREDIRECT, new JsCallbackFunction() {

            @Override
            public Object execute(JSONObject jsonObject) {

                // Shows a long toast from a string resource instead of opening a native page;
                // neither the payload nor the callback is used.
                ToastHelper.getInstance().showLong(R.string.webview_lowVer_content);

                return null;
            }
        });

        // 12.自定义tool数据，扩展功能
        javaMethodMap.put(NativeToJs.INIT_ENTRANCE, new JsCallbackFunction() {

            // Example:
            // {"entrance":{"icon":"a"},"buttons":[{"type":"page_close","name":"Close"},{"type":"other"}]}
            // yields one model with type page_close, name Close, and empty icon and redirect_url.
            // The callback then receives that one-item list and the icon "a".
            @Override
            public Object execute(JSONObject jsonObject) {

                // A command sent without parameters arrives here as null, and in that case the
                // callback is not called at all.
                if (jsonObject != null) {
                	JSONObject jEntrance = jsonObject.optJSONObject("entrance");
                	// A missing entrance object or a missing icon both give an empty icon string.
                	String entranceIcon = jEntrance != null ? jEntrance.optString("icon", "") : "";
                    JSONArray jsonArray = jsonObject.optJSONArray("buttons");
                    List<WebViewToolModel> data = new ArrayList<WebViewToolModel>();
                    if (jsonArray != null) {
                        for (int i=0; i < jsonArray.length(); i++) {
                            WebViewToolModel model = new WebViewToolModel();
                            // Array entries that are not objects are skipped: a model is created
                            // for them but never added.
                            JSONObject temp = jsonArray.optJSONObject(i);
                            if (temp != null) {
                                model.type = temp.optString("type", "");
                                // Only the listed share and toolbar types are kept, so unknown
                                // types are dropped from the list passed on. Matching is exact and
                                // case-sensitive.
                                if (SHARE_TYPE_WCHATMOMENT.equals(model.type)
                                        || SHARE_TYPE_WCHAT.equals(model.type)
                                        || SHARE_TYPE_SINAWEIBO.equals(model.type)
                                        || SHARE_TYPE_QQ.equals(model.type)
                                        || SHARE_TYPE_QZONE.equals(model.type)
                                        || WEBVIEW_TOOL_TYPE_REFRESH.equals(model.type)
                                        || WEBVIEW_TOOL_TYPE_CLOSE.equals(model.type)
                                        || WEBVIEW_TOOL_TYPE_WEBREDIRECT.equals(model.type)
                                        || WEBVIEW_TOOL_TYPE_NATIVEREDIRECT.equals(model.type)) {
                                    //only add webview support type
                                    model.name = temp.optString("name", "");
                                    model.icon = temp.optString("icon", "");
                                    // Absent fields become empty strings, never null.
                                    model.redirect_url = temp.optString("redirect_url", "");
                                    if (WEBVIEW_TOOL_TYPE_REFRESH.equals(model.type)) {
                                    }
                                    data.add(model);
                                }
                            }
                        }
                    }

                    // The list may be empty, for example when buttons is missing or no type
                    // matches, and it is still passed on.
                    if (mJsBridgeCallBack != null) {
                        mJsBridgeCallBack.setWebViewToolData(data,entranceIcon);

                    }

                }

                return null;
            }
        });

        // 13.刷新消息列表角标
        javaMethodMap.put(NativeToJs.PAGE_NEWS_MESSAGELIST_READED, new JsCallbackFunction() {

            @Override
            public Object execute(JSONObject jsonObject) {
                return null;
            }
        });

        // 14.webview中的create order 方法
        javaMethodMap.put(NativeToJs.CREATE_ORDER, new JsCallbackFunction() {

            @Override
            public Object execute(JSONObject jsonObject) {

                if (mJsBridgeCallBack != null) {
                    mJsBridgeCallBack.onFinishCreateOrder();

                }

                return null;
            }
        });
    }

    /**
     * Private, so getInstance is the only way to build a bridge. The map starts empty until
     * registeJsFunctions or addFunction fills it.
     */
    private JavascriptBridge(CommonWebViewEx webView) {
        this.javaMethodMap = new HashMap<String, JsCallbackFunction>();
        mCommonWebViewEx = webView;
    }

    /**
     * Same effect as addJavaMethod; this is the interface method.
     */
    public void addFunction(String cmd, JsCallbackFunction function) {
        javaMethodMap.put(cmd, function);
    }


    /**
     * Returns the handler result as a String, or null when the command is unknown, the handler
     * returns null, or any exception occurs, because everything thrown here is caught.
     */
    public Object callHandler(String cmd, String param, Object cb) {
        Object result = null;
        try {
            if (javaMethodMap != null && javaMethodMap.containsKey(cmd)) {
                List<String> listStrings = new ArrayList<>();
                if (listStrings.size() == 0) {
                    result = execute(cmd, param);
                    // Every default handler returns null, so the cast passes null through; a
                    // non-String result ends in the catch below and null.
                    return (String)result;
                } else {
                    for (String url : listStrings) {
                        String pageUrl = mCommonWebViewEx.getUrl();
                        if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains(url)) {
                            result = execute(cmd, param);
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: cmd "hide_entrance" with param "" calls the handler with null. With param "{}" the
     * handler gets an empty JSONObject. With param "abc" the JSONException is printed, the handler
     * never runs and null is returned.
     */
    private Object execute(String cmd, String param) {
        Object result = null;
        if (mCommonWebViewEx == null) {
            return  result;
        }

        if (javaMethodMap != null && javaMethodMap.containsKey(cmd)) {
            // TextUtils.isEmpty treats null and "" alike, so both reach the handler as a null
            // JSONObject.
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



    /**
     * Same as addFunction; a later registration for the same name replaces the earlier one.
     */
    public void addJavaMethod(String method, JsCallbackFunction function) {
        javaMethodMap.put(method, function);
    }

	@Override
	public void customRegisteJsFunctions() {
		registeJsFunctions();
	}

	@Override
	public void customCallHandler(String cmd, String params, Object obj) {
		// The result of callHandler is discarded, so callers using the interface never receive a
		// return value.
		callHandler(cmd, params, obj);

	}

    //native里面的js提供的一些功能
    private static interface NativeToJs {
        //定位相关
        public static final String SHOW_ENTRANCE = "show_entrance";
        public static final String HIDE_ENTRANCE = "hide_entrance";
        public static final String INVOKE_ENTRANCE = "invoke_entrance";
        public static final String INIT_ENTRANCE = "init_entrance";

        //角标消失相关
        public static final String PAGE_NEWS_MESSAGELIST_READED = "page_messagelist_readed";

        //创建订单相关
        public static final String CREATE_ORDER = "create_order";

  }

    //分享相关
    public static final String SHARE_TYPE_WCHATMOMENT = "share_weixin_timeline";
    /**
     * The share types are checked only when filtering init_entrance buttons; no share command is
     * registered in this class.
     */
    public static final String SHARE_TYPE_WCHAT = "share_weixin_appmsg";
    public static final String SHARE_TYPE_SINAWEIBO = "share_sina_weibo";
    public static final String SHARE_TYPE_QQ = "share_qq_appmsg";
    public static final String SHARE_TYPE_QZONE = "share_qzone";

    //webview工具栏类型
    public static final String WEBVIEW_TOOL_TYPE_CLOSE = "page_close"; //关闭
    public static final String WEBVIEW_TOOL_TYPE_REFRESH = "page_refresh"; //刷新
    /**
     * Accepted as an init_entrance button type, but no command handler is registered under this
     * name here.
     */
    public static final String WEBVIEW_TOOL_TYPE_WEBREDIRECT = "web_redirect"; //页内重定向
    public static final String WEBVIEW_TOOL_TYPE_NATIVEREDIRECT = "native_redirect"; //原生新页面跳转

}
