/*
 * Holds the server's reply to a grab-order attempt, filled by Gson through the SerializedName
 * fields, plus fields the client sets itself (result code, tip show type, grab-entry flag).
 * getStriveOrderResultCode turns the inherited error code into an enum once and caches it, and the
 * setter can override it. getWiatTime, getQueryCount and getQueryInterval turn the server's
 * polling settings into milliseconds and counts, falling back to defaults when the server sends
 * nothing usable. The two tenderer setters accept only entries whose name is non-empty.
 */
package com.drataro.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.protobuf.DiDiPushProtobuf;
import com.drataro.R;

/**
 * 抢单结果
 */
public class StriveOrderResult extends BaseResponse {
    /**
     * Poll count used when query_cnt is missing, zero or negative.
     */
    private static final int HTTP_QUERY_COUNT = 3;
    /**
     * Wait in milliseconds returned by getWiatTime when wait_time is missing, zero or negative.
     */
    private static final int DEF_WAIT_TIME = 8000; // 8 second
    /**
     * Poll interval in milliseconds returned by getQueryInterval when query_freq is missing, zero
     * or negative.
     */
    private static final int HTTP_QUERY_INTERVAL = 2000; // 2 second

    /**
     * 抢单结果类型
     */
    public enum StriveOrderResultCode {

        /**
         * 抢单成功。
         */
        SUCCESS,

        /**
         * 排队中，根据timeout进行轮询。
         */
        WAIT,

        /**
         * 已抢到过单。
         */
        STRIVED_ORDER,

        /**
         * 订单被取消。
         */
        ORDER_CANCEL,

        /**
         * 抢单晚了，被其他司机抢走了。
         */
        LATE_MISS,

        /**
         * 其他结果
         */
        OTHER
    }

    /**
     * 结果码
     */
    private StriveOrderResultCode striveOrderResultCode;

    /**
     * 查询订单ID
     */
    @SerializedName("order_id")
    private String orderID;

    /**
     * 报名你出行提示
     */
    @SerializedName("title")
    private String title;

    /**
     * 报名你出行文案
     */
    @SerializedName("text")
    private String text;

    /**
     * 抢单显示方式
     */
    private DiDiPushProtobuf.DriverMessageTipShowType driverMessageTipShowType;

    /**
     * 司机自己的信息
     */
    @SerializedName("info")
    private TendererInfo myTendererInfo;

    /**
     * 抢单比较的竞争者信息
     */
    @SerializedName("other_info")
    private TendererInfo compareTendererInfo;

    @SerializedName("publishId")
    public String publishId;

    @SerializedName("pushRelation")
    public int pushRelation;

    /**
     * order cancel desc
     */
    @SerializedName("rstTts")
    private String reason;

    @SerializedName("phone")
    public String phone;

    /**
     * 是否是有主动推单打开抢单界面
     */
    private boolean isFromGrabOrder = false;

    @SerializedName("gopick_time")
    private int exGopickTime;

    /**
     * The first call maps mErrCode as follows: OK to SUCCESS, 2997 to ORDER_CANCEL, 2998 to
     * STRIVED_ORDER, 3000 to WAIT, 500 to LATE_MISS, and any other value to OTHER; for example
     * 3000 yields WAIT. The result is stored in the field, so a later change to the error code has
     * no effect unless the setter is called.
     */
    public StriveOrderResultCode getStriveOrderResultCode() {
        // A value set earlier through setStriveOrderResultCode wins over the error code, because
        // this branch only runs while the field is null.
        if (striveOrderResultCode == null) {
            switch (mErrCode) {
                case OK:
                    striveOrderResultCode = StriveOrderResultCode.SUCCESS;
                    break;
                case 2997:
                    striveOrderResultCode = StriveOrderResultCode.ORDER_CANCEL;
                    break;
                case 2998:
                    striveOrderResultCode = StriveOrderResultCode.STRIVED_ORDER;
                    break;
                case 3000:
                    striveOrderResultCode = StriveOrderResultCode.WAIT;
                    break;
                case 500:
                    striveOrderResultCode = StriveOrderResultCode.LATE_MISS;
                    break;
                default:
                    striveOrderResultCode = StriveOrderResultCode.OTHER;
                    break;
            }
        }
        return striveOrderResultCode;
    }

