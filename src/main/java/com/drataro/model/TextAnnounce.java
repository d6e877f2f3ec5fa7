/*
 * Text announcement that round-trips through JSON. pack writes the inherited push and expire
 * times, title, portal type and URL, and message type, plus this class's content, URL, TTS flag
 * and opened flag. unpack reads the same keys back with defaults. isUrlOpened counts an
 * announcement without a URL as opened and writes that back into the flag.
 */
package com.drataro.model;

import android.text.TextUtils;

import com.garvidor.didi.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TextAnnounce extends BaseAnnounce {

    /**
     * These keys are shared by pack and unpack; renaming one makes previously packed strings lose
     * that field.
     */
    private static final String KEY_CONTENT = "content";
    private static final String KEY_URL = "url";
    private static final String KEY_TTS = "tts";
    private static final String KEY_URL_OPENED = "url_opened";

    // 公告内容
    private String mContent;
    // 跳转页面
    private String mUrl;
    /**
     * Becomes true when unpack finds no tts key.
     */
    private boolean mTTS;

    // 是否点击打开过url，没有url时视为已打开
    private boolean mIsUrlOpened = false;

    public TextAnnounce(String json) {
        super(json);
    }

    @Override
    public String pack() {
        JSONObject json = new JSONObject();

        try {
            // putOpt skips null values, so a null title or URL is left out, and unpack then reads
            // it back as an empty string through optString.
            json.putOpt("push_time", mPushTime);
            json.putOpt("expire_time", mExpireTime);
            json.putOpt("title", mTitle);
            json.putOpt("portal_type", mPortalType);
            json.putOpt("portal_url", mPortalUrl);
            json.putOpt(KEY_CONTENT, mContent);
            json.putOpt(KEY_URL, mUrl);
            json.putOpt(KEY_TTS, mTTS);
            json.putOpt("msg_type", mMsgType);
            json.putOpt(KEY_URL_OPENED, mIsUrlOpened);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public void unpack(String json) {
        // Null or empty input leaves every field unchanged, and malformed JSON fails in the
        // JSONObject constructor before any field is assigned.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                mPushTime = jsonObject.optLong("push_time");
                mExpireTime = jsonObject.optLong("expire_time");
                mTitle = jsonObject.optString("title");
                mPortalType = jsonObject.optInt("portal_type");
                mPortalUrl = jsonObject.optString("portal_url");
                mContent = jsonObject.optString(KEY_CONTENT);
                mUrl = jsonObject.optString(KEY_URL);
                // Missing keys fall back to defaults: tts to true, msg_type to 0, url_opened to
                // false.
                mTTS = jsonObject.optBoolean(KEY_TTS, true);
                mMsgType = jsonObject.optInt("msg_type", 0);
                mIsUrlOpened = jsonObject.optBoolean(KEY_URL_OPENED, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public boolean isTTS() {
        return mTTS;
    }

    public void setTTS(boolean mTTS) {
        this.mTTS = mTTS;
    }

    public void setUrlOpened(boolean mIsUrlOpened) {
        this.mIsUrlOpened = mIsUrlOpened;
    }

    /**
     * Side effect: an empty URL sets the opened flag to true, so a later pack stores url_opened as
     * true.
     */
    public boolean isUrlOpened() {
        if (TextUtil.isEmpty(mUrl)) {
            setUrlOpened(true);
        }

        return mIsUrlOpened;
    }
}
