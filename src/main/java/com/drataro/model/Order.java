/*
 * Holds one order as Gson reads it from server JSON, where annotated fields take the given keys
 * and unannotated ones are matched by their Java names. Several getters fill in a missing value on
 * first read and store it back: pay status text, total fee ("0") and the go-pick time fallback.
 * Display text is read from string resources through the application context. Two orders are equal
 * when they share an order id, and toJson refuses to serialize an order with no id.
 */
package com.drataro.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.drataro.R;
import com.drataro.config.ServerConfig;

import java.util.List;

public class Order extends BaseModel {
    // 输入类型
    public static final int INPUT_VOICE = 0;
    public static final int INPUT_TEXT = 1;

    // 支付类型
    public static final int PAYTYPE_ONLINE = 1;
    public static final int PAYTYPE_OFFLINE = 2;

    // 订单支付状态
    public static final int PAYSTATUS_NONPAY = 0;
    public static final int PAYSTATUS_PAID = 1;

    // 支付详情
    @SerializedName("order_paystate")
    public int mPayStatus;
    /**
     * Server-supplied label; when it is empty, getPayStatusText fills it from resources and caches
     * it here.
     */
    @SerializedName("paystate_str")
    public String mPayStatusTxt;
    // 车费
    @SerializedName("total")
    private String mTotalFee;
    // 基础费用
    @SerializedName("base_cost")
    public String mBasicFee;
    // 修改后的车费增量
    @SerializedName("up_cost")
    public String mFloatingFee;
    // 详细的费用信息
    @SerializedName("fee_infos")
    public List<OrderFeeItem> mFeeInfos;
    @SerializedName("driver_subsidy_money")
    public String mSubSideMoney;
    // 支付类型
    @SerializedName("order_paytype")
    public int mPayType;
    // 是否提交支付争议
    @SerializedName("pay_dissent")
    public int mPayDissent = 0;

    public double mEndLat;
    public double mEndLng;
    public long mEndTime;
    public long mFinishTime;

    public static final int TYPE_INVALID = -1;

    public static final int SENDTYPE_ASSIGN = 1;
    public static final int SENDTYPE_GRAB = 2;
    public static final int SENDTYPE_QR_SCAN = 3;

    public static final int TIMETYPE_INSTANT = 0;
    public static final int TIMETYPE_PREORDER = 1;

    // 订单状态
    public static final int STATUS_INVALID = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_WAIT_RESPONSE = 1;
    public static final int STATUS_PROCESSING = 2;
    public static final int STATUS_CANCEL = 3;
    public static final int STATUS_SUCCESS = 4;
    public static final int STATUS_PASSENGER_BREAK = 5;
    public static final int STATUS_DRIVER_BREAK = 6;
    public static final int STATUS_FAIL = 7;

    // 乘客电话
    @SerializedName("passenger_phone")
    public String mPassengerPhone;
    // 订单ID
    @SerializedName("order_id")
    public String mOrderId;
    // 语音输入类型，0为语音，1为文字文本
    public int mInput = 1;

    /**
     * Starts as STATUS_INVALID, so when the JSON has no "state" key isValid() stays false.
     */
    @SerializedName("state")
    public int mStatus = STATUS_INVALID;

    // 订单生成类型  1：指派单； 2：抢单； 3：扫码
    @SerializedName("order_sendtype")
    public int mSendType;
    public String mDistPasnger;
    @SerializedName("create_time")
    public String mCreatedTime;

    // 预约时间类型 1：预约单  0:即使单
    @SerializedName("order_timetype")
    public int mTimeType;
    // 开始时间
    @SerializedName("start_time")
    public long mStartTime;
    // 抢单时间
    public long mStriveTime;

    // 取消原因
    @SerializedName("cancel_text")
    public String mCancelTxt;
    // 取消原因种类
    public int mCancelType;
    // 客服投诉内容
    @SerializedName("complaint_txt")
    public String mComplaintTxt;
    // 投诉类型
    public int mComplaintType;

    // 起始位置
    // 经度
    @SerializedName("start_lng")
    public double mFromLng;
    // 纬度
    @SerializedName("start_lat")
    public double mFromLat;
    // 简单的名称
    @SerializedName("start_name")
    public String mFromName;
    // 详细地址
    @SerializedName("start_address")
    public String mFromAddr;

    // 终点位置
    // 经度
    @SerializedName("dest_lng")
    public double mToLng;
    // 纬度
    @SerializedName("dest_lat")
    public double mToLat;
    //简单的名称
    @SerializedName("dest_name")
    public String mToName;
    //详细地址
    @SerializedName("dest_address")
    public String mToAddr;

    // 评价内容
    public String mCommentTxt;
    public String mExtraInfo;
    public double mCommentLevel;

    // 音频文件路径
    public String mAudioUrl;

    // 播放语音文本
    public String mPlayText;

    // 乘客备注信息
    public String mMsg;

    // 车型级别
    public String mCarLevel;


    public boolean isArrived;

    public int mSendNum;
    @SerializedName("gopick_time")
    public int mGopickTime;
    public String mTipKey;
    public double mTip;
    public double mBonus;

    public int mPushRelation;


    // 隐私号状态
    public int isPhoneExpired = 0;
    public int isPhoneProteced = 0;

    public boolean isValid() {
        return mStatus != STATUS_INVALID;
    }

