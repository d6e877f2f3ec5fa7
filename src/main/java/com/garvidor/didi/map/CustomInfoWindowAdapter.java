/*
 * Supplies one reused info-window view for Tencent map markers: update stores text, and each
 * getInfoWindow call renders that text into the view.
 */
package com.garvidor.didi.map;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvidor.didi.util.TextUtil;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.drataro.R;

class CustomInfoWindowAdapter implements TencentMap.InfoWindowAdapter {

    /**
     * Inflated once and returned for every marker, so all markers show the last text passed to
     * update.
     */
    private final View mContentView;
    private TextView mTxtTitle;
    private TextView mTxtDesc;

    CustomInfoWindowAdapter(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.custom_info_contents,
                null);
        mTxtTitle = (TextView) mContentView.findViewById(R.id.title);
        mTxtDesc = (TextView) mContentView.findViewById(R.id.content);
    }

    private SpannableString mTitle;
    private String mDesp;

    CustomInfoWindowAdapter(Context context, SpannableString title, String desp) {
        this(context);
        update(title, desp);
    }

    /**
     * Only stores the values; the views change on the next render.
     */
    public void update(SpannableString title, String desp) {
        mTitle = title;
        mDesp = desp;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        render();
        return mContentView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // No separate contents view; the whole window comes from getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindowPressState(Marker marker) {
        return null;
    }


    private void render() {
        // A null title clears any earlier title left in the reused view.
        if (mTitle != null) {
            mTxtTitle.setText(mTitle);
        } else {
            mTxtTitle.setText("");
        }
        // GONE takes an empty description out of the layout; VISIBLE is set again otherwise
        // because the view is reused.
        if (TextUtil.isEmpty(mDesp)) {
            mTxtDesc.setVisibility(View.GONE);
        } else {
            mTxtDesc.setText(mDesp);
            mTxtDesc.setVisibility(View.VISIBLE);
        }
    }
}
