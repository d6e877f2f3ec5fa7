/*
 * Holds shared compile-time constants: intent-extra and bundle keys, broadcast action names, local
 * file and directory names, server hosts and ports, request codes, avatar sizes and millisecond
 * time units. Nothing here is computed at runtime beyond string concatenation and constant
 * arithmetic. Keys match by their exact string value, so a changed value must agree on both the
 * side that writes it and the side that reads it.
 */
package com.garvidor.didi.util;

import java.io.File;

public class Constant {
    public static final String sDevelopConfigFile = "walle_dev.txt";

    public final static String SDCARD_FILE_DIR = "SystemControl";
    public final static int REQ_GPS_SETTING = 100;
    public final static int REQ_UP_ORDR_TRACK = 10;
    public static final String FRAGMENT_ORDER = "fragment_order";
    public static final String REDIRECT_FRAGMENT = "redirect_fragment";
    public static final String IS_RECOMMEND = "is_recommend";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_ORDER = "extra_order";

    public static final String PARAMS_ORDER_INFO = "params_order_info";
    public static final String PARAMS_POI = "params_poi";
    public static final String PARAMS_ORDER_STATUS = "params_order_stauts";
    public static final String PARAMS_ORDER_CANCEL_REASON = "params_order_cancel_reason";
    public static final String PARAMS_GO_BACK = "params_go_back";
    public static final String PARAMS_QR_ORDER = "params_qr_order";
    public static final String PARAMS_MSG = "params_msg";
    public static final String PARAMS_PAY_STATUS = "params_pay_status";
    public static final String PARAMS_PAY_STATUS_TEXT = "params_pay_status_text";
    public static final String PARAMS_ERRNO = "params_errno";
    public static final String PARAMS_OID = "params_oid";
    public static final String PARAMS_ORDER_PAY_STATUS = "params_order_pay_stauts";

    /**
     * Matching is by the value, not the field name; ACTION_GOT_PAYMENT, for instance, carries the
     * string "ACTION_GET_PAYMENT".
     */
    public static final String ACTION_ORDER_CANCEL_BY_PASNGER = "ACTION_ORDER_CANCEL_BY_PASNGER";
    public static final String ACTION_GOT_PAYMENT = "ACTION_GET_PAYMENT";
    public static final String ACTION_DRIVER_ACCOUNT_UPDATE = "ACTION_DRIVER_ACCOUNT_UPDATE";
    public static final String ACTION_QRCODE_ORDER = "ACTION_QRCODE_ORDER";

    public static final String FILE_ORDER_UPLOAD_PKG = "order_upload_pkg";
    public static final String FILE_ORDER_COST_PUSH = "order_cost";
    public static final String FILE_ORDER_TRACK_POINT = "order_track_point";
    public static final int DRIVER_AVATAR_SIZE = 300;
    public static final int DRIVER_AVATAR_SOURCE_MAX_SIZE = 500;
    public static final int DRIVER_AVATAR_RADIUS = 10;

    /**
     * The FILE_SERVER_* and PUSH_* pairs each combine a bare host name with a separate int port,
     * while the *_URL fields are full base URLs that end in a slash, ready for a path to be
     * appended.
     */
    public static final String FILE_SERVER_HOST = "imcache.example";
    public static final int FILE_SERVER_PORT = 11116;

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String API_URL = "http://driverapi.example/";
    /**
     * These are relative paths under SDCARD_FILE_DIR built with the platform separator, so on
     * Android they read "SystemControl/VoicesFile" and "SystemControl/TraceLog". They carry no
     * storage root of their own.
     */
    public static final String VOICE_FILE = SDCARD_FILE_DIR + File.separator + "VoicesFile";
    public static final String TRACE_LOG_DIR = SDCARD_FILE_DIR + File.separator + "TraceLog";
    public static final String TRACE_LOG = "TraceLog.txt";

    public static final String API_SUG_URL = "http://api.example/api/v2/";
    public static final String API_PASSPORT_URL = "https://passport.example/";
    public static final String COMMON_URL = "http://common.example/";

    public static final String PUSH_URL = "gwd.example";
    public static final int PUSH_PORT = 25272;

    /**
     * 默认定位间隔时长
     */
    public static final long DEF_UPLOAD_INTERVAL = 10 * 1000L;

    public static final String CAMERA_FILE_URI = "camera_file_uri";
    public static final String CAMERA_FRONT_FIRST = "camera_front_first";

    /**
     * Millisecond units: MINUTE is 60,000, HOUR is 3,600,000 and DAY is 86,400,000. DAY is
     * multiplied in int arithmetic and only then widened to long, which works because the product
     * stays below Integer.MAX_VALUE.
     */
    public static final int SECOND = 1000;
    public static final int MINUTE = 60 * SECOND;
    public static final int HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    public static final int PASSPORT_ROLE = 5;

}
