/*
 * Carries an order notice: the order id, order time, a last-notice flag and from/to strings, on
 * top of the push time, expiry, title and portal type it inherits. pack writes all of these into a
 * JSON string and unpack reads the same keys back, so a packed string can be restored by unpack.
 */
package com.drataro.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAnnounce extends BaseAnnounce {

    /**
     * Key names shared by pack and unpack; changing one on one side only breaks the round trip.
     */
    private static final String KEY_OID = "oid";
    private static final String KEY_ORDER_TIME = "order_time";
    private static final String KEY_LAST_NOTICE = "last_notice";
    private static final String KEY_FROM = "from";
    private static final String KEY_TO = "to";

    private String mOid;
    private long mOrderTime;
    private boolean mLastNotice;
    private String mFrom;
    private String mTo;

    public OrderAnnounce(String message) {
        super(message);
    }

    @Override
    public String pack() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("push_time", mPushTime);
            object.putOpt("expire_time", mExpireTime);
            object.putOpt("title", mTitle);
            object.putOpt("portal_type", mPortalType);
            object.putOpt(KEY_OID, mOid);
            object.putOpt(KEY_ORDER_TIME, mOrderTime);
            object.putOpt(KEY_LAST_NOTICE, mLastNotice);
            object.putOpt(KEY_FROM, mFrom);
            object.putOpt(KEY_TO, mTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void unpack(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                mPushTime = object.optLong("push_time");
                mExpireTime = object.optLong("expire_time");
                mTitle = object.optString("title");
                mPortalType = object.optInt("portal_type");
                mOid = object.optString(KEY_OID);
                mOrderTime = object.optLong(KEY_ORDER_TIME);
                mLastNotice = object.optBoolean(KEY_LAST_NOTICE, false);
                mFrom = object.optString(KEY_FROM);
                mTo = object.optString(KEY_TO);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getOrderId() {
        return mOid;
    }

    public void setOrderId(String oid) {
        mOid = oid;
    }

    public long getOrderTime() {
        return mOrderTime;
    }

    public void setOrderTime(long orderTime) {
        mOrderTime = orderTime;
    }

    public boolean isLastNotice() {
        return mLastNotice;
    }

    public void setLastNotice(boolean isLast) {
        mLastNotice = isLast;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }
}
