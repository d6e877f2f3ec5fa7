/*
 * Builds the app's server calls as static, fire-and-forget methods and queues them. Each method
 * fills a WalleParam with an endpoint path and fields, wraps it in a Volley request typed to the
 * expected response model, and hands it to the shared WalleVolley queue. Results reach the caller
 * only through the ResponseListener passed in. Every GsonRequest sent with GET carries its fields
 * in the URL via getUrlWithQueryString; POST calls send getUrl with getStringParams as the form
 * body. Bank and phone-change details are joined into one key=value string and RSA-encrypted into
 * a single field. The account phone, token and location are read fresh on each call.
 */
package com.drataro.net;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.RSA;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.log.Logger;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.model.BankCheckInfo;
import com.drataro.model.BaseResponse;
import com.drataro.model.ChangeMode;
import com.drataro.model.DriverAccountInfoResponse;
import com.drataro.model.ForgetPwdModel;
import com.drataro.model.IdentityAuthInfoResponse;
import com.drataro.model.IncomeList;
import com.drataro.model.LoginResponse;
import com.drataro.model.OnlineTime;
import com.drataro.model.OperationPromo;
import com.drataro.model.Order;
import com.drataro.model.OrderList;
import com.drataro.model.PassengerPushRelationInfo;
import com.drataro.model.POI;
import com.drataro.model.RecommendPOIs;
import com.drataro.model.SmsMt;
import com.drataro.model.SplashSettingResponse;
import com.drataro.model.StriveOrderResult;
import com.drataro.model.SuggestionPOIs;
import com.drataro.model.TodayResult;
import com.drataro.model.UpdateResponse;
import com.drataro.model.WithdrawList;
import com.drataro.model.WithdrawPermit;
import com.drataro.net.params.WalleParam;
import com.drataro.net.request.BinaryRequest;
import com.drataro.net.request.GsonRequest;
import com.drataro.net.request.MultiPartRequest;
import com.drataro.net.request.WalleStringRequest;

import java.io.File;

/**
 * Every member is static, so callers never create or share an instance, and concurrent calls share
 * nothing here but the WalleVolley queue.
 */
public class WalleRequestManager {
    private static Logger sLogger = Logger.createLogger("ServerApiManager");

