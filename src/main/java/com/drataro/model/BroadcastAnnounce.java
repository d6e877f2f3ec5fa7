/*
 * Announcement that carries a voice URL for spoken broadcast. It is packed to and unpacked from
 * JSON using the base keys plus voice_url. Its audio bytes live in a file named by the MD5 of the
 * voice URL, so the URL must be known before the voice data is saved or read.
 */
package com.drataro.model;

import android.text.TextUtils;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastAnnounce extends BaseAnnounce {
    private static final String KEY_VOICE_URL = "voice_url";
    // 语音播报
    private String mVoiceUrl;

    public BroadcastAnnounce(String json) {
        super(json);
    }

    @Override
    public String pack() {
        // putOpt skips null values, so an unset title, portal URL or voice URL is left out of the
        // JSON; the numeric fields are always written.
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt(KEY_PUSH_TIME, mPushTime);
            obj.putOpt(KEY_EXPIRE_TIME, mExpireTime);
            obj.putOpt(KEY_TITLE, mTitle);
            obj.putOpt(KEY_PORTAL_TYPE, mPortalType);
            obj.putOpt(KEY_PORTAL_URL, mPortalUrl);
            obj.putOpt(KEY_VOICE_URL, mVoiceUrl);
            obj.putOpt(KEY_MSG_TYPE, mMsgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public void unpack(String json) {
        // An empty string leaves every field at its default, and an unparsable string is only
        // logged and leaves them as well.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                mPushTime = obj.optLong(KEY_PUSH_TIME);
                mExpireTime = obj.optLong(KEY_EXPIRE_TIME);
                // optString yields "" for a missing key and optInt yields 0, so an absent
                // portal_type replaces the -1 default with 0.
                mTitle = obj.optString(KEY_TITLE);
                mPortalType = obj.optInt(KEY_PORTAL_TYPE);
                mPortalUrl = obj.optString(KEY_PORTAL_URL);
                mVoiceUrl = obj.optString(KEY_VOICE_URL);
                // msg_type falls back to TYPE_TOP when it is absent.
                mMsgType = obj.optInt(KEY_MSG_TYPE, TYPE_TOP);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setVoiceData(byte[] voice) {
        // Null or empty data writes nothing and keeps any earlier file.
        if (voice != null && voice.length != 0) {
            IOUtil.saveFile(getVoiceFileName(), new ByteArrayInputStream(voice));
        }
    }

    public byte[] getVoiceData() {
        return IOUtil.readFileToByte(getVoiceFileName());
    }

    public String getVoiceUrl() {
        return mVoiceUrl;
    }

    public void setVoiceUrl(String url) {
        mVoiceUrl = url;
    }

    private String getVoiceFileName() {
        // Creates the announce folder on each call, then returns the SD path plus "announce/" plus
        // the MD5 of the voice URL.
        String dir = AppUtils.getSDCardPath() + ANNOUNCE_DIR + File.separator;
        IOUtil.mkDir(dir);
        return dir + MD5.md5(mVoiceUrl);
    }
}
