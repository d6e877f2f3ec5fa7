/*
 * Base for announcements that rebuild their fields from a JSON string. The constructor hands that
 * string to the subclass's unpack, and pack turns the fields back into JSON under the shared KEY_
 * names. Getters and setters expose the common timing, title, portal and type fields, and the two
 * play flags track playback. When an announcement is tapped, handlePortalAction opens its URL in a
 * web view if one is set, and otherwise starts the screen chosen by the portal type.
 * isHandleProtalEvent reports whether such a tap leads anywhere besides the message center.
 */
package com.drataro.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.drataro.gui.DidiMsgActivity;
import com.drataro.gui.MyAccountActivity;
import com.drataro.gui.OperationPromoActivity;
import com.drataro.gui.OrderListActivity;
import com.drataro.gui.SettingsActivity;

public abstract class BaseAnnounce extends BaseModel {
    /**
     * Folder name under the SD card path where subclasses keep downloaded voice or image files,
     * each named by the MD5 of its URL.
     */
    public static final String ANNOUNCE_DIR = "announce";

    /**
     * JSON keys that the subclasses' pack and unpack both write and read, so both directions stay
     * in step.
     */
    protected static final String KEY_PUSH_TIME = "push_time";
    protected static final String KEY_EXPIRE_TIME = "expire_time";
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_PORTAL_TYPE = "portal_type";
    protected static final String KEY_PORTAL_URL = "portal_url";
    protected static final String KEY_MSG_TYPE = "msg_type";

    public static final int TYPE_TOP = 0;// 处理中顶部跑马灯
    public static final int TYPE_ORDER = 1;// 未完成顶部跑马灯
    public static final int TYPE_TEXT = 2;// 滚动公告
    public static final int TYPE_BROADCAST = 3;// 语音播报

    /**
     * 点击公告后的跳转类型
     */
    public static final int PORTAL_TYPE_MSG_CENTER = 1;
    public static final int PORTAL_TYPE_ORDER_LIST = 2;
    public static final int PORTAL_TYPE_ACCOUNT = 3;
    public static final int PORTAL_TYPE_ACTIVITY = 4;
    public static final int PORTAL_TYPE_SETTING = 5;

    protected long mPushTime; // 表示播放开始时间为 ： mPushTime * 1000
    protected long mExpireTime;
    protected String mTitle;
    /**
     * Stays -1 until setIndex is called; handlePortalAction passes it to the message screen as the
     * "idx" extra.
     */
    protected int mIndex = -1;
    /**
     * -1 means no portal type; the subclasses' unpack overwrites it, with 0 when the key is
     * absent.
     */
    protected int mPortalType = -1;
    protected String mPortalUrl;
    protected int mMsgType = TYPE_TOP;

    protected boolean mIsPlayed; //带时间系列播报，是否已经播报过
    public boolean mIsPlaying = false;


    /**
     * unpack runs inside this super constructor, before subclass field initializers run; a
     * subclass field with an initializer would overwrite whatever unpack stored in it.
     */
    public BaseAnnounce(String json) {
        unpack(json);
    }

    public abstract void unpack(String json);

    public abstract String pack();

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public long getPushTime() {
        return mPushTime;
    }

    public void setPushTime(long time) {
        mPushTime = time;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(long time) {
        mExpireTime = time;
    }

    public int getPortalType() {
        return mPortalType;
    }

    public void setPortalType(int type) {
        mPortalType = type;
    }

    public String getPortalUrl() {
        return mPortalUrl;
    }

    public void setPortalUrl(String url) {
        mPortalUrl = url;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int type) {
        mMsgType = type;
    }

    public boolean isPlayed() {
        return mIsPlayed;
    }

    public void setPlayed(boolean isPlayed) {
        mIsPlayed = isPlayed;
    }


    /**
     * A non-empty portal URL takes priority over the portal type. The web view opens with the
     * application context, and the passed context is used only for the activity intents.
     */
    public void handlePortalAction(Context context, boolean isMsgList) {
        if (!TextUtils.isEmpty(getPortalUrl())) {
            // url连接
            AppUtils.openWebView(BaseApplication.getAppContext(), getTitle(), getPortalUrl());
        } else {
            // 根据类型跳转
            switch (getPortalType()) {
            case PORTAL_TYPE_MSG_CENTER:
                // The message center is opened only when isMsgList is true; otherwise this portal
                // type does nothing.
                if (isMsgList) {
                    Intent msgIntent = new Intent(context, DidiMsgActivity.class);
                    msgIntent.putExtra("idx", mIndex);
                    context.startActivity(msgIntent);
                }

                break;
            case PORTAL_TYPE_ORDER_LIST:
                Intent orderIntent = new Intent(context, OrderListActivity.class);
                context.startActivity(orderIntent);
                break;
            case PORTAL_TYPE_ACCOUNT:
                Intent accountIntent = new Intent(context, MyAccountActivity.class);
                context.startActivity(accountIntent);
                break;
            case PORTAL_TYPE_ACTIVITY:
                Intent activityIntent = new Intent(context, OperationPromoActivity.class);
                context.startActivity(activityIntent);
                break;
            case PORTAL_TYPE_SETTING:
                Intent settingIntent = new Intent(context, SettingsActivity.class);
                context.startActivity(settingIntent);
                break;
            // Unknown types, including the -1 default, start nothing.
            default:
                break;
            }
        }
    }

    //是否有网页或消息中心以外的跳转需要处理
    public boolean isHandleProtalEvent() {
        // False only when there is no URL and the type is unset (<= 0) or is the message center.
        // For example, an empty URL with type 2 gives true, an empty URL with type 1 or -1 gives
        // false, and any URL gives true.
        return !(TextUtil.isEmpty(getPortalUrl()) &&
                (getPortalType() <= 0 || getPortalType() == PORTAL_TYPE_MSG_CENTER));
    }
}
