/*
 * Thin static front for the TCAgent analytics SDK. Every call passes the application context from
 * BaseApplication.getAppContext() together with an event id, an optional label and an optional
 * detail map, or passes a Throwable for error reports. The constants are the event ids and labels
 * that callers pass in. Labels sit next to the event they accompany, and the string values, not
 * the field names, are what reach TCAgent.
 */
package com.garvidor.didi.util;

import com.garvidor.didi.base.BaseApplication;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * Serves as a central class for collecting statistics.
 * All statistical data will be collected using method onEvent,
 * or method onError in case of errors.
 *
 */
public class DidiStatistics {

    // 导航相关事件
    public static final String EVENT_NAVI = "Navi";
    public static final String EVENTLABEL_NAVI_STATE_ABNORMAL = "NaviStateAbnormal ";
    public static final String EVENT_NAVI_STATE = "NaviState";
    public static final String LABEL_NAVI_INNER = "NaviInner";
    public static final String EVENT_NAVI_SELECTOR = "NaviSelector";
    public static final String LABEL_TRAFFIC_ON = "TrafficOn";
    public static final String EVENT_TRAFFIC_SELECTOR = "TrafficSelector";
    public static final String LABEL_TRAFFIC_OFF = "TrafficOff";

    /**
     * Login labels. The login event id itself is EVENT_LOGIN, further down.
     */
    public static final String LABEL_LOGIN_SUCCESS = "LoginSuccess";
    public static final String LABEL_LOGIN_CLICK = "ClickLogin";

    // Service模式
    public static final String LABEL_NAVI_SERVICE = "OpenNaviService";
    public static final String LABEL_NAVI_CLOSE_SERVICE = "CloseNaviService";

    // 跟换目的地
    public static final String LABEL_CHANGE_NAVI_GOPICK = "dest_change_gopick";
    public static final String LABEL_CHANGE_NAVI_SERVICE = "dest_change_service";
    public static final String EVENT_NAVI_REM_CHOICE = "NaviRemChoice";
    public static final String LABEL_REM_CHOICE_NO = "NaviRemChoiceNo";
    public static final String LABEL_REM_CHOICE_YES = "NaviRemChoiceYes";

    // 订单抢单统计事件
    public static final String EVENT_ORDER_GRAB = "OrderGrab";
    //订单成功抢到
    public static final String LABEL_ORDER_GRAB_SUCCESS = "GrabSuccess";
    // 点击抢单
    public static final String LABEL_ORDER_GRAB = "GrabOrderClick";
    // 抢单过程出现错误
    public static final String LABEL_ORDER_GRAB_ERROR = "GrabError";
    // 由于乘客而中断抢单
    public static final String LABEL_ORDER_GRAB_CANELED = "GrabFailByCancel";
    // 抢单中断
    public static final String LABEL_ORDER_GRAB_STRIVED = "GrabFailByStrive";
    // 抢单服务端错误
    public static final String LABEL_ORDER_GRAB_FAIL_SRV = "GrabFailSrv";

    // 订单已被抢统计
    public static final String EVENT_ORDER_FLITER = "OrderFilter";

    // 订单详情
    public static final String EVENT_ORDER_DETAIL = "OrderFinishDetail";
    //投诉
    public static final String LABEL_ORDER_COMPLAINT = "go_complaint";
    //收到现金
    public static final String LABEL_ORDER_GOTCASH = "got_cash";

    // 订单抛弃
    public static final String EVENT_ORDER_DISCARD = "order_discard";
    /**
     * Labels for EVENT_ORDER_DISCARD, one for each situation named.
     */
    public static final String LABEL_DISCARD_BACK = "discard_back";
    public static final String LABEL_DISCARD_HAS_ORDER = "discard_has_order";
    public static final String LABEL_DISCARD_CLOSE = "discard_close";
    public static final String LABEL_DISCARD_SETTING = "discard_setting";
    public static final String LABEL_DISCARD_CALLING = "discard_calling";

    // 点击登录
    public static final String EVENT_LOGIN = "Login";

    /**
     * Standalone event ids with no label constants of their own; they can be sent with
     * onEvent(String) alone.
     */
    public static final String EVENT_LOGIN_FORGET = "Forget";
    // 时间出错
    public static final String EVENT_TIME_ERROR = "TimeError";
    // 订单状态出错
    public static final String EVENT_ORDER_STATUS_ERROR = "OrderStatusError";
    // 网络错误
    public static final String EVENT_NET_ERROR = "NetError";

    /**
     * The reported values differ in spelling and case from the field names, and only the values
     * are reported.
     */
    public static final String EVENT_ROUTE_SEARCH = "Route_Searach";
    public static final String EVENT_APP_LIST = "App_SW";

    /**
     * EVENT_LISTEN and the two click labels that accompany it.
     */
    public static final String EVENT_LISTEN = "OrderListen";
    public static final String LABEL_LISTEN_VOICE_CLICK = "VoiceClick";
    public static final String LABEL_LISTEN_DELETE = "DeleteClick";

    /**
     * Submit an event.
     * @param eventId Event id
     */
    public static void onEvent(String eventId) {
        // Uses the application context rather than a caller's context, so no component reference
        // is held. This relies on BaseApplication.getAppContext() returning a context at call
        // time.
        TCAgent.onEvent(BaseApplication.getAppContext(), eventId);
    }
    /**
     * Submit an event.
     * @param eventId Event id
     * @param label Event label
     */
    public static void onEvent(String eventId, String label){
        // The label subdivides the event id: for example, onEvent(EVENT_ORDER_GRAB,
        // LABEL_ORDER_GRAB_SUCCESS) reports event "OrderGrab" with label "GrabSuccess".
        TCAgent.onEvent(BaseApplication.getAppContext(), eventId, label);
    }
    /**
     * Submit an event.
     * @param eventId Event id
     * @param label Event label
     * @param detail Extra detail.
     */
    public static <K, V> void onEvent(String eventId, String label, HashMap<K, V> detail) {
        // The type parameters only let callers pass any HashMap. The map is handed straight to
        // TCAgent as extra key-value detail for the event.
        TCAgent.onEvent(BaseApplication.getAppContext(), eventId, label, detail);
    }

    /**
     * 捕获并上传异常
     * @param error Error exception.
     */
    public static void onError(Throwable error) {
        // Reports the Throwable through TCAgent's error channel instead of as an event; nothing is
        // rethrown here.
        TCAgent.onError(BaseApplication.getAppContext(), error);
    }
}
