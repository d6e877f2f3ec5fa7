/*
 * Loads remote images into ImageViews through Volley's ImageLoader, backed by its own request
 * queue and a disk cache of compressed bitmaps. A single instance is created lazily from the
 * application context. The getImage overloads reject empty or non-network URLs up front, tag the
 * view with its URL, and hand a DefaultImageListener to ImageLoader. That listener holds the view
 * weakly and ignores replies whose URL no longer matches the view's tag.
 */
package com.drataro.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.drataro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 图片下载器
 */
public class WalleImageLoader extends ImageLoader {

    private static WalleImageLoader sInstance;

    private Context mContext;

    /**
     * The method is synchronized so two first calls cannot build two instances. The application
     * context is used because the static instance keeps it, and keeping an Activity would hold
     * that Activity in memory.
     */
    public static synchronized WalleImageLoader getInstance(Context context) {
        if (null == sInstance) {
            context = context.getApplicationContext();
            // newRequestQueue builds and starts a new queue just for this loader, and the bitmap
            // cache lives in the app's cache directory.
            sInstance = new WalleImageLoader(context, Volley
                    .newRequestQueue(context), new DiskBitmapCache(context
                    .getCacheDir()));
        }
        return sInstance;
    }

    private WalleImageLoader(Context context, RequestQueue queue,
                             ImageCache imageCache) {
        super(queue, imageCache);
        this.mContext = context;
    }

    public void getImage(String url, final ImageView imageView, int defautResId) {
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            imageView.setImageResource(defautResId);
            return;
        }

        // The tag lets the listener drop a late reply after the view has been given another URL,
        // as happens when list rows are reused.
        imageView.setTag(url);
        get(url, new DefaultImageListener(mContext, imageView, defautResId));
    }

    public void getImage(String url, final ImageView imageView,
                         int defaultImageResId, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            imageView.setImageResource(defaultImageResId);
            return;
        }

        imageView.setTag(url);
        get(url, new DefaultImageListener(mContext, imageView,
                defaultImageResId), maxWidth, maxHeight);
    }

    public void getImage(String url, ImageListener imageListener) {
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            // The error is delivered synchronously, before this method returns, with the
            // invalid_url string as its message.
            imageListener.onErrorResponse(new VolleyError(mContext
                    .getResources().getString(R.string.invalid_url)));
            return;
        }

        get(url, imageListener);
    }

    public static class DefaultImageListener implements ImageListener {

        Context mContext;
        int mDefaultResId;
        /**
         * A weak reference lets a pending request run without keeping a discarded view in memory.
         * Once the view is collected, both callbacks do nothing.
         */
        WeakReference<ImageView> mImageView;

        public DefaultImageListener(Context context, ImageView imageView,
                                    int defaultImage) {
            mContext = context;
            mImageView = new WeakReference<ImageView>(imageView);
            mDefaultResId = defaultImage;
        }

        @Override
        public void onResponse(ImageContainer response, boolean isImmediate) {
            if (null == mImageView.get()) {
                return;
            }
            ImageView view = mImageView.get();
            Object tag = view.getTag();
            // A view without a tag accepts any reply, while one tagged with a different URL is
            // left unchanged.
            if (null != tag && !tag.equals(response.getRequestUrl())) {
                return;
            }
            if (null != response.getBitmap()) {
                view.setImageBitmap(response.getBitmap());
            } else {
                // ImageLoader calls back at once with a null bitmap when the image is not cached,
                // so the default image serves as a placeholder until the real one arrives.
                view.setImageResource(mDefaultResId);
            }
            return;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (null == mImageView.get()) {
                return;
            }
            mImageView.get().setImageResource(mDefaultResId);
            return;
        }
    }

    public static class DiskBitmapCache extends DiskBasedCache implements
            ImageLoader.ImageCache {

        /** Default maximum disk usage in bytes */
        private static final int MAX_CACHE_SIZE = (100 * 1024 * 1024);

        /**
         * The limit is 100 × 1024 × 1024 = 104,857,600 bytes, and DiskBasedCache prunes entries
         * once the total would exceed it.
         */
        public DiskBitmapCache(File rootDirectory) {
            super(rootDirectory, MAX_CACHE_SIZE);
        }

        @Override
        public Bitmap getBitmap(String url) {

            Cache.Entry requestedItem = get(url);

            if (requestedItem == null)
                return null;

            // A miss returns null, which makes ImageLoader fetch from the network. BitmapFactory
            // also returns null for bytes it cannot decode.
            return BitmapFactory.decodeByteArray(requestedItem.data, 0,
                    requestedItem.data.length);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // Only data is filled in, and the other Cache.Entry fields keep their defaults.
            Entry entry = new Cache.Entry();
            entry.data = convertBitmapToBytes(bitmap);
            put(url, entry);
        }

        public byte[] convertBitmapToBytes(Bitmap source) {
            // 以压缩格式存储，getBitmap 中才能用 BitmapFactory 解码
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail at the cost of size. JPEG has no alpha channel, so
            // transparent pixels are not preserved.
            source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return baos.toByteArray();
        }
    }

}
