/*
 * Builds the single-line text records that the gatherer writes to the log: eventType 100 for a
 * failed request and 101 for a diagnosis result. Each record starts with ### followed by a run of
 * [key=value] fields. Both builders insert generateBasicInfo for the shared location, account,
 * device, version, time and channel fields, and formatTime supplies the timestamp. Null values
 * appear as the text null.
 */
package com.garvidor.didi.net.diagnosis;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.MarketChannelHelper;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.drataro.R;
import com.drataro.config.AppState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Notice 生成网络异常日志内容
 * 100 网络请求出现异常
 * 101 网络信息监测
 */

public class NetExceptionTextGenerator {
    /**
     * The channel field is optional and is left out when the ID is empty, so a reader of these
     * records cannot expect it in every line.
     */
    private static String generateBasicInfo() {//生成 区域、手机号、设备类型、操作系统、操作系统版本、APP版本、上传时间、渠道号
        StringBuilder stringBuilder = new StringBuilder();
        String cityName = LocateManager.getInstance().getCityName();//实际是城市名
        stringBuilder.append("[area=").append(cityName).append("]");

        final String phone = AppState.getAccountPhone();
        stringBuilder.append("[phone=").append(phone).append("]");

        stringBuilder.append("[deviceType=").append(AppUtils.getModel()).append("]");
        stringBuilder.append("[osName=").append("android").append("]");
        stringBuilder.append("[osVersion=").append(AppUtils.getSystemSDKName()).append("]");
        stringBuilder.append("[appVersion=").append(AppUtils.getCurrentVersion()).append("]");
        stringBuilder.append("[time=").append(formatTime()).append("]");
        String channel = MarketChannelHelper.getChannelID();
        if (!TextUtil.isEmpty(channel)) {
        	stringBuilder.append("[channel=").append(channel).append("]");
        }
        return stringBuilder.toString();
    }

    /**
     * @param dnsResult      DNS解析是否成功，1表示成功，0表示失败
     * @param connectResult  连接是否成功，1表示成功，0表示失败
     * @param httpStatusCode HTTP状态码
     * @param parse          解析结果是否成功
     * @param duration       请求用时
     */
    public static String generateNetExceptionLog(String apiName, String hostIp, String localDns, int dnsResult, int connectResult, int httpStatusCode, int parse, int duration) {
    	// Field order is fixed: event type and name, basic info, then uri, hostIp, DNS, localDNS,
    	// connect, httpStatusCode, lat, lng, parse and duration. Example for an
    	// UnknownHostException: ...[DNS=0]...[connect=0][httpStatusCode=-1]...[parse=-1]...
    	StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("###")
                .append("[eventType=").append("100").append("]");

        // The event name comes from a string resource, so it follows the app's current locale
        // while eventType stays the fixed code.
        String eventName = BaseApplication.getAppContext().getString(R.string.net_diagnosis_log_event_name_100);
        stringBuilder.append("[eventTypeStr=").append(eventName).append("]");
        stringBuilder.append(generateBasicInfo());
        stringBuilder.append("[uri=").append(apiName).append("]");
        stringBuilder.append("[hostIp=").append(hostIp).append("]");
        stringBuilder.append("[DNS=").append(dnsResult).append("]");
        stringBuilder.append("[localDNS=").append(localDns).append("]");
        stringBuilder.append("[connect=").append(connectResult).append("]");

        stringBuilder.append("[httpStatusCode=").append(httpStatusCode).append("]");
        stringBuilder.append("[lat=").append(LocateManager.getInstance().getLat()).append("]");
        stringBuilder.append("[lng=").append(LocateManager.getInstance().getLng(true)).append("]");
        stringBuilder.append("[parse=").append(parse).append("]");
        stringBuilder.append("[duration=").append(duration).append("]");

        return stringBuilder.toString();
    }

    /**
     * @param pingResult ping的结果是否成功，1表示成功，0表示失败
     * @param traceMsg   traceRoute的结果
     * @param duration   诊断用时
     */
    public static String generateNetDiagnosis(int pingResult, String traceMsg, int duration) {
    	// Same layout as the failure record, but with the ping, traceRoute and duration fields
    	// after the basic info.
    	StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("###").append(
                "[eventType=").append("101")
                .append("]");

        String eventName = BaseApplication.getAppContext().getString(R.string.net_diagnosis_log_event_name_101);
        stringBuilder.append("[eventTypeStr=").append(eventName).append("]");
        stringBuilder.append(generateBasicInfo());

        stringBuilder.append("[ping=").append(pingResult).append("]");
        // traceMsg is inserted as is, so any brackets or line breaks it contains end up inside the
        // traceRoute field.
        stringBuilder.append("[traceRoute=").append(traceMsg).append("]");
        stringBuilder.append("[duration=").append(duration).append("]");

        return stringBuilder.toString();
    }

    /**
     * Gives 14 digits of local time, from year down to second. Locale.US keeps the digits ASCII
     * whatever the device language, and a new SimpleDateFormat per call avoids sharing that
     * non-thread-safe class.
     */
    private static String formatTime() {
        String format = "yyyyMMddHHmmss";
        long time = TimeUtil.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        return sdf.format(new Date(time));
    }
}
