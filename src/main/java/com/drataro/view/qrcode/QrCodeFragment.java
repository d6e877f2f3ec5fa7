/*
 * Shows a driver's QR code image, loaded from a URL on the driver account through
 * WalleImageLoader, with a loading frame over it while the request runs. initShowQrCode must
 * supply a non-null account before onActivityCreated triggers the first load, because
 * loadQrCodeImage reads the account directly. The listener it builds hides the loading frame on
 * the first real bitmap or on an error. mIsLoading keeps refreshQrCodeImage from starting a second
 * request while one is still running.
 */
package com.drataro.view.qrcode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.model.DriverAccount;
import com.drataro.net.WalleImageLoader;

/**
 * 二维码界面
 *
 */
public class QrCodeFragment extends Fragment {

    private ImageView mImgQrCode; //二维码的图片
    private View mLoading; //正在加载
    /**
     * Set by showLoading and cleared only by the listener through closeLoading, so a request that
     * never calls back blocks later refreshes.
     */
    private boolean mIsLoading; //正在加载
    private ImageLoader.ImageListener listener;

     private View mContentView;
    private Context mContext;
    private DriverAccount mDriverAccount;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.qrcode_center_layout, container, false);
        mImgQrCode = (ImageView) mContentView.findViewById(R.id.img_qr);
        mLoading=mContentView.findViewById(R.id.loading_frame_qr_code);
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadQrCodeImage();
    }

     /**
     * 初始化图片加载
     */
    public void initShowQrCode(Context context, DriverAccount driverAccount) {
        // A null account leaves the earlier account and listener in place. The listener binds to
        // the current mImgQrCode and activity, so this call has to come after onCreateView to
        // target the displayed image.
        if (driverAccount != null) {
            mDriverAccount = driverAccount;
            mContext=context;
            listener = new ExDefaultListener(getActivity(), mImgQrCode) {
                @Override
                void onLoadImage(boolean isSuccess) {
                    if (!isSuccess) {
                        ToastHelper.getInstance().showShort(R.string.sign_in_failed);
                    }
                    closeLoading();
                }
            };
        }
    }


    /**
     * 加载二维码图片
     *
     */
    public void loadQrCodeImage() {
        // An empty URL skips the request and leaves the loading frame in its current state.
        if (!TextUtils.isEmpty(mDriverAccount.qrCodeUrl)) {
            showLoading();
            WalleImageLoader.getInstance(mContext).getImage(mDriverAccount.qrCodeUrl, listener);
        }
    }

    /**
     * 刷新图片
     */
    public void refreshQrCodeImage() {
        // Skips the reload while a request is still running, so repeated refresh taps do not queue
        // duplicate loads.
        if (!mIsLoading) {
            loadQrCodeImage();
        }
    }

    /**
     * 显示进度条
     */
    private void showLoading() {
        mIsLoading = true;
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭进度条
     */
    private void closeLoading() {
        mIsLoading = false;
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    private static abstract class ExDefaultListener extends
            WalleImageLoader.DefaultImageListener {

        public ExDefaultListener(Context context, ImageView imageView) {
            super(context, imageView, 0);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley also calls this synchronously with isImmediate true, where the bitmap may be
            // null. That call does not count as a result and keeps loading open.
            super.onResponse(response, isImmediate);
            if (isImmediate && response.getBitmap() == null) {
                return;
            }
            // Reached for a bitmap delivered later from the network or an immediate hit from the
            // cache, and either way the image counts as loaded.
            onLoadImage(true);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // An error shows the failure toast through onLoadImage(false) and closes the loading
            // frame.
            onLoadImage(false);
        }

        abstract void onLoadImage(boolean isSuccess);
    }
}
