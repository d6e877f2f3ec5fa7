package com.drataro.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.Constant;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares a web page to WeChat, to a chat or to the friend circle, with a thumbnail taken from
 * an image URL.
 */
public class WeiXinShare {
    private static final int THUMB_SIZE = 150;
    private static WeiXinShare sInstance;
    private IWXAPI mApi;

    public static synchronized WeiXinShare getInstance() {
        if (sInstance == null) {
            sInstance = new WeiXinShare();
        }
        return sInstance;
    }

    /**
     * @return the WeChat API, registered under the app id.
     */
    public IWXAPI init(Activity activity) {
        return getApi(activity);
    }

    /**
     * @return whether WeChat can take a share.
     */
    public boolean checkVisonWX() {
        return getApi(BaseApplication.getAppContext()).isWXAppInstalled();
    }

    /**
     * The thumbnail is fetched off the calling thread, then the page is sent.
     */
    public void sendWebToWX(Activity activity, final String title, final String descript, final String url,
            final String imageUrl, final boolean isFriendCircle) {
        final IWXAPI api = getApi(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = descript;
                msg.thumbData = loadThumb(imageUrl);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = isFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        }).start();
    }

    private synchronized IWXAPI getApi(Context context) {
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constant.APP_ID);
            mApi.registerApp(Constant.APP_ID);
        }
        return mApi;
    }

    /**
     * @return the image scaled to THUMB_SIZE as JPEG bytes, or null when there is none.
     */
    private static byte[] loadThumb(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
