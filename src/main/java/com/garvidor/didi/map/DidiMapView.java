/*
 * Wraps the fragment's map so it can draw and track markers for the user's own position, an
 * origin, a destination and a passenger, plus a route line, and move or zoom the camera around
 * them. setupMapView runs from onActivityCreated and fetches the map once. Most methods return
 * without effect while that map reference is null. A local location-update broadcast moves the own
 * marker and notifies a listener, but only after setMyLocationEnable(true) and while the hosting
 * activity is not paused. Text above the own marker goes through an info window adapter, and show
 * and hide requests pass through a main-looper handler so each new request cancels the pending
 * one.
 */
package com.garvidor.didi.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.locate.DiDiLocation;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.WindowUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;

import java.util.List;

public class DidiMapView extends SupportMapFragment {

    /**
     * One static logger is shared by every instance of the view.
     */
    private static Logger mLogger = Logger.createLogger("DidiMapView");

    /**
     * Set once in setupMapView and null until then, so nearly every public method checks it before
     * acting.
     */
    private TencentMap mTencentMap;
    /**
     * Markers are cached by role, so a repeated add call moves the existing marker instead of
     * stacking another one. Each remove method removes the marker and also nulls its field, which
     * lets the next add create a fresh one.
     */
    private Marker mFromMarker;
    private Marker mToMarker;
    private Marker myMarker;
    private Marker mPasngerMarker;
    private MapTouchListener mMapTouchListener;
    /**
     * Runs on the application's main looper, so queued info-window requests run on the UI thread.
     * showInfoOverMyMarker and hideInfoOverMyMarker clear both message codes before queuing, so
     * only the latest queued request runs.
     */
    private Handler mHandler = new Handler(BaseApplication.getAppContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SHOW_INFO:
                showInfo(false);
                break;
            case MSG_HIDE_INFO:
                hideInfo();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Codes read by mHandler: 1 shows the own marker's info window and 2 hides it.
     */
    private static final int MSG_HIDE_INFO = 2;
    private static final int MSG_SHOW_INFO = 1;

    /**
     * Holds at most one route; addRouteLine removes the previous polyline before it draws a new
     * one.
     */
    private Polyline polylineRoute;// 画线路
    // 添加地图边界 默认32dp
    private int zoomLeftMargin;
    /**
     * A value of zero or below is replaced in loadZoomSpan by DEF_ZOOM_MARGIN times the screen
     * density, and that result is stored back. It stays in use until setZoomMargin overwrites it.
     * With a density of 2.0, for example, each unset side becomes 64 pixels.
     */
    private int zoomTopMargin;
    private int zoomBottomMargin;
    private int zoomRightMargin;
    public static final int DEF_ZOOM_MARGIN = 32;

    /**
     * Gates the location receiver. It is false by default, so updates are ignored until
     * setMyLocationEnable(true).
     */
    private boolean isMyLocationEnable = false;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts with no intent or action are dropped, and so is every broadcast while
            // own-location display is off.
            if (intent == null || intent.getAction() == null || !isMyLocationEnable) {
                return;
            }

            String gotAction = intent.getAction();

            // 位置更新
            if ("ACTION_LOCATE_UPDATED".equals(gotAction)) {
                // Starts out true, and only an activity that reports itself paused clears it. If
                // getActivity is not a RawActivity, or is null, the cast or the call throws. That
                // exception is swallowed and the update still goes ahead.
                boolean isAlive = true;
                try {
                    RawActivity activity = (RawActivity) getActivity();
                    if (activity.isPaused()) {
                        isAlive = false;
                    }
                } catch (Exception ex) {
                }

                if (isAlive) {
                    // The marker is placed at LocateManager's current coordinates, and the
                    // listener receives that manager's last known location object.
                    addMyMarker();
                    if (mMyLocChangedListener != null) {
                        mMyLocChangedListener.onMyLocationChanged(LocateManager.getInstance().getLastKnownLocation());
                    }
                }
            }
        }
    };

    private Button mBtnTrafficSwitch;
    private CustomInfoWindowAdapter mInfo = null;

    /**
     * Flips the traffic layer and the stored preference together, then swaps the button
     * background, shows a toast and records a statistics event. It relies on mBtnTrafficSwitch,
     * which setTrafficController assigns before it attaches this listener.
     */
    private View.OnClickListener mTrafficListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (GlobalInfoPreference.getInstance().isTrafficOpen()) {
                setTraffic(false);
                GlobalInfoPreference.getInstance().setTrafficOpen(false);
                mBtnTrafficSwitch.setBackgroundResource(R.drawable.button_traffic_off_selector);
                ToastHelper.getInstance().showShort(R.string.go_pick_traffic_off);
                DidiStatistics.onEvent("TrafficSelector", "TrafficOff");
            } else {
                setTraffic(true);
                GlobalInfoPreference.getInstance().setTrafficOpen(true);
                mBtnTrafficSwitch.setBackgroundResource(R.drawable.button_traffic_on_selector);
                ToastHelper.getInstance().showShort(R.string.go_pick_traffic_on);
                DidiStatistics.onEvent("TrafficSelector", "TrafficOn");
            }
        }
    };

    /**
     * Set by any scroll gesture and cleared when the location button is pressed, so callers can
     * tell whether the user dragged the map since then.
     */
    private boolean isMannualMoved = false;
    public static final float MIN_ANGEL = 15.0f;
    private Button mBtnLocation;
    private OnMyLocateionChangedListener mMyLocChangedListener;

    private boolean isLocateModeEnable = false;
    private View.OnClickListener locationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Pressing the location button clears the manual-move flag. If locate mode is off, it
            // animates to the last known location. Otherwise it only resets the own marker's icon,
            // and only when both current coordinates are nonzero.
            isMannualMoved = false;
            if (!isLocateModeEnable) {
                // 移到我的位置
                moveToMyPosition(null);
            } else {
                if (LocateManager.getInstance().getLat() != 0.0
                        && LocateManager.getInstance().getLng(true) != 0.0) {
                    if (myMarker != null) {
                        myMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.common_map_location_ic));
                    }
                }
            }
        }
    };

    // Map相关手势监听器
    private TencentMapGestureListener mMapGestreuListener = new TencentMapGestureListener() {

        // Each callback returns false, which leaves the map to handle the gesture itself. Down, up
        // and scroll are also passed to mMapTouchListener when one is set.
        @Override
        public boolean onUp(float x, float y) {
            if (mMapTouchListener != null) {
                mMapTouchListener.onUp();
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            // A scroll counts as a manual move even when no touch listener is set.
            isMannualMoved = true;
            if (mMapTouchListener != null) {
                mMapTouchListener.onScroll();
            }
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            if (mMapTouchListener != null) {
                mMapTouchListener.onDown();
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
        }
    };


    /**
     * The map is set up before the receiver is registered, so the first location broadcast already
     * has a map to draw on. LocalBroadcastManager delivers only in-process broadcasts with the
     * action ACTION_LOCATE_UPDATED, and onDestroy unregisters the receiver.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {// 类似activity的onCreate

        super.onActivityCreated(savedInstanceState);

        // 获取global map instance
        setupMapView();

        // register locate broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOCATE_UPDATED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTencentMap != null) {
            // Zoom controls are turned off again on every resume.
            mTencentMap.getUiSettings().setZoomControlsEnabled(false);
        }

        // Traffic is restored only when a traffic button is attached and the preference is on.
        // onPause turns the layer off, so it shows only while the fragment is resumed.
        if (mBtnTrafficSwitch != null && GlobalInfoPreference.getInstance().isTrafficOpen()) {
            setTraffic(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isTrafficEnabled reports true when there is no map, but setTraffic does nothing in that
        // case.
        if (isTrafficEnabled()) {
            setTraffic(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off traffic, then unregisters the receiver; any exception from unregistering is
        // ignored.
        resetMapView();
        // unregister broadcast
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        } catch (Exception ex) {
        }
    }

    public void setupMapView() {

        // Only the first call does anything, so later calls neither fetch the map again nor
        // reinstall the listeners.
        if (mTencentMap == null) {
            mTencentMap = getMap();
            mTencentMap.setMyLocationEnabled(false);// 禁用My Locaiton
            mTencentMap.getUiSettings().setMyLocationButtonEnabled(false);
            mTencentMap.setOnMarkerClickListener(null);// 防止marker 点击事件导致其他操作失败
            int left = 1;
            // Sets the logo margin rate to 1 and 0.8.
            mTencentMap.setLogoMarginRate(left, 0.8f);// 设置Logo的位置
            float x = 0.5f;
            float y = 0.65f;
            // Sets the navigation fixing proportion to 0.5 and 0.65.
            mTencentMap.setNaviFixingProportion(x, y);// x:y表示固定的位置
            mTencentMap.setTencentMapGestureListener(mMapGestreuListener);// 设置地图监听器
        }
    }

    /**
     * Returns null until setupMapView has fetched the map.
     */
    public MapView getMapView() {

        if (mTencentMap != null) {
            return mTencentMap.getMapView();
        }
        return null;
    }

    /**
     * Call only after setupMapView, because mTencentMap is used here without a null check.
     */
    public void setShowMapLogo(boolean isShow) {

        mTencentMap.setLogoVisible(isShow);
    }

    /**
     * 地图画线
     * 
     * @param listPts 线路上的点
     */
    private void addRouteLine(List<LatLng> listPts) {
        // The old route is removed first, so passing a null or empty list clears the route. If
        // addPolyline throws, polylineRoute stays null.
        if (mTencentMap != null) {
            removeRouteLine();
            if (listPts == null || listPts.isEmpty()) {
                return;
            }

            PolylineOptions options = new PolylineOptions();
            options.addAll(listPts);
            try {
                polylineRoute = mTencentMap.addPolyline(options);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 清除轨迹线
     */
    public void removeRouteLine() {
        // Once the field is null, repeated calls do nothing.
        if (polylineRoute != null) {
            polylineRoute.remove();
            polylineRoute = null;
        }
    }

    private void resetMapView() {
        setTraffic(false);
    }

    /**
     * 清除地图上的所有元素
     */
    public void clearMapView() {
        // map.clear removes the drawn overlays. Each role field is still removed and nulled
        // afterwards, so later add calls create new markers instead of moving stale references.
        // Info windows are hidden, pending handler requests are cleared, and the route is dropped.
        if (mTencentMap != null) {
            mTencentMap.clear();
        }

        removeMyMarker();
        removeFromMarker();
        removeToMarker();
        removePasngerMarker();
        hideInfoOverMyMarker();
        removeRouteLine();
    }

    /**
     * 移动到指定位置
     * 
     * @param lat 纬度
     * @param lng 经度
     * @param level 缩放等级
     */
    public void zoomTo(double lat, double lng, float level) {

        if (mTencentMap != null) {
            // Animates to the point at the given zoom level. Neither the coordinates nor the level
            // are checked.
            mTencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), level));
        }
    }

    public void zoomTo(float level) {

        if (mTencentMap != null) {
            mTencentMap.animateCamera(CameraUpdateFactory.zoomTo(level));
        }
    }

    /**
     * 开启/关闭交通层显示
     */
    public void setTraffic(boolean flag) {
        if (mTencentMap != null) {

            mTencentMap.setTrafficEnabled(flag);
        }
    }

    /**
     * 交通层是否打开
     */
    public boolean isTrafficEnabled() {

        if (mTencentMap != null) {
            return mTencentMap.isTrafficEnabled();
        }
        // Returns true when there is no map.
        return true;
    }

    /**
     * 监听地图触摸事件
     */
    public void setOnTouchListener(MapTouchListener listener) {

        // The listener receives onDown, onUp and onScroll from the gesture listener. Passing null
        // stops forwarding.
        mMapTouchListener = listener;
    }

    public MapTouchListener getMapTouchListener() {
        return mMapTouchListener;
    }

    /**
     * 移动到指定位置
     */
    public void moveTo(double lat, double lng) {

        moveTo(new LatLng(lat, lng), null);
    }

    /**
     * @param center 移动到指定位置
     * @param callback 回调
     */
    private void moveTo(LatLng center, TencentMap.CancelableCallback callback) {

        // A coordinate of exactly 0.0 on either axis counts as having no fix, and this check
        // recurs across the class. moveTo(0.0, 120.0), for example, leaves the camera where it is.
        if (mTencentMap == null || center == null || center.latitude == 0.0 || center.longitude == 0.0) {
            return;
        }

        if (callback == null) {
            mTencentMap.animateCamera(CameraUpdateFactory.newLatLng(center));
        } else {
            mTencentMap.animateCamera(CameraUpdateFactory.newLatLng(center), callback);
        }
    }

    /**
     * Returns the camera target, or null when there is no map or camera position.
     */
    public LatLng getMapCenterPosition() {

        if (mTencentMap != null && mTencentMap.getCameraPosition() != null) {
            return mTencentMap.getCameraPosition().target;
        }
        return null;
    }

    /**
     * 缩放到乘客和司机的位置，角度自适应
     */
    public void setZoomByMyPasngerWithOutRoute() {
        // Both the own marker and the passenger marker must exist; otherwise the call only logs.
        if (mPasngerMarker != null && myMarker != null) {
            loadZoomSpan(null, myMarker.getPosition(), mPasngerMarker.getPosition());
        } else {
            mLogger.d("setZoomByMyPasngerWithOutRoute " + myMarker + ", " + mPasngerMarker);
        }
    }

    /**
     * 缩放到我和某点的范围
     * 
     * @param latlng 某点的经纬度
     */
    public void setZoomByMyWithOutRoute(LatLng latlng) {
        // Needs the own marker and a non-null point; otherwise it only logs.
        if (myMarker != null && latlng != null) {
            loadZoomSpan(null, myMarker.getPosition(), latlng);
        } else {
            mLogger.d("setZoomByMyWithOutRoute " + myMarker);
        }
    }

    /**
     * 缩放到目的地和乘客的位置
     */
    public void setZoomByFromTo() {
        // Does nothing when either the origin marker or the destination marker is missing.
        if (mToMarker != null && mFromMarker != null) {
            loadZoomSpan(null, mFromMarker.getPosition(), mToMarker.getPosition());
        }
    }

    /**
     * 缩放到自己位置和乘客的位置
     */
    public void setZoomByMyFromWithOutRoute() {
        if (mFromMarker != null && myMarker != null) {
            loadZoomSpan(null, myMarker.getPosition(), mFromMarker.getPosition());
        }
    }

    /**
     * Each addMarker overload converts its arguments and ends in addMarker(LatLng,
     * BitmapDescriptor), which does the work.
     */
    public Marker addMarker(double lat, double lng, int icon) {
        return addMarker(lat, lng, BitmapDescriptorFactory.fromResource(icon));
    }

    /**
     * 在指定位置添加icon
     * 
     * @param lat 纬度
     * @param lng 经度
     * @param icon 图标
     */
    public Marker addMarker(double lat, double lng, BitmapDescriptor icon) {

        return addMarker(new LatLng(lat, lng), icon);
    }

    public Marker addMarker(LatLng latlng, BitmapDescriptor icon) {
        Marker marker = null;
        // Returns null when there is no map, no point or a zero coordinate. Role fields that store
        // this result stay null, so the next add call tries to create the marker again.
        if (mTencentMap == null || latlng == null || latlng.latitude == 0.0 || latlng.longitude == 0.0) {
            return marker;
        }

        try {
            // The icon is centred on the coordinate. Its info window starts disabled, and only
            // showInfo enables it, for the own marker.
            MarkerOptions op = new MarkerOptions().position(latlng).icon(icon).anchor(0.5f, 0.5f);
            marker = mTencentMap.addMarker(op);
            marker.setInfoWindowEnable(false);
        } catch (Exception ex) {
            // Any failure while adding the marker is logged to the log file, and null is returned.
            XJLog.log2sd(ex);
            marker = null;
        }
        return marker;
    }

    public Marker addMarker(LatLng latlng, int icon) {

        return addMarker(latlng, BitmapDescriptorFactory.fromResource(icon));
    }

    /**
     * 清除公共方法:移除marker
     * 
     * @param marker 需要移除的 marker
     */
    public void removeMarker(Marker marker) {
        if (marker != null) {
            marker.remove();// 移除，不会产生NPE
        }
    }

    /**
     * 添加起点marker
     * 
     * @param fromLat 起点纬度
     * @param fromLon 起点经度
     */
    public void addFromMarker(double fromLat, double fromLon, int icon) {

        // The first call creates the marker with the icon. Later calls only move it and ignore the
        // icon argument.
        if (mFromMarker == null) {
            mFromMarker = addMarker(fromLat, fromLon, icon);
        } else {
            mFromMarker.setPosition(new LatLng(fromLat, fromLon));
        }
    }

    /**
     * 添加终点Marker
     * 
     * @param toLat 终点纬度
     * @param toLon 终点经度
     */
    public void addToMarker(double toLat, double toLon, int icon) {

        // Works like addFromMarker: it creates the marker once, and later calls only reposition
        // it.
        if (mToMarker == null) {
            mToMarker = addMarker(toLat, toLon, icon);
        } else {
            mToMarker.setPosition(new LatLng(toLat, toLon));
        }
    }

    public void setTile3D() {

        if (myMarker != null) {
        }
    }

    /**
     * 在当前定位位置添加自己的marker
     */
    public void addMyMarker() {

        double lat = LocateManager.getInstance().getLat();
        double lng = LocateManager.getInstance().getLng(true);

        addMyMarker(lat, lng);
    }

    /**
     * 添加自己的marker
     * 
     * @param lat 纬度
     * @param lng 经度
     */
    public void addMyMarker(double lat, double lng) {

        // Stricter than the zero checks elsewhere: any latitude or longitude below 1.0 is
        // rejected, including negative values. For example, (0.5, 120.0) is ignored.
        if (lat < 1.0 || lng < 1.0) {
            return;
        }

        if (myMarker == null) {
            // A newly created own marker always uses the location icon; the rotate and
            // location-button paths can change it later.
            myMarker = addMarker(lat, lng, R.drawable.common_map_location_ic);
        } else {
            myMarker.setPosition(new LatLng(lat, lng));
        }
    }

    public void removeMyMarker() {

        // removeMarker tolerates null. Nulling the field afterwards makes the next addMyMarker
        // create a new marker.
        removeMarker(myMarker);
        myMarker = null;
    }

    public void removeToMarker() {

        removeMarker(mToMarker);
        mToMarker = null;
    }

    public void removeFromMarker() {

        removeMarker(mFromMarker);
        mFromMarker = null;
    }

    public void removePasngerMarker() {

        removeMarker(mPasngerMarker);
        mPasngerMarker = null;
    }

    public void refreshPasngerMarker(double lat, double lng) {

        // Uses the same zero-coordinate rule as moveTo, so a passenger at (0.0, x) is never drawn.
        if (lat == 0.0 || lng == 0.0) {
            return;
        }
        mLogger.d("add pasnger marker at (" + lat + ", " + lng + ")");
        if (mPasngerMarker == null) {
            mPasngerMarker = addMarker(lat, lng, R.drawable.common_pasnger_ic);
        } else {
            mPasngerMarker.setPosition(new LatLng(lat, lng));
        }
    }

    /**
     * The parameters run top, left, bottom, right. loadZoomSpan passes them on in the order left,
     * right, top, bottom.
     */
    public void setZoomMargin(int topPadding, int leftPadding, int bottomPadding, int rightPadding) {

        zoomTopMargin = topPadding;
        zoomLeftMargin = leftPadding;
        zoomBottomMargin = bottomPadding;
        zoomRightMargin = rightPadding;
    }

    public void loadZoomSpan(double fromLat, double fromLng, double toLat, double toLng) {
        loadZoomSpan(fromLat, fromLng, toLat, toLng, null);
    }

    /**
     * Wraps the four numbers into two points. Zero coordinates are filtered later, in the varargs
     * overload.
     */
    public void loadZoomSpan(double fromLat, double fromLng, double toLat, double toLng, TencentMap.CancelableCallback callback) {
        LatLng from = new LatLng(fromLat, fromLng);
        LatLng to = new LatLng(toLat, toLng);
        loadZoomSpan(callback, from, to);
    }

    public void loadZoomSpan(TencentMap.CancelableCallback callback, LatLng... latlngs) {

        // At least two entries are required. Entries that are null or have a zero coordinate are
        // then skipped when the bounds are built.
        if (mTencentMap == null || latlngs == null || latlngs.length < 2) {
            return;
        }
        try {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds bounds = null;
            for (LatLng latlng : latlngs) {
                if (latlng != null && latlng.latitude != 0.0 && latlng.longitude != 0.0) {
                    builder.include(latlng);
                }
            }

            bounds = builder.build();
            // The default margin is 32 density-independent pixels converted to pixels. A density
            // of 3.0, for example, gives 96.
            int padding = (int) (DEF_ZOOM_MARGIN * WindowUtil.getScreenDensity());
            if (zoomLeftMargin <= 0) {
                zoomLeftMargin = padding;
            }

            if (zoomRightMargin <= 0) {
                zoomRightMargin = padding;
            }
            if (zoomTopMargin <= 0) {
                zoomTopMargin = padding;
            }

            if (zoomBottomMargin <= 0) {
                zoomBottomMargin = padding;
            }

            // The callback is passed to animateCamera only when one is given.
            if (callback == null) {
                mTencentMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, zoomLeftMargin, zoomRightMargin,
                        zoomTopMargin, zoomBottomMargin));
            } else {
                mTencentMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, zoomLeftMargin, zoomRightMargin,
                        zoomTopMargin, zoomBottomMargin), callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
            XJLog.log2sd(e);
        }
    }

    public void moveMapInScreen(DiDiLocation loc) {
        // Uses no extra padding on any side, so only the fixed 100-pixel band near each edge
        // applies.
        moveMapInScreen(loc, 0, 0, 0, 0);
    }

    /**
     * Moves the camera to loc only when its screen point lies within 100 pixels plus the given
     * padding of any edge, or off screen. On a map 1080 pixels wide with paddingRight 0, for
     * example, any x of 980 or more triggers a move. With no projection it moves directly, and a
     * null or failing projection leaves the map alone.
     */
    public void moveMapInScreen(DiDiLocation loc, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {

        if (mTencentMap == null || loc == null) {
            return;
        }

        double lat = loc.getLatitude();
        double lng = loc.getLongitude();

        if (lat == 0.0 || lng == 0.0) {
            return;
        }

        Projection projection = mTencentMap.getProjection();
        if (projection == null) {
            moveTo(lat, lng);
        } else {
            LatLng center = new LatLng(lat, lng);
            Point p;
            try {
                p = projection.toScreenLocation(center);
                if (p == null) {
                    return;
                }
            } catch (Throwable e) {
                return;
            }

            int padding = 100;
            int x = p.x;
            int y = p.y;
            if (x <= paddingLeft + padding || x >= mTencentMap.getMapView().getWidth() - (paddingRight + padding)
                    || y <= paddingTop + padding || y >= mTencentMap.getMapView().getHeight() - (paddingBottom + padding)) {
                // Animates the camera so it centres on loc itself, not on LocateManager's fix.
                moveToMyPosition(loc, true, null);
            }
        }
    }

    /**
     * 将地图变为正南北方向
     */
    public void roateMap(TencentMap.CancelableCallback callback) {
        roateMap(callback, null);
    }

    public void roateMap(TencentMap.CancelableCallback callback, LatLng center) {
        // A zoom of -1 keeps the current zoom, because only values from 1 up to the maximum are
        // applied.
        roateMap(callback, center, -1);
    }

    /**
     * 将地图变为正南北方向
     */
    public void roateMap(TencentMap.CancelableCallback callback, LatLng center, int zoom) {

        if (mTencentMap == null) {
            return;
        }

        // Tilt and bearing are reset to zero. A zoom outside 1 to getMaxZoomLevel() is skipped;
        // with a maximum of 19, for example, a request for 20 keeps the current zoom.
        CameraPosition.Builder builder = new CameraPosition.Builder().tilt(0).bearing(0);// 正南北方向
        if (zoom > 0 && zoom <= getMaxZoomLevel()) {
            builder.zoom(zoom);
        }

        CameraPosition position = builder.build();
        if (center != null) {
            // The centre is written into the built position only when one is given.
            position.target = center;
        }

        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(position);
        if (callback != null) {
            mTencentMap.animateCamera(cu, callback);
            return;
        }
        mTencentMap.animateCamera(cu);
    }

    /**
     * 在myMarker的上方显示信息
     * 
     * @param resId 文本对应的id
     * @param args 数据
     */
    public void showInfoOverMyMarker(int resId, String... args) {
        // Needs both the own marker and the map. The string resource is formatted with args, and
        // only the three resource ids below produce text; any other id returns without showing
        // anything.
        if (myMarker != null && mTencentMap != null) {

            String content = getActivity().getString(resId, (Object[]) args);
            SpannableString spText = null;
            String desp = "";

            int colorText = getActivity().getResources().getColor(R.color.color_orange_a);

            int startLabel;
            int endLabel;
            switch (resId) {
            case R.string.go_pick_format_dist:
                startLabel = 2;// FIXME 如果修改了多语言数据，此处会有bug
                // Colours the text from index 2 for the length of the first argument. For example,
                // args[0] = "1.5" colours characters 2 to 5. This case needs at least one
                // argument.
                endLabel = startLabel + args[0].length();
                break;
            case R.string.go_pick_format_driving_time:
            case R.string.go_pick_format_wait:
                // For driving time and waiting time, everything from index 3 to the end of the
                // text is coloured.
                startLabel = 3;
                endLabel = content.length();
                break;
            default:
                return;
            }

            if (endLabel > 0) {
                spText = AppUtils.getColoredString(content, startLabel, endLabel, colorText);
            }

            if (myMarker == null) {
                mLogger.d(" showMapInfo  marker is null");
                return;
            }

            // The adapter is created once and installed on the map. Later calls update its text in
            // place.
            if (mInfo == null) {
                mInfo = new CustomInfoWindowAdapter(getActivity(), spText, desp);
                mTencentMap.setInfoWindowAdapter(mInfo);
            } else {
                mInfo.update(spText, desp);
            }

            // Pending show and hide requests are dropped. A window that is already open is
            // refreshed at once; otherwise the show is queued on the main looper.
            mHandler.removeMessages(MSG_HIDE_INFO);
            mHandler.removeMessages(MSG_SHOW_INFO);

            if (myMarker.isInfoWindowShown()) {
                showInfo(true);
            } else {
                mHandler.sendEmptyMessage(MSG_SHOW_INFO);
            }
            return;
        }
        mLogger.d("showInfoOverMyMarker myMarker == null or MapView is null");
    }

    public boolean isInfoMarkerShown() {

        // Returns false when there is no own marker.
        return myMarker != null ? myMarker.isInfoWindowShown() : false;
    }

    private void showInfo(boolean isShown) {
        if (myMarker != null) {
            // Markers are created with their info window disabled, so it has to be enabled before
            // showInfoWindow.
            if (!myMarker.isInfoWindowEnable()) {
                myMarker.setInfoWindowEnable(true);
            }
            try {
                myMarker.showInfoWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideInfo() {
        if (myMarker != null) {
            // Disables the window again, returning it to the state addMarker creates. Exceptions
            // from hiding are ignored.
            myMarker.setInfoWindowEnable(false);
            try {
                myMarker.hideInfoWindow();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 隐藏我的位置marker上的信息
     */
    public void hideInfoOverMyMarker() {

        // Pending requests are cleared first. An open window is hidden at once; otherwise a hide
        // is queued, which also runs only when an own marker exists.
        mHandler.removeMessages(MSG_HIDE_INFO);
        mHandler.removeMessages(MSG_SHOW_INFO);

        if (myMarker != null) {
            if (myMarker.isInfoWindowShown()) {
                hideInfo();
            } else {
                mHandler.sendEmptyMessage(MSG_HIDE_INFO);
            }
        }
    }

    /**
     * 跳转到我当前位置
     * 
     * @param callback 回调
     */
    private void moveToMyPosition(TencentMap.CancelableCallback callback) {

        // Uses LocateManager's last known location and centres the camera on it.
        DiDiLocation loc = LocateManager.getInstance().getLastKnownLocation();
        moveToMyPosition(loc, true, callback);
    }

    /**
     * 移动到我当前的位置
     */
    private void moveToMyPosition(DiDiLocation loc, boolean isMovedToCenter, TencentMap.CancelableCallback callback) {

        // Uses the same zero-coordinate rule as moveTo. When isMovedToCenter is false, the own
        // marker is placed instead and the camera stays still.
        if (mTencentMap == null || loc == null || loc.getLatitude() == 0.0 || loc.getLongitude() == 0.0) {
            return;
        }

        LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
        if (isMovedToCenter) {
            moveTo(latlng, callback);
        } else {
            addMyMarker(loc.getLatitude(), loc.getLongitude());
        }
    }

    /**
     * 地图旋转
     * 
     * @param mapAngle 地图旋转角度
     */
    public void rotate(float mapAngle) {
        if (mTencentMap != null) {
            // The own marker gets the negated angle, so it turns against the map. A map angle of
            // 30, for example, gives the marker -30.
            mTencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(null, 0, 0, mapAngle)));

            if (myMarker != null) {
                myMarker.setRotateAngle(-mapAngle);// Marker与地图反向旋转
            }
        }
    }

    public boolean isLocateModeEnable() {
        return isLocateModeEnable;
    }

    /**
     * The button must not be null. Its background changes only when the traffic preference is on;
     * otherwise it keeps its current background until it is first clicked.
     */
    public void setTrafficController(Button btnTraffic) {
        mBtnTrafficSwitch = btnTraffic;
        mBtnTrafficSwitch.setOnClickListener(mTrafficListener);
        if (GlobalInfoPreference.getInstance().isTrafficOpen()) {
            mBtnTrafficSwitch.setBackgroundResource(R.drawable.button_traffic_on_selector);
        }
    }

    public void setLocateController(Button btnLocate) {
        // The button must not be null, because the click listener is attached right away.
        mBtnLocation = btnLocate;
        mBtnLocation.setOnClickListener(locationListener);
    }

    public boolean isMannualMoved() {
        return isMannualMoved;
    }

    public float getMaxZoomLevel() {
        // Returns 15.0 when there is no map to ask.
        return mTencentMap != null ? mTencentMap.getMaxZoomLevel() : 15.0f;
    }

    public void setMyLocationEnable(boolean isOn) {
        // Turning it off removes the own marker at once. Turning it on adds nothing until the next
        // location broadcast.
        isMyLocationEnable = isOn;
        if (!isOn) {
            removeMyMarker();
        }
    }
    /**
     * Called from the receiver with LocateManager's last known location after the own marker has
     * moved.
     */
    public interface OnMyLocateionChangedListener {
        void onMyLocationChanged(DiDiLocation location);
    }

    public void setOnMyLocateionChangedListener(OnMyLocateionChangedListener listener){
        mMyLocChangedListener = listener;
    }

    public int getHeight() {
        // Returns 0 when there is no map or map view.
        return (mTencentMap != null && mTencentMap.getMapView() != null) ? mTencentMap.getMapView().getHeight() : 0;
    }
}
