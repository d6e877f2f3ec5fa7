// Stand-in for the Tencent map SDK (a renderer): a marker keeps its position, icon, angle and
// info-window state as fields. A shown info window is the adapter's own View, put into the
// MapView (a FrameLayout) so it is part of the screen; nothing is drawn.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.List;

public class Marker {
    private final TencentMap mMap;
    private final List<Object> mOverlays;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private final float mAnchorU;
    private final float mAnchorV;
    private float mRotateAngle;
    private boolean mInfoWindowEnable = true;
    private View mInfoView;
    private boolean mInfoWindowShown;

    /** Made by TencentMap.addMarker, which keeps it in the map's overlay list. */
    public Marker(TencentMap map, List<Object> overlays, MarkerOptions options) {
        mMap = map;
        mOverlays = overlays;
        mPosition = options.position;
        mIcon = options.icon;
        mAnchorU = options.anchorU;
        mAnchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void setRotateAngle(float angle) {
        mRotateAngle = angle;
    }

    public void setInfoWindowEnable(boolean enable) {
        mInfoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    public boolean isInfoWindowEnable() {
        return mInfoWindowEnable;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    /** Asks the map's InfoWindowAdapter for the window (or its contents); does nothing when disabled. */
    public void showInfoWindow() {
        if (!mInfoWindowEnable || !mOverlays.contains(this)) {
            return;
        }
        TencentMap.InfoWindowAdapter adapter = mMap.getInfoWindowAdapter();
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        if (view != mInfoView) {
            detachInfoView();
        }
        mInfoView = view;
        ViewGroup mapView = mMap.getMapView();
        if (view != null && view.getParent() != mapView) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mapView.addView(view);
        }
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        detachInfoView();
        mInfoView = null;
        mInfoWindowShown = false;
    }

    public void remove() {
        hideInfoWindow();
        mOverlays.remove(this);
    }

    private void detachInfoView() {
        if (mInfoView != null && mInfoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mInfoView.getParent()).removeView(mInfoView);
        }
    }

    @Override
    public String toString() {
        return "Marker(" + mPosition + ", " + mIcon + ", angle " + mRotateAngle + ")";
    }
}
