// Stand-in for the Tencent map SDK (a renderer): keeps the camera, markers, lines, layers and
// settings as plain fields and draws nothing. Camera moves take effect at once; their callback
// and the gesture listener's onMapStable run on the next turn of the main looper, as when an
// animation ends.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);

        View getInfoWindowPressState(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Markers and polylines on the map, in the order they were added. */
    private final List<Object> mOverlays = new ArrayList<Object>();
    /** A map opens on Beijing until the app moves the camera. */
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90, 116.40), 11f, 0f, 0f);
    private boolean mMyLocationEnabled;
    private boolean mTrafficEnabled;
    private boolean mLogoVisible = true;
    private int mLogoAnchor;
    private float mLogoMarginRate;
    private float mNaviFixingX = 0.5f;
    private float mNaviFixingY = 0.5f;
    private OnMarkerClickListener mMarkerClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    TencentMapGestureListener mGestureListener;

    TencentMap(MapView mapView) {
        mMapView = mapView;
    }

    public MapView getMapView() {
        return mMapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setLogoMarginRate(int anchor, float rate) {
        mLogoAnchor = anchor;
        mLogoMarginRate = rate;
    }

    public void setLogoVisible(boolean visible) {
        mLogoVisible = visible;
    }

    /** Where (as proportions of the view) the car stays fixed while navigating. */
    public void setNaviFixingProportion(float x, float y) {
        mNaviFixingX = x;
        mNaviFixingY = y;
    }

    public void setTencentMapGestureListener(TencentMapGestureListener listener) {
        mGestureListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** Read by Marker.showInfoWindow. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, mOverlays, options);
        mOverlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(mOverlays, options);
        mOverlays.add(line);
        return line;
    }

    /** Removes every marker and line. */
    public void clear() {
        for (Object overlay : new ArrayList<Object>(mOverlays)) {
            if (overlay instanceof Marker) {
                ((Marker) overlay).remove();
            } else {
                ((Polyline) overlay).remove();
            }
        }
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        CameraPosition next = update.apply(mCamera, mMapView.getWidth(), mMapView.getHeight());
        next.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        mCamera = next;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
                if (mGestureListener != null) {
                    mGestureListener.onMapStable();
                }
            }
        });
    }

    /** What the map shows: camera, traffic layer, then markers and lines in the order added. */
    @Override
    public String toString() {
        return "camera " + mCamera.target + " zoom " + mCamera.zoom + ", traffic " + (mTrafficEnabled ? "on" : "off")
                + ", " + mOverlays;
    }

    /** Moves the camera as a finger drag of (dx, dy) pixels on the MapView does. */
    void scrollBy(float dx, float dy) {
        double ppd = Projection.pixelsPerDegree(mCamera.zoom);
        LatLng target = new LatLng(mCamera.target.latitude + dy / ppd, mCamera.target.longitude - dx / ppd);
        mCamera = new CameraPosition(target, mCamera.zoom, mCamera.tilt, mCamera.bearing);
    }
}
