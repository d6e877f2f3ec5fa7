/*
 * Top announcement stored as JSON. pack writes only the inherited push and expire times plus
 * content, and unpack reads those same three keys back. Other inherited fields, such as title or
 * message type, are therefore not kept through a pack and unpack cycle. Null or empty input to
 * unpack leaves the fields unchanged, and a parse error is only printed.
 */
package com.drataro.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TopAnnounce extends BaseAnnounce {

    private static final String KEY_CONTENT = "content";

    private String mContent;

    public TopAnnounce(String json) {
        super(json);
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    @Override
    public String pack() {
        JSONObject json = new JSONObject();

        try {
            json.putOpt("push_time", mPushTime);
            json.putOpt("expire_time", mExpireTime);
            json.putOpt(KEY_CONTENT, mContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public void unpack(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                mPushTime = jsonObject.optLong("push_time");
                mExpireTime = jsonObject.optLong("expire_time");
                mContent = jsonObject.optString(KEY_CONTENT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
