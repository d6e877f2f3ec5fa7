/*
 * Adapts Volley's success and error callbacks into two abstract hooks, onReceiveResponse and
 * onError, after running shared handling. Errors are mapped to a user message by exception type,
 * reported to statistics when an HTTP status exists, and logged. They then reach onError through
 * validateResponseState, which also shows a toast unless common errors were turned off in the
 * constructor. Successful replies are checked for an invalid ticket, which can force a logout
 * before the hook runs.
 */
package com.drataro.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.R;
import com.drataro.gui.ForgetPwdActivity;
import com.drataro.gui.LoginActivity;
import com.drataro.gui.LoginDynamicCodeCheckActivity;
import com.drataro.manager.LoginHelper;
import com.drataro.model.BaseModel;

/**
 * 自用的网络请求回调
 */
public abstract class ResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {

    /**
     * 回调
     *
     * @param code ERROR CODE
     * @param msg  ERROR MSG
     */
    public abstract void onError(int code, String msg);

    /**
     * 回调
     *
     * @param result 解析后的实体
     */
    public abstract void onReceiveResponse(T result);


    /**
     * getLogTag runs during field initialisation and uses the runtime subclass name. Anonymous
     * subclasses have an empty simple name, so they log under "ResponseListener".
     */
    private Logger mLogger = Logger.createLogger(getLogTag());
    /**
     * When false, no toast is shown and onError receives an empty message, because no string
     * resource is chosen.
     */
    private boolean isShowCommonError = true;
    private String tag;


    public ResponseListener() {
        super();
    }

    public ResponseListener(boolean isShowCommonError) {
        this.isShowCommonError = isShowCommonError;
    }

    private String getLogTag() {
        String tag = getClass().getSimpleName();
        if (TextUtil.isEmpty(tag)) {
            tag = "ResponseListener";
        }
        return tag;
    }

    /**
     * 触发请求的标志位
     *
     * @param tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        int notifyUserString = -1;
        if (isShowCommonError) {
            // The checks go from specific to general: in Volley, NoConnectionError extends
            // NetworkError, so it is tested first to get its own message. Any other error type
            // keeps -1 and an empty message.
            if (error instanceof ServerError) {
                notifyUserString = R.string.server_err_500_plus;
            } else if (error instanceof AuthFailureError) {
                notifyUserString = R.string.server_err_400_plus;
            } else if (error instanceof ParseError) {
                notifyUserString = R.string.server_err_2000;
            } else if (error instanceof NoConnectionError) {
                notifyUserString = R.string.local_err_1;
            } else if (error instanceof TimeoutError) {
                notifyUserString = R.string.network_error_timeout;
            } else if (error instanceof NetworkError) {
                notifyUserString = R.string.network_error_unknown;
            }
        }

        // Stays -1 when the error carries no network response, for example when no connection
        // could be made.
        int statusCode = -1;
        if (error != null && error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
            DidiStatistics.onEvent("NetError", tag + " [" + statusCode + "]");
            try {
                if (error.networkResponse.data != null) {
                    String errMsg = new String(error.networkResponse.data);
                    // The raw body is shown only in debug mode. Any exception while building or
                    // showing it is ignored, so the error still reaches onError.
                    if (BaseApplication.isDebugMode()) {
                        AppUtils.showErrorPage(errMsg, statusCode);
                    }
                }
            } catch (Exception e) {
            }
        }

        String msg = notifyUserString != -1 ? TextUtil.getString(notifyUserString) : "";
        // Example: a ServerError with status 503 passes the 500-plus message and 503 on to the
        // toast and onError.
        this.validateResponseState(statusCode, msg);

        String extraInfo = tag + "[" + statusCode + "]";
        mLogger.e(extraInfo, error);
        XJLog.log2sd(AppUtils.createCrashMessage(error, extraInfo));
    }

    @Override
    public void onResponse(T response) {
        if (response == null) {
            validateResponseState(-1, "Data is null");
        } else {
            try {
                // A response that is not a BaseModel throws here, and the exception is caught, so
                // the response is still delivered to onReceiveResponse.
                BaseModel baseModel = (BaseModel) response;
                Class clazz = null;
                if (baseModel.isTicketInvalid()) {
                    onError(baseModel.mErrCode, baseModel.getErrorMsg());
                    RawActivity ra = RawActivity.getTopActivity();
                    if (ra != null) {
                        clazz = ra.getClass();
                    }
                    // 已处于登录相关页面时不强制登出
                    if (clazz != LoginActivity.class && clazz != LoginDynamicCodeCheckActivity.class && clazz != ForgetPwdActivity.class) {
                        LoginHelper.forceLogout(R.string.ticket_expired);
                        return;
                    }

                }
            } catch (Exception e) {

            }
            onReceiveResponse(response);

        }
    }

    /**
     * 用户提醒以及回调
     *
     * @param code error code
     * @param msg
     */
    private void validateResponseState(int code, String msg) {
        if (isShowCommonError) {
            // 显示错误提示
            ToastHelper.getInstance().showShort(msg + "[" + code + "]");
        }
        // onError is called whether or not the toast is shown. The toast reads like
        // "message[503]", or just "[-1]" when the message is empty.
        onError(code, msg);
    }
}