    /**
     * Passing null clears the cached code, so the next getter call maps it again from the error
     * code.
     */
    public void setStriveOrderResultCode(StriveOrderResultCode tenderStatusResultCode) {
        this.striveOrderResultCode = tenderStatusResultCode;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * An empty or null title becomes the localized grab_fail string and is written back into the
     * field, so the log and toString only show that text after this getter has run once.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title))
            title = BaseApplication.getAppContext().getString(com.drataro.R.string.grab_fail);

        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DiDiPushProtobuf.DriverMessageTipShowType getDriverMessageTipShowType() {
        return driverMessageTipShowType;
    }

    public void setDriverMessageTipShowType(DiDiPushProtobuf.DriverMessageTipShowType driverMessageTipShowType) {
        this.driverMessageTipShowType = driverMessageTipShowType;
    }

    public TendererInfo getMyTendererInfo() {
        return myTendererInfo;
    }

    /**
     * Null entries and entries whose name is empty are ignored, and the previous value is kept;
     * Gson writes the field directly and skips this check.
     */
    public void setMyTendererInfo(TendererInfo myTendererInfo) {
        if (myTendererInfo != null && myTendererInfo.isNormal())
            this.myTendererInfo = myTendererInfo;
    }

    public TendererInfo getCompareTendererInfo() {
        return compareTendererInfo;
    }

    public void setCompareTendererInfo(TendererInfo compareTendererInfo) {
        if (compareTendererInfo != null && compareTendererInfo.isNormal())
            this.compareTendererInfo = compareTendererInfo;
    }

    public int getPushRelation() {
        return pushRelation;
    }

    public void setPushRelation(int pushRelation) {
        this.pushRelation = pushRelation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFromGrabOrder(boolean fromGrabOrder) {
        isFromGrabOrder = fromGrabOrder;
    }

    public boolean isFromGrabOrder() {
        return isFromGrabOrder;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getExGopickTime() {
        return exGopickTime;
    }

    public void setExGopickTime(int exGopickTime) {
        this.exGopickTime = exGopickTime;
    }

    @SerializedName("isProtect")
    private int mIsProtect;

    public int getIsProtect() {
        return mIsProtect;
    }

    public void setIsProtect(int is_protect) {
        this.mIsProtect = is_protect;
    }

    @SerializedName("isTimeout")
    private int mTimeOut;

    public int getTimeOut() {
        return mTimeOut;
    }

    public void setTimeOut(int timeOut) {
        this.mTimeOut = timeOut;
    }

    /**
     * Seconds; getWiatTime multiplies the value by 1000.
     */
    @SerializedName("wait_time")
    private long mWaitTime;

    @SerializedName("query_cnt")
    private int mQueryCnt;

    @SerializedName("query_freq")
    private long mQueryFreq;

    /**
     * A positive value is in seconds and becomes milliseconds, so wait_time 5 returns 5000; zero,
     * negative or missing returns 8000.
     */
    public long getWiatTime() {

        if (mWaitTime > 0) {
            return mWaitTime * 1000;
        }

        return DEF_WAIT_TIME;
    }

    /**
     * A positive query_cnt is returned as is, so 4 gives 4; otherwise the result is 3.
     */
    public int getQueryCount() {

        if (mQueryCnt > 0) {
            return mQueryCnt;
        }
        return HTTP_QUERY_COUNT;
    }

    /**
     * query_freq 1 returns 1000; zero, negative or missing returns 2000.
     */
    public long getQueryInterval() {

        if (mQueryFreq > 0) {
            return mQueryFreq * 1000;
        }

        return HTTP_QUERY_INTERVAL;
    }

    /**
     * Builds one space-separated log line from the raw fields, so title prints as null unless
     * getTitle has filled it. The tenderer parts are added only when present, each as JSON from
     * TendererInfo.toString.
     */
    public String buildOrderStriveResultLog() {

        StringBuilder sb = new StringBuilder();
        sb.append("oid:").append(orderID).append(" ");
        sb.append("title:").append(title).append(" ");
        sb.append("text:").append(text).append(" ");
        sb.append("rstTts:").append(reason).append(" ");
        sb.append("phone:").append(phone).append(" ");
        sb.append("pushRelation:").append(pushRelation).append(" ");
        sb.append("mIsProtect:").append(mIsProtect).append(" ");
        sb.append("mIsTimeout:").append(mTimeOut).append(" ");

        TendererInfo info = getMyTendererInfo();
        if (info != null) {
            sb.append("myInfo:").append(info.toString());
        }

        TendererInfo compareInfo = getCompareTendererInfo();
        if (compareInfo != null) {
            sb.append("compareInfo:").append(compareInfo.toString());
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        // Prints the cached result code field directly, so it shows null until the getter or
        // setter has run.
        return "StriveOrderResult{" +
                "striveOrderResultCode=" + striveOrderResultCode +
                ", orderID='" + orderID + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", driverMessageTipShowType=" + driverMessageTipShowType +
                ", myTendererInfo=" + myTendererInfo +
                ", compareTendererInfo=" + compareTendererInfo +
                ", publishId='" + publishId + '\'' +
                ", pushRelation=" + pushRelation +
                ", phone='" + phone + '\'' +
                ", isFromGrabOrder=" + isFromGrabOrder +
                ", reason='" + reason + '\'' +
                ", mIsProtect=" + mIsProtect +
                ", mTimeOut=" + mTimeOut +
                ", mWaitTime=" + mWaitTime +
                '}';
    }
}