    // 上传相关日志
    public static void uploadTraceLog(String path, ResponseListener<BaseResponse> listener) {
        // This is the only call in the class that builds its URL by hand instead of through
        // WalleParam. Device and app details go into the query string, where appendQueryParameter
        // encodes each value.
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath("http://common.tracelog.example/");
        // Because the encoded path already ends in a slash, appendEncodedPath joins this segment
        // without adding a second one.
        builder.appendEncodedPath("app/tracelog");
        builder.appendQueryParameter("appKey", "YOUR_APP_KEY");
        builder.appendQueryParameter("osName", "AndroidOS");
        builder.appendQueryParameter("osVersion", AppUtils.getSystemSDKName());
        builder.appendQueryParameter("appVersion", AppUtils.getCurrentVersion());
        builder.appendQueryParameter("imei", AppUtils.getIMEI(BaseApplication.getAppContext()));
        // A multipart POST carries both the log file and the string fields below in one body, and
        // the reply is parsed as a plain BaseResponse.
        MultiPartRequest<BaseResponse> request = new MultiPartRequest<BaseResponse>(Request.Method.POST, builder.build().toString(),
                BaseResponse.class, listener);
        // The file is attached under the same field name that doUploadLog and doUploadTrack use.
        request.addFile("__x_log", new File(path));
        request.addStringParam("ostype", "2");
        request.addStringParam("usertype", "1");
        request.addStringParam("productline", "5");
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void loginByTicket(String code, String phone, int support_oth_phone, boolean isForcePass, String captcha, final ResponseListener<LoginResponse> listener) {
        // false is passed as the second argument here, as it is in doForgetPassword,
        // doSplashSetting and the two place lookups. Every other WalleParam call passes true.
        WalleParam walleParam = WalleParam.newInstance("driver/login", false);
        walleParam.putParam("ticket", code);
        walleParam.putParam("phone", phone);
        // The int is turned into a String before it is stored; the page and size fields elsewhere
        // go through the int overload of putParam instead.
        walleParam.putParam("support_oth_phone", String.valueOf(support_oth_phone));
        // The captcha field is sent only when one was typed, so a first attempt without it sends
        // just ticket, phone and support_oth_phone.
        if (!TextUtil.isEmpty(captcha)) {
            walleParam.putParam("captcha", captcha);
        }
        // forcepass is added only when asked for, and then always as 1; otherwise the key is
        // absent rather than 0.
        if (isForcePass) {
            walleParam.putParam("forcepass", 1);
        }
        GsonRequest<LoginResponse> request = new GsonRequest<LoginResponse>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                LoginResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getChangeDeviceCode(final ResponseListener<BaseResponse> listener) {
        // No fields are added, so the body holds only whatever WalleParam puts in by default.
        WalleParam walleParam = WalleParam.newInstance("driver/changeDevice", true);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getDidiBroadcast(String url, final ResponseListener<ByteArray> listener) {
        // A null or empty url returns before any request exists, so the listener is never called
        // in that case.
        if (TextUtil.isEmpty(url)) {
            return;
        }
        String baseUrl;
        // A url that AppUtils.isPureUrl accepts is used as given. Any other value is treated as a
        // path under the API host; for example "voice/1.mp3" becomes UrlHelper.getApiUrl() +
        // "voice/1.mp3".
        if (AppUtils.isPureUrl(url)) {
            baseUrl = url;
        } else {
            baseUrl = UrlHelper.getApiUrl() + url;
        }
        BinaryRequest binaryRequest = new BinaryRequest(Request.Method.GET, baseUrl, listener);
        // The tag is the url as the caller passed it, not the composed baseUrl, so anything that
        // matches or cancels by tag must use the caller's value.
        binaryRequest.setTag(url);
        WalleVolley.getInstance().addHttpRequest(binaryRequest);
    }

    public static void getTodayResult(final ResponseListener<TodayResult> responseListener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderList/dayResult", true);
        GsonRequest<TodayResult> request = new GsonRequest<TodayResult>(Request.Method.GET, walleParam.getUrlWithQueryString(), TodayResult.class, responseListener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getAllOrderList(int page, int size, ResponseListener<OrderList> responseListener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderList/allOrderList", true);
        // page and size go into the query string. getTodayOrderList repeats this shape against the
        // today endpoint.
        walleParam.putParam("page", page);
        walleParam.putParam("size", size);
        GsonRequest<OrderList> request = new GsonRequest<OrderList>(Request.Method.GET, walleParam.getUrlWithQueryString(), OrderList.class, responseListener);
        // This list and the one in getTodayOrderList go through addHttpsRequest, while the other
        // calls here use addHttpRequest.
        WalleVolley.getInstance().addHttpsRequest(request);
    }

    public static void getTodayOrderList(int page, int size, ResponseListener<OrderList> responseListener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderList/todayOrderList", true);
        walleParam.putParam("page", page);
        walleParam.putParam("size", size);
        GsonRequest<OrderList> request = new GsonRequest<OrderList>(Request.Method.GET, walleParam.getUrlWithQueryString(), OrderList.class, responseListener);
        WalleVolley.getInstance().addHttpsRequest(request);
    }

    public static void getOrderDetail(String oid, final ResponseListener<Order> responseListener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderInfo/info", true);
        // The order is looked up by this id alone; the reply is parsed into a full Order.
        walleParam.putParam("orderId", oid);
        GsonRequest<Order> request = new GsonRequest<Order>(Request.Method.GET, walleParam.getUrlWithQueryString(), Order.class, responseListener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void doGetConfig(final ResponseListener<String> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/config", true);
        // The client sends the config version it already holds, read from ServerConfig, along with
        // the account phone.
        walleParam.putParam("version", ServerConfig.getInstance().getConfigVersion());
        walleParam.putParam("phone", AppState.getAccountPhone());
        // WalleStringRequest delivers the raw response text to the listener as a String, so no
        // model parsing happens here. The caller decides how to read the config.
        WalleStringRequest request = new WalleStringRequest(Request.Method.GET, walleParam.getUrlWithQueryString(), listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void checkAppUpdate(String md5, final ResponseListener<UpdateResponse> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/appUpdate", true);
        walleParam.putParam("phone", AppState.getAccountPhone());
        walleParam.putParam("apptype", 2);
        walleParam.putParam("md5", md5);
        // The device's available memory and uuid are reported alongside the md5 the caller
        // supplies.
        walleParam.putParam("app_memory", AppUtils.getAvailMemory());
        String netType = AppUtils.getCurrentNetType();
        // The network type is sent only when AppUtils reports one; an empty result leaves the
        // current_net key out.
        if (!TextUtils.isEmpty(netType)) {
            walleParam.putParam("current_net", netType);
        }
        walleParam.putParam("uuid", AppUtils.getUUID());
        GsonRequest<UpdateResponse> request = new GsonRequest<UpdateResponse>(Request.Method.GET, walleParam.getUrlWithQueryString(), UpdateResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void switchCarStatus(final int switchStatus, final ResponseListener<ChangeMode> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/changeMode", true);
        // The current position is sent with the new status, read from LocateManager at the moment
        // of the call.
        walleParam.putParam("status", switchStatus);
        walleParam.putParam("lng", LocateManager.getInstance().getLng(true));
        walleParam.putParam("lat", LocateManager.getInstance().getLat());
        GsonRequest<ChangeMode> request = new GsonRequest<ChangeMode>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(), ChangeMode.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getOnlineTime(final ResponseListener<OnlineTime> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/onlineTime/get", true);
        GsonRequest<OnlineTime> request = new GsonRequest<OnlineTime>(Request.Method.GET, walleParam.getUrlWithQueryString(), OnlineTime.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void striveOrder(final Order order, final ResponseListener<StriveOrderResult> listener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderStrive/strive", true);
        // order must be non-null, because its id and tip key are read directly from its fields.
        // The same order id is what getStriveOrderResult later sends to fetch the outcome.
        walleParam.putParam("orderId", order.mOrderId);
        walleParam.putParam("key", order.mTipKey);
        walleParam.putParam("lng", LocateManager.getInstance().getLng(true));
        walleParam.putParam("lat", LocateManager.getInstance().getLat());
        GsonRequest<StriveOrderResult> request = new GsonRequest<StriveOrderResult>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                StriveOrderResult.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getStriveOrderResult(String oid, final ResponseListener<StriveOrderResult> listener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderStrive/striveResult", true);
        walleParam.putParam("orderId", oid);
        // This is a GET keyed by orderId and is parsed into the same StriveOrderResult type that
        // striveOrder returns.
        GsonRequest<StriveOrderResult> request = new GsonRequest<StriveOrderResult>(Request.Method.GET, walleParam.getUrlWithQueryString(), StriveOrderResult.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void finishOrder(String oid, final ResponseListener<Order> listener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderStrive/finishOrder", true);
        // finishOrder and payOffline send the same single field and both parse the reply as an
        // updated Order.
        walleParam.putParam("orderId", oid);
        GsonRequest<Order> request = new GsonRequest<Order>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                Order.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void payOffline(String oid, final ResponseListener<Order> listener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderStrive/payOffline", true);
        walleParam.putParam("orderId", oid);
        GsonRequest<Order> request = new GsonRequest<Order>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                Order.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void complaintOrder(String oid, int reason, String content, final ResponseListener<BaseResponse> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/complaint", true);
        walleParam.putParam("orderId", oid);
        // The reason code and free text travel as separate fields; cancelOrderByDriver sends its
        // free text under "remark" instead.
        walleParam.putParam("reason", reason);
        walleParam.putParam("content", content);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void doGetVoice(final String orderId, String url, final ResponseListener<ByteArray> listener) {
        String baseUrl = url;
        if (!url.contains("oid")) {
            baseUrl = url + "?oid=" + orderId + "&phone=" + AppState.getAccountPhone();
        }

        // The audio comes back as raw bytes through the listener. Unlike getDidiBroadcast, no tag
        // is set on this request.
        BinaryRequest binaryRequest = new BinaryRequest(Request.Method.GET, baseUrl, listener);
        WalleVolley.getInstance().addHttpRequest(binaryRequest);
    }

    public static void doForgetPassword(final String ticket, final String phone, final String idCard, final ResponseListener<ForgetPwdModel> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/forgetPwd", false);
        walleParam.putParam("phone", phone);
        // The identity card number is sent as an ordinary form field, next to the phone and
        // ticket.
        walleParam.putParam("id_card", idCard);
        walleParam.putParam("ticket", ticket);
        GsonRequest<ForgetPwdModel> request = new GsonRequest<ForgetPwdModel>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                ForgetPwdModel.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void feedbadk(final ResponseListener<BaseResponse> listener, String content) {
        WalleParam walleParam = WalleParam.newInstance("driver/feedback", true);
        // Only the text is sent; the account itself is identified by whatever WalleParam adds.
        walleParam.putParam("content", content);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void doUploadLog(final ResponseListener listener, final String path) {
        WalleParam walleParam = WalleParam.newInstance("dUploadLog", true);
        // The log file is attached exactly as given; doUploadTrack is the variant that first
        // checks the file exists.
        MultiPartRequest<BaseResponse> request = new MultiPartRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(),
                BaseResponse.class, listener);
        request.addFile("__x_log", new File(path));
        // The phone is added to the multipart body, not to the WalleParam, so it never appears in
        // the URL.
        request.addStringParam("phone", AppState.getAccountPhone());
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void doUploadTrack(final ResponseListener listener, final String filePath) {
        // An empty path or a missing file ends the call quietly, and no listener callback fires.
        if (TextUtil.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file == null || !file.exists()) {
            return;
        }

        WalleParam walleParam = WalleParam.newInstance("driver/log/upload", true);
        // These fields are put into WalleParam, but only walleParam.getUrl() is passed to the
        // MultiPartRequest. The file is the only part added to the request body.
        walleParam.putParam("phone", AppState.getAccountPhone());
        walleParam.putParam("type", "road_log");
        MultiPartRequest<BaseResponse> request = new MultiPartRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(),
                BaseResponse.class, listener);
        request.addFile("__x_log", file);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void doAppCheck(final String appList) {
        final String driverPhone = AppState.getAccountPhone();
        // Nothing is sent unless both the app list and a logged-in phone are present.
        if (TextUtils.isEmpty(appList) || TextUtil.isEmpty(driverPhone)) {
            return;
        }

        WalleParam walleParam = WalleParam.newInstance("driver/appcheck", true);
        walleParam.putParam("phone", driverPhone);
        walleParam.putParam("app_list", appList);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(),
                walleParam.getStringParams(), BaseResponse.class, null);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getPushRelation(final ResponseListener listener, final int pushType, final String orderid) {
        WalleParam walleParam = WalleParam.newInstance("order/pushRelation", true);
        walleParam.putParam("orderId", orderid);
        walleParam.putParam("type", pushType);
        // A request that fails comes back as a local error (-2) marked with its type and order, so
        // the caller can send it again.
        final Bundle mark = new Bundle();
        mark.putInt("pushRelationType", pushType);
        mark.putString("orderID", orderid);
        GsonRequest<PassengerPushRelationInfo> request = new GsonRequest<PassengerPushRelationInfo>(Request.Method.POST, walleParam.getUrl(),
                walleParam.getStringParams(), PassengerPushRelationInfo.class, new ResponseListener<PassengerPushRelationInfo>(false) {
            @Override
            public void onReceiveResponse(PassengerPushRelationInfo result) {
                // The same Bundle instance is attached to both success and error results, so the
                // caller can read pushRelationType and orderID either way.
                result.mMarkParamBundle = mark;
                listener.onReceiveResponse(result);
            }

            @Override
            public void onError(int code, String msg) {
                // The server's code and msg are dropped here; the caller sees only the local error
                // code set on a blank result.
                PassengerPushRelationInfo result = new PassengerPushRelationInfo();
                result.mErrCode = PassengerPushRelationInfo.RESPONSE_LOCAL_ERR_2;
                result.mMarkParamBundle = mark;
                listener.onReceiveResponse(result);
            }
        });
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void doPlaceSuggestion(final ResponseListener<SuggestionPOIs> listener, String poiName, String city, boolean isShunFeng) {
        // This overload of newInstance takes the suggestion host from UrlHelper.getSugUrl()
        // instead of the default API host. doPlaceRecommend uses the same host.
        WalleParam walleParam = WalleParam.newInstance(UrlHelper.getSugUrl(), "d_placesuggestion", false);
        walleParam.putParam("city", city);
        walleParam.putParam("query", poiName);
        // The map type is fixed to "soso" for every suggestion lookup.
        walleParam.putParam("maptype", "soso");
        walleParam.putParam("networkType", AppUtils.getCurrentApnType());
        walleParam.putParam("appVersion", AppUtils.getCurrentVersion());
        walleParam.putParam("phone", AppState.getAccountPhone());

        // 上传当前经纬度
        final double lng = LocateManager.getInstance().getLng(true);
        final double lat = LocateManager.getInstance().getLat();
        // Coordinates are sent only when both are non-zero. Negative values still pass, so a point
        // west of Greenwich is included, while an unknown fix reported as 0 is left out.
        if (lat != 0 && lng != 0) {
            walleParam.putParam("lng", lng);
            walleParam.putParam("lat", lat);
        }
        walleParam.putParam("addrtype", "1");
        walleParam.putParam("productline", 1);
        // The saved token travels in the query string, because this request is a GET.
        walleParam.putParam("token", GlobalInfoPreference.getInstance().getToken());

        GsonRequest<SuggestionPOIs> request = new GsonRequest<SuggestionPOIs>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                SuggestionPOIs.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void doPlaceRecommend(final ResponseListener<RecommendPOIs> listener, int curTabIndex, boolean isShunFeng) {
        WalleParam walleParam = WalleParam.newInstance(UrlHelper.getSugUrl(), "d_addrrecommend", false);
        // The tab index is sent as a String, so tab 2 becomes qtype "2".
        walleParam.putParam("qtype", "" + curTabIndex);
        walleParam.putParam("maptype", "soso");
        walleParam.putParam("token", GlobalInfoPreference.getInstance().getToken());

        // This flag is added only when isShunFeng is true; otherwise the key is absent.
        if (isShunFeng) {
            walleParam.putParam("shunfengchedriver", "1");
        }

        // 上传当前经纬度
        final double lng = LocateManager.getInstance().getLng(true);
        final double lat = LocateManager.getInstance().getLat();
        // This check is stricter than the one in doPlaceSuggestion. Both values must exceed 0.1,
        // so a position with lng 116.3 and lat 39.9 is sent, but one with a negative longitude or
        // lat 0.05 sends neither coordinate.
        if (lng > 0.1f && lat > 0.1f) {
            walleParam.putParam("lng", lng);
            walleParam.putParam("lat", lat);
        }
        walleParam.putParam("productline", 1);
        GsonRequest<RecommendPOIs> request = new GsonRequest<RecommendPOIs>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                RecommendPOIs.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getCheckBankCard(String bankCard, String driverName, float amount, String pwd, final ResponseListener listener) {
        WalleParam walleParam = WalleParam.newInstance("pay/extract/checkBankCard", true);
        // The card details are joined in a fixed key order before encryption.
        // StringBuilder.append(float) writes 100f as "100.0" and 12.5f as "12.5".
        StringBuilder sb = new StringBuilder().append("card_no=").append(bankCard).append("&driver_name=").append(driverName)
                .append("&amount=").append(amount).append("&password=").append(pwd);
        // Only the encrypted string leaves the device; the plain card number and password are
        // never put into WalleParam.
        String rsaBankInfo = RSA.encrypt(sb.toString());
        walleParam.putParam("card_info", rsaBankInfo);
        GsonRequest<BankCheckInfo> request = new GsonRequest<BankCheckInfo>(Request.Method.POST, walleParam.getUrl(),
                walleParam.getStringParams(), BankCheckInfo.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void doWithDrawCash(String driverName, float amount, String cardNO, String bankStr, String pwd, int extractType, final ResponseListener listener) {
        WalleParam walleParam = WalleParam.newInstance("pay/extract/extract", true);
        // The field order differs from getCheckBankCard's: password comes before amount, and
        // serial carries extractType.
        StringBuilder sb = new StringBuilder().append("card_no=").append(cardNO).append("&driver_name=").append(driverName)
                .append("&password=").append(pwd).append("&amount=").append(amount).append("&serial=").append(extractType);
        // bank_str is appended last and only when non-empty, so the encrypted text has five pairs
        // without it and six with it.
        if (!TextUtil.isEmpty(bankStr)) {
            sb.append("&bank_str=").append(bankStr);
        }
        String rsaBankInfo = RSA.encrypt(sb.toString());
        walleParam.putParam("bankInfo", rsaBankInfo);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(),
                walleParam.getStringParams(), BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getWithdrawList(int page, final ResponseListener<WithdrawList> listener) {
        WalleParam walleParam = WalleParam.newInstance("pay/extract/extractFlow", true);
        // Only the page is sent; the page size is left to the server.
        walleParam.putParam("page", page);
        GsonRequest<WithdrawList> request = new GsonRequest<WithdrawList>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                WithdrawList.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getWithdrawPermit(final ResponseListener listener) {
        WalleParam walleParam = WalleParam.newInstance("pay/extract/balance", true);
        // The balance reply is parsed into WithdrawPermit and comes back through an untyped
        // listener.
        GsonRequest<WithdrawPermit> request = new GsonRequest<WithdrawPermit>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                WithdrawPermit.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    // The splash shows before login: asked without a ticket.
    public static void doSplashSetting(final ResponseListener listener, final int type) {
        WalleParam walleParam = WalleParam.newInstance("driver/splash", false);
        // type is passed straight through as an int.
        walleParam.putParam("type", type);
        GsonRequest<SplashSettingResponse> request = new GsonRequest<SplashSettingResponse>(Request.Method.GET,
                walleParam.getUrlWithQueryString(), SplashSettingResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    // Tagged with the picture's md5; BinaryRequest hands the answer back tagged with the url, under
    // whose MD5 the listener saves it.
    public static void doGetSplashPic(String splashUrl, final ResponseListener listener, final String savePath) {
        BinaryRequest binaryRequest = new BinaryRequest(Request.Method.GET, splashUrl, listener);
        // setTag stores savePath, so whatever reads the tag gets the local save path and not
        // splashUrl.
        binaryRequest.setTag(savePath);
        WalleVolley.getInstance().addHttpRequest(binaryRequest);
    }

    public static void cancelOrderByDriver(final String orderId, final int reasonId, final String content, final ResponseListener listener) {
        WalleParam walleParam = WalleParam.newInstance("order/orderCancel/Cancel", true);
        walleParam.putParam("orderId", orderId);
        walleParam.putParam("reason", reasonId);
        // The caller's content is sent under the key "remark", next to the reason id.
        walleParam.putParam("remark", content);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getAddressByGeo(double lat, double lng, final ResponseListener<POI> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/lbs/getAddressInfo", true);
        // The coordinates come from the caller, not from LocateManager, so any point can be looked
        // up.
        walleParam.putParam("lat", lat);
        walleParam.putParam("lng", lng);
        GsonRequest<POI> request = new GsonRequest<POI>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                POI.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getIncome(int page, int pageSize, final ResponseListener<IncomeList> listener) {
        // getIncome, getTodayIncome and getWeekIncome differ only in endpoint and each sends page
        // and size. getMonthIncome sends neither.
        WalleParam walleParam = WalleParam.newInstance("pay/flow/flow", true);
        walleParam.putParam("page", page);
        walleParam.putParam("size", pageSize);
        GsonRequest<IncomeList> request = new GsonRequest<IncomeList>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                IncomeList.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getTodayIncome(int page, int pageSize, final ResponseListener<IncomeList> listener) {
        WalleParam walleParam = WalleParam.newInstance("pay/flow/dayFlow", true);
        walleParam.putParam("page", page);
        walleParam.putParam("size", pageSize);
        GsonRequest<IncomeList> request = new GsonRequest<IncomeList>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                IncomeList.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getWeekIncome(int page, int pageSize, final ResponseListener<IncomeList> listener) {
        WalleParam walleParam = WalleParam.newInstance("pay/flow/weekFlow", true);
        walleParam.putParam("page", page);
        walleParam.putParam("size", pageSize);
        GsonRequest<IncomeList> request = new GsonRequest<IncomeList>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                IncomeList.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getMonthIncome(final ResponseListener<IncomeList> listener) {
        WalleParam walleParam = WalleParam.newInstance("pay/flow/monthFlow", true);
        // No paging fields are added, so the whole month comes back in one reply.
        GsonRequest<IncomeList> request = new GsonRequest<IncomeList>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                IncomeList.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    public static void getOperationPromoDetail(final ResponseListener<OperationPromo> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/activity", true);
        // No fields are added, and the reply is parsed as OperationPromo; recommendNewDriver
        // returns that same type.
        GsonRequest<OperationPromo> request = new GsonRequest<OperationPromo>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                OperationPromo.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    /**
     * 推荐新司机
     */
    public static void recommendNewDriver(String newDriverName, String newDriverPhone, String bdChannel, final ResponseListener<OperationPromo> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/activity/join", true);
        walleParam.putParam("name", newDriverName);
        // This is the referred driver's phone, supplied by the caller, not the account phone from
        // AppState.
        walleParam.putParam("phone", newDriverPhone);
        walleParam.putParam("bd_channel", bdChannel);
        GsonRequest<OperationPromo> request = new GsonRequest<OperationPromo>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                OperationPromo.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    /**
     * 获取身份认证信息
     */
    public static void getIdentityAuthInfo(final ResponseListener<IdentityAuthInfoResponse> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/profile/getCertification", true);
        // A bare GET with no fields; the reply is parsed into IdentityAuthInfoResponse.
        GsonRequest<IdentityAuthInfoResponse> request = new GsonRequest<IdentityAuthInfoResponse>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                IdentityAuthInfoResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    /**
     * 身份认证
     */
    public static void identityAuthorise(String userName, String IDCardNum, final ResponseListener<BaseResponse> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/profile/certification", true);
        // Name and ID card number are sent as plain form fields, unlike the encrypted bundle in
        // requestChangePhoneNum.
        walleParam.putParam("name", userName);
        walleParam.putParam("idCardNo", IDCardNum);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    /**
     * 获取司机账户信息
     */
    public static void getDriverAccountInfo(final ResponseListener<DriverAccountInfoResponse> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/profile/get", true);
        // A bare GET with no fields; the reply is parsed into DriverAccountInfoResponse.
        GsonRequest<DriverAccountInfoResponse> request = new GsonRequest<DriverAccountInfoResponse>(Request.Method.GET, walleParam.getUrlWithQueryString(),
                DriverAccountInfoResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    /**
     * 获取修改手机验证码
     */
    public static void getVerifyCode(String newPhone, final ResponseListener<SmsMt> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/profile/changePhoneVerifyCode", true);
        // Only the new phone number is sent. The code it triggers is later passed as code to
        // requestChangePhoneNum.
        walleParam.putParam("newPhone", newPhone);
        GsonRequest<SmsMt> request = new GsonRequest<SmsMt>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                SmsMt.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }

    /**
     * 修改手机号码
     */
    public static void requestChangePhoneNum(String newPhone, String code, String idCardNo, String password, final ResponseListener<BaseResponse> listener) {
        WalleParam walleParam = WalleParam.newInstance("driver/profile/changePhone", true);

        // All four values are joined in this order and encrypted together, so the server receives
        // a single changeInfo field and no separate phone or password.
        StringBuilder sb = new StringBuilder().append("newPhone=").append(newPhone).append("&code=").append(code)
                .append("&idCardNo=").append(idCardNo).append("&password=").append(password);
        String changePhoneRSA = RSA.encrypt(sb.toString());

        walleParam.putParam("changeInfo", changePhoneRSA);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST, walleParam.getUrl(), walleParam.getStringParams(),
                BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpRequest(request);
    }
}
