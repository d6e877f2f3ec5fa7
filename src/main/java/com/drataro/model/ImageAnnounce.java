/*
 * Announcement made of a text, a link URL and an image. The text fields travel as JSON, while the
 * image is stored separately. pack writes the image as a PNG to a file named by the MD5 of the
 * URL, and unpack decodes that file again, so the image can only be found once the URL is known.
 * The message type is neither packed nor unpacked, so it stays TYPE_TOP unless it is set.
 */
package com.drataro.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class ImageAnnounce extends BaseAnnounce {
    private static final String KEY_CONTENT = "content";
    private static final String KEY_URL = "url";

    // 文字LOGO播报
    private Bitmap mImage;
    private String mContent;
    private String mUrl;

    public ImageAnnounce(String json) {
        super(json);
    }

    @Override
    public String pack() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt(KEY_PUSH_TIME, mPushTime);
            obj.putOpt(KEY_EXPIRE_TIME, mExpireTime);
            obj.putOpt(KEY_TITLE, mTitle);
            obj.putOpt(KEY_PORTAL_TYPE, mPortalType);
            obj.putOpt(KEY_PORTAL_URL, mPortalUrl);
            obj.putOpt(KEY_CONTENT, mContent);
            obj.putOpt(KEY_URL, mUrl);

            // Saving the image is a side effect of packing, and the JSON never holds the image
            // itself.
            if (mImage != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                mImage.compress(Bitmap.CompressFormat.PNG, 100, os);
                IOUtil.saveFile(AppUtils.getSDCardPath() + getImageFileName(), new ByteArrayInputStream(os.toByteArray()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public void unpack(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                mPushTime = obj.optLong(KEY_PUSH_TIME);
                mExpireTime = obj.optLong(KEY_EXPIRE_TIME);
                mTitle = obj.optString(KEY_TITLE);
                mPortalType = obj.optInt(KEY_PORTAL_TYPE);
                mPortalUrl = obj.optString(KEY_PORTAL_URL);
                mContent = obj.optString(KEY_CONTENT);
                mUrl = obj.optString(KEY_URL);

                // Runs after mUrl is read, because the file name depends on it; a missing file
                // leaves the image null.
                mImage = DriverPhotoLoader.decodeDriverPhoto(getImageFileName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void setImage(Bitmap image) {
        mImage = image;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    private String getImageFileName() {
        // Relative path announce/<MD5 of URL>; both pack and DriverPhotoLoader prefix it with the
        // SD card path.
        return ANNOUNCE_DIR + File.separator + MD5.md5(mUrl);
    }
}