    /**
     * Only pay codes 0 and 1 get a resource string, and the result is cached in mPayStatusTxt, so
     * a later change to mPayStatus does not change the text. Any other code returns the empty or
     * null value unchanged.
     */
    public String getPayStatusText() {
        if (TextUtils.isEmpty(mPayStatusTxt)) {
            Context context = BaseApplication.getAppContext();
            switch (mPayStatus) {
                case PAYSTATUS_NONPAY:
                    mPayStatusTxt = context.getString(R.string.paystatus_nonpay);
                    break;
                case PAYSTATUS_PAID:
                    mPayStatusTxt = context.getString(R.string.paystatus_paid);
                    break;
                default:
                    break;
            }
        }
        return mPayStatusTxt;
    }

    /**
     * Passenger break, driver break and failure all show as canceled. STATUS_INIT,
     * STATUS_WAIT_RESPONSE, STATUS_CANCEL and STATUS_INVALID all fall to the exception text.
     */
    public String getStatusForShow() {
        String statusText;
        Context context = BaseApplication.getAppContext();
        switch (mStatus) {
            case STATUS_PASSENGER_BREAK:
            case STATUS_DRIVER_BREAK:
            case STATUS_FAIL:
                statusText = context.getString(R.string.order_status_canceled);
                break;
            case STATUS_PROCESSING:
                statusText = context.getString(R.string.order_status_processing);
                break;
            case STATUS_SUCCESS:
                // On a successful order, a submitted pay dispute takes the place of the pay status
                // text.
                if (isPayDissent()) {
                    statusText = context.getString(R.string.paystatus_dissent);
                } else {
                    statusText = getPayStatusText();
                }
                break;
            default:
                statusText = context.getString(R.string.order_status_exceptioin);
                break;
        }
        return statusText;
    }

    /**
     * A null or empty fee is replaced by "0" and stored, so callers always get a parseable string.
     */
    public String getTotalFee() {
        if (TextUtil.isEmpty(mTotalFee)) {
            mTotalFee = "0";
        }
        return mTotalFee;
    }

    /**
     * True only for text that parses to a number AppUtils.numberEquals does not treat as zero. For
     * example "12.5" gives true, while "0.00", "", null or "abc" give false, and parse errors are
     * swallowed.
     */
    public static boolean isFeeValid(String fee) {
        boolean isValid = false;
        try {
            if (!TextUtil.isEmpty(fee)) {
                isValid = !AppUtils.numberEquals(Double.parseDouble(fee), 0.0);
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    // 是否提交了支付争议
    public boolean isPayDissent() {
        return mPayDissent == 1;
    }

    public int getGopickTime() {
        // A go-pick time of zero or less means the server sent none, so the default from
        // ServerConfig is used.
        return mGopickTime <= 0 ? ServerConfig.getInstance().getDefaultGoPickTime() : mGopickTime;
    }

    /**
     * 是否已经接单
     */
    public boolean isOngoing() {
        return mStatus == Order.STATUS_PROCESSING;
    }

    public boolean isFinished() {
        return isFinish(mStatus);
    }

    /**
     * Statuses 4, 5, 6 and 7 count as finished. STATUS_CANCEL (3) is not in this set.
     */
    public static boolean isFinish(int status) {
        boolean isFinish = false;
        switch (status) {
            case STATUS_SUCCESS:
            case STATUS_PASSENGER_BREAK:
            case STATUS_DRIVER_BREAK:
            case STATUS_FAIL:
                isFinish = true;
                break;
            default:
                break;
        }
        return isFinish;
    }

    /**
     * Times are stored in seconds and returned in milliseconds. A pre-order uses its scheduled
     * start. Otherwise the later of start and strive time is used, e.g. start 1000 and strive 1005
     * give 1005000.
     */
    public long getStartTime() {
        if (mTimeType == TIMETYPE_PREORDER) {
            return mStartTime * 1000;//预约单用开始时间
        }
        return Math.max(mStartTime, mStriveTime) * 1000;
    }

    public int mGrabForbidTime = 3;// 抢单禁止时间
    public int mMaxGrabTime = 20;

    /**
     * Only the order id is compared. A non-Order argument throws ClassCastException inside the try
     * and yields false, as does null. An order whose id is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEuqal = false;
        try {
            Order order = (Order) o;
            if (order != null && order.mOrderId != null) {
                isEuqal = order.mOrderId.equals(mOrderId);
            }
        } catch (Exception e) {

        }
        return isEuqal;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, with 0 for a null id.
        return mOrderId == null ? 0 : mOrderId.hashCode();
    }


    public static String getShowValue(double value) {
        return getShowValue(value, 2);
    }

    /**
     * Rounds to frac places, or to 2 when frac is negative, then drops a zero fraction. For
     * example 3.0 gives "3" and 3.5 gives "3.5".
     */
    public static String getShowValue(double value, int frac) {
        value = AppUtils.round(value, frac < 0 ? 2 : frac);
        int intPart = (int) value;
        return value == intPart ? String.valueOf(intPart) : String.valueOf(value);
    }

    @Override
    public String toJson() {
        // Orders without an id serialize to null instead of JSON.
        return TextUtil.isEmpty(mOrderId) ? null : super.toJson();
    }

    /**
     * Returns null for empty input and for JSON Gson cannot parse. A parse error is only printed.
     */
    public static Order fromJson(String json) {
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        Order order = null;
        try {
            Gson gson = new Gson();
            order = gson.fromJson(json, Order.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Order fee item
     */
    public static class OrderFeeItem {
        /**
         * One entry of the "fee_infos" breakdown; Gson fills label and cost under these field
         * names.
         */
        public String label;
        public String cost;
    }

}
