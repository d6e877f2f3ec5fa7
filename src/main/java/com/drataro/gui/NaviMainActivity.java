/*
 * Loads the current order, picks a destination and starts turn-by-turn navigation to it through
 * the NaviManager singleton once there is both a destination and a device fix. The destination is
 * a POI the user searched for, or else the order's drop-off while the order is processing, or else
 * its pickup. NaviManager reports back through the NavigationListener callbacks, which set isNavi,
 * the loading dialog and the navigation button. The click handler, the dialogs and the callbacks
 * all share isNavi and latlngTo. Most methods dereference mOrder, so navigation is first checked
 * only from onOrderGetSucc, after the order is loaded.
 */
package com.drataro.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.map.DidiMapView;
import com.garvidor.didi.map.navi.NaviManager;
import com.garvidor.didi.map.navi.NavigationListener;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.DriverAccount;
import com.drataro.model.Order;
import com.drataro.model.POI;
import com.drataro.view.NavigateInfo;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

import java.util.ArrayList;

/**
 * Registered as the listener in NaviManager.init, so route search, off-route and arrival events
 * from the navigator come back to the callbacks below.
 */
public class NaviMainActivity extends OrderBaseActivity implements NavigationListener {
    /**
     * 是否在导航状态
     */
    private boolean isNavi;

    private LatLng latLngFrom;

    // 地图控件引用
    private DidiMapView mMapView;

    private Button mBtnNavi;
    private Button mBtnChageNaviDest;

    private NavigateInfo mNavigateView;

    /**
     * Destination name passed to NaviManager.startNavi; it is assigned only when the user confirms
     * a searched POI, so it stays null for order coordinates.
     */
    private String mToName;

    /**
     * Navigation target; initNaviPoint keeps an existing value only when its longitude is above 1,
     * otherwise it rebuilds it from the order.
     */
    private LatLng latlngTo;

    private MyDialog myDialog;

    /**
     * Snapshot of the device fix; it is null whenever either coordinate reads 0, which checkNavi
     * treats as no location yet.
     */
    private LatLng mLocData;

    /**
     * Toggles between one delayed retry and a spoken failure: the first zero fix clears it and
     * schedules a retry, the next zero fix speaks and sets it back to true.
     */
    private boolean mRetryWhileStartNavigate = true;

    private final int REQ_CANCEL_ORDER = 1;

    private final int REQ_SUG_SEARCH = 2;

    private Runnable mRetryStartNavigateRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads latlngTo when it runs rather than the destination originally passed, so a
            // destination changed during the delay is the one used.
            startNavi(latlngTo);
        }
    };

    /**
     * 停止导航后旋转地图的回调
     */
    private TencentMap.CancelableCallback mCallBackShowPoint = new TencentMap.CancelableCallback() {

        @Override
        public void onFinish() {
            if (latLngFrom != null) {
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * 显示没有道路视图的回调函数
     */
    private TencentMap.CancelableCallback mCallBackWithOutRoute = new TencentMap.CancelableCallback() {

        // Runs after the map rotation that stopNavigate starts when no route was found; instant
        // orders use setZoomByMyPasngerWithOutRoute and others use setZoomByMyFromWithOutRoute.
        @Override
        public void onFinish() {
            if (mOrder != null) {
                if (mOrder.mTimeType == Order.TIMETYPE_INSTANT) {
                    mMapView.setZoomByMyPasngerWithOutRoute();
                } else {
                    mMapView.setZoomByMyFromWithOutRoute();
                }
            }
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);

        // The map is a fragment looked up by id; setupMapView runs before the traffic and locate
        // controllers are attached to it.
        mMapView = (DidiMapView) getSupportFragmentManager().findFragmentById(R.id.go_pick_mapView);
        mMapView.setupMapView();
        mNavigateView = (NavigateInfo) findViewById(R.id.go_pick_navi_view);
        mNavigateView.setVisibility(View.GONE);
        mTitleBar.setTitleHasBack("订单导航", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Must run before any startNavi call, since the navigator is bound here to this map, the
        // info view and this listener.
        NaviManager.getInstance().init(this, mMapView, mNavigateView, this);

        Button btnTraffic = (Button) findViewById(R.id.navi_traffic_switch);
        mMapView.setTrafficController(btnTraffic);

        Button btnLocate = (Button) findViewById(R.id.navi_map_location);
        mMapView.setLocateController(btnLocate);

        mBtnNavi = (Button) findViewById(R.id.navi_switch);
        mBtnNavi.setOnClickListener(mNaviClickListener);

        mBtnChageNaviDest = (Button) findViewById(R.id.navi_change_dest);
        mBtnChageNaviDest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearchActivity();
            }
        });

        // Navigation is not started here; it begins from onOrderGetSucc once the order is
        // available.
        super.doGetOrder();
    }

    @Override
    protected void onOrderGetSucc() {
        // The call button inside the navigation info view is bound only after the order exists.
        super.setCallButton(mNavigateView.getCallBtn());
        checkNavi();
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through goBack, so active navigation asks for confirmation before
        // closing.
        goBack();
    }

    /**
     * 检测当前位置与终点的距离是否适合导航
     * 
     * @return true 可以开播导航
     */
    private boolean canNavi() {
        boolean result = true;
        // Distance check between the current fix and latlngTo; on rejection a "near" prompt is
        // spoken and the button is turned off, and this only reports and does not stop a running
        // navigation.
        if (!AppUtils.canNavi(LocateManager.getInstance().getLat(), LocateManager.getInstance().getLng(true), latlngTo.latitude,
                latlngTo.longitude)) {
            mLogger.d(">>>> distance is too short to start navi");
            int id = R.string.go_pick_navi_pasnger_near;
            // While the order is processing the drop-off wording is used; otherwise the pickup
            // wording is used.
            if (mOrder.mStatus == Order.STATUS_PROCESSING) {
                id = R.string.navi_end_near;
            }
            playNaviVoice(getString(id));
            setNaviButtonOn(false);
            result = false;
        }
        return result;
    }

    /**
     * 设置导航控制按钮的背景资源
     * 
     * @param isNavi 是否正在导航
     */
    private void setNaviButtonOn(boolean isNavi) {
        if (isNavi) {
            mBtnNavi.setBackgroundResource(R.drawable.button_navigation_on_selector);
        } else {
            mBtnNavi.setBackgroundResource(R.drawable.button_navigation_off_selector);
        }
    }

    private void setNaviButtonShow(boolean isShow) {
        mBtnNavi.setVisibility(isShow ? View.VISIBLE : View.GONE);
        DriverAccount driver = DriverInfoPref.getInstance().getDriverAccount();
        // The change-destination button appears only when the driver account has a non-empty
        // cityName; otherwise it stays hidden and the account is logged.
        if (driver != null && !TextUtil.isEmpty(driver.cityName)) {
            mBtnChageNaviDest.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            mLogger.d("driver = " + driver);
            if (driver != null) {
                mLogger.d("city_name=" + driver.cityName);
            }
            mBtnChageNaviDest.setVisibility(View.GONE);
        }
    }

    /**
     * 停止导航，重置地图和按钮状态
     */
    private void resetNaviMapView() {
        closeLoadingDialog();
        isNavi = false;
        stopNavigate(mCallBackShowPoint);
        setNaviButtonOn(false);
    }

    /**
     * Stops the navigator, clears the global flag and rotates the map with the given callback.
     * Locate frequency is then set high only for a processing order, and a null order gives false.
     */
    private void stopNavigate(TencentMap.CancelableCallback callback) {
        NaviManager.getInstance().stopNavi();
        AppState.sIsNavigating = false;
        mMapView.roateMap(callback);
        boolean isCalc = false;
        if (mOrder != null) {
            if (mOrder.mStatus == Order.STATUS_PROCESSING) {
                isCalc = true;
            } else {
                isCalc = false;
            }
        }
        LocateManager.getInstance().changeLocateFrequency(isCalc);
    }

    /**
     * 初始化navi传入的的点，导航终点，起点坐标
     */
    private void initNaviPoint() {
        double lat = 0;
        double lng = 0;

        // Priority: a kept latlngTo, then drop-off when processing, then pickup. For example,
        // latlngTo (30.5, 114.3) is kept, while a null latlngTo on a processing order takes
        // mToLat/mToLng.
        if ((latlngTo != null) && (latlngTo.longitude > 1)) {
            lat = latlngTo.latitude;
            lng = latlngTo.longitude;
        } else if (mOrder.mStatus == Order.STATUS_PROCESSING) {
            lat = mOrder.mToLat;
            lng = mOrder.mToLng;
        } else {
            lat = mOrder.mFromLat;
            lng = mOrder.mFromLng;
        }

        // A zero in either coordinate makes latlngTo null, which checkNavi reports as no
        // destination.
        if ((lat != 0) && (lng != 0)) {
            latlngTo = new LatLng(lat, lng);
        } else {
            latlngTo = null;
        }

        if (LocateManager.getInstance().getLat() == 0 || LocateManager.getInstance().getLng(true) == 0) {
            mLocData = null;
        } else {
            mLocData = new LatLng(LocateManager.getInstance().getLat(), LocateManager.getInstance().getLng(true));
        }
    }

    /**
     * 添加起点、终点和我的位置标记
     */
    private void addMarker() {
        // The marker target depends only on order status, not on latlngTo, so a searched
        // destination on a non-processing order is drawn separately in updateNaviDestInfo.
        double lat = mOrder.mFromLat;
        double lng = mOrder.mFromLng;

        if (mOrder.mStatus == Order.STATUS_PROCESSING) {
            lat = mOrder.mToLat;
            lng = mOrder.mToLng;
        }

        if ((lat != 0) && (lng != 0)) {

            // The own-position marker is added only when not navigating; onFinishToSearch removes
            // it once a route is found.
            if (!isNavi) {
                mMapView.addMyMarker();// 添加我的位置脚标
            }
            if (mOrder.mStatus == Order.STATUS_PROCESSING) {
                // The pickup marker is drawn only when both pickup coordinates are positive.
                if (mOrder.mFromLat > 0 && mOrder.mFromLng > 0) {
                    mMapView.addFromMarker(mOrder.mFromLat, mOrder.mFromLng, R.drawable.icon_navi_from);
                }

                mMapView.addToMarker(lat, lng, R.drawable.icon_navi_to);
            } else {
                if (mOrder.mTimeType == Order.TIMETYPE_INSTANT) {
                    mMapView.refreshPasngerMarker(lat, lng);
                } else {
                    mMapView.addFromMarker(lat, lng, R.drawable.icon_navi_from);
                }
            }

        }
    }

    /**
     * 检测navi状态
     */
    private void checkNavi() {
        // 初始化需要导航的点
        initNaviPoint();
        addMarker();
        setNaviButtonShow(true);//导航入口设置成显示

        // 首先判断终点是否有坐标
        if (latlngTo == null) {
            // No destination: the button is turned off and the notice also opens the search
            // screen.
            setNaviButtonOn(false);
            showNaviNoDestNotice();
        } else if (mLocData == null) {
            // A destination is known but there is no fix: only a toast and voice prompt, with no
            // retry, so the driver must tap the button later.
            showNoLocateNotice();
        } else {
            startNavigation();
        }
    }

    /**
     * 检查导航条件并启动导航
     * 
     * @return 导航是否顺利启动
     */
    private boolean startNavigation() {
        // Returns true only when the distance check passes, GPS is on and NaviManager.startNavi
        // succeeds; with GPS off it shows the settings dialog and returns false.
        boolean result = false;

        setNaviButtonShow(true);
        if (canNavi()) {
            if (!AppUtils.isGPSEnable()) {
                showOpenGpsDialog();
            } else {
                result = startNavi(latlngTo);
            }
        }
        return result;
    }

    /**
     * 具体的启动导航方法
     * 
     * @param dest 导航终点
     * @return 导航是否启动
     */
    private boolean startNavi(LatLng dest) {
        boolean result = false;
        if (dest != null) {
            // For a zero fix, the first attempt posts mRetryStartNavigateRunnable after 2000 ms
            // and returns false; if that retry also sees 0, the no-location prompt is spoken.
            if (LocateManager.getInstance().getLat() == 0 || LocateManager.getInstance().getLng(true) == 0) {
                if (mRetryWhileStartNavigate) {
                    mRetryWhileStartNavigate = false;
                    mHandler.postDelayed(mRetryStartNavigateRunnable, 2000);
                } else {
                    playNaviVoice(getString(R.string.go_pick_navigating_no_lat_lng));
                    mRetryWhileStartNavigate = true;
                }
            } else {
                // Routing starts from the location just checked above, which also refreshes
                // mLocData.
                mLocData = new LatLng(LocateManager.getInstance().getLat(), LocateManager.getInstance().getLng(true));
                result = NaviManager.getInstance().startNavi(mLocData, dest, mToName);
                // Only the global flag is set here; isNavi waits for onFinishToSearch to report
                // whether a route was found.
                AppState.sIsNavigating = result;
            }
        }
        return result;
    }

    private void showOpenGpsDialog() {

        // A single dialog instance is reused for the GPS prompt.
        if (myDialog == null) {
            myDialog = new MyDialog(this);
        }
        myDialog.showInfoDialog("您未打开GPS，将影响导航，请马上开启", "马上开启", new DialogListener() {

            @Override
            public void submit() {
                myDialog.removeDialog();
                // Accepting marks the info view as failed, opens the system GPS settings and
                // leaves navigation off, so the driver must start it again afterwards.
                mNavigateView.changeNaviIcon(R.drawable.go_pick_navigate_failed_ic);// 设置error图标
                AppUtils.redirectToGpsSetting(NaviMainActivity.this);

                mNavigateView.changeNextRoadName(getString(R.string.go_pick_open_gps_content));
                isNavi = false;
                setNaviButtonOn(false);
                if (mOrder.mTimeType == Order.TIMETYPE_INSTANT) {
                }
            }

            @Override
            public void cancel() {
                myDialog.removeDialog();
            }
        });
    }

    @Override
    public int getNaviEndTts() {
        // String id spoken on arrival: arrivel_destination for a processing order,
        // go_pick_arrivel_destination otherwise.
        int id = R.string.go_pick_arrivel_destination;
        if (mOrder.mStatus == Order.STATUS_PROCESSING) {
            id = R.string.arrivel_destination;
        }
        return id;
    }

    private void goBack() {
        // While navigating, leaving needs confirmation; otherwise the screen closes at once.
        if (isNavi) {
            showNaviEnd();
        } else {
            exitNavi();
        }
    }

    /**
     * 显示结束导航对话框
     */
    private void showNaviEnd() {
        // A fresh dialog is used here, separate from the shared myDialog.
        final MyDialog dialog = new MyDialog(this);

        dialog.showDialog("是否退出导航", null, null, null, new DialogListener() {

            @Override
            public void submit() {
                dialog.removeDialog();
                exitNavi();
            }

            @Override
            public void cancel() {
                dialog.removeDialog();
            }
        });
    }

    /**
     * 停止并释放导航，关闭页面
     */
    private void exitNavi() {

        // Stops, then releases the navigator and clears the global flag before finishing, so no
        // guidance outlives the screen.
        NaviManager.getInstance().stopNavi();
        NaviManager.getInstance().releaseNavi();
        AppState.sIsNavigating = false;

        finish();
    }

    /**
     * 跳转到搜索界面
     */
    private void goSearchActivity() {

        // The usage is passed as its ordinal: ON_BOARD_DEST when processing, EMPTY_CAR_DEST
        // otherwise. The result comes back under REQ_SUG_SEARCH.
        SearchActivity.SearchUsageCode usage = SearchActivity.SearchUsageCode.EMPTY_CAR_DEST;
        if (mOrder.mStatus == Order.STATUS_PROCESSING) {
            usage = SearchActivity.SearchUsageCode.ON_BOARD_DEST;
        }
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("SearchUsageCode", usage.ordinal());
        startActivityForResult(intent, REQ_SUG_SEARCH);
    }

    private void updateNaviDestInfo(final POI poi) {
        // A POI with a zero coordinate is ignored; otherwise any open dialog or loading dialog is
        // torn down before the confirmation replaces it.
        if (poi != null && poi.getLatitude() != 0 && poi.getLongitude() != 0) {
            if (myDialog != null) {
                myDialog.removeDialog();
                myDialog.removeLoadingDialog();
                myDialog = null;
            }
            myDialog = new MyDialog(this);
            String msg = "设置\"" + poi.getPoiName() + "\"为导航终点";
            myDialog.showDialog(msg, null, null, false, DiDiDialog.IconType.INFO, new DialogListener() {

                @Override
                public void submit() {
                    myDialog.removeDialog();
                    myDialog = null;
                    String label = "";
                    // For a processing order the POI is written into the order's drop-off, so
                    // later addMarker and initNaviPoint calls use it; otherwise only a destination
                    // marker is drawn.
                    if (mOrder.mStatus == Order.STATUS_PROCESSING) {
                        mOrder.mToLat = poi.getLatitude();
                        mOrder.mToLng = poi.getLongitude();
                        label = "dest_change_service";
                    } else {
                        mMapView.addToMarker(poi.getLatitude(), poi.getLongitude(), R.drawable.icon_navi_to);
                        label = "dest_change_gopick";
                    }

                    DidiStatistics.onEvent("Navi", label);

                    // checkNavi keeps this value only if the longitude is above 1: a POI at
                    // longitude 114.3 stays, while one at 0.5 is replaced by the order's
                    // coordinates.
                    latlngTo = new LatLng(poi.getLatitude(), poi.getLongitude());
                    mToName = poi.getPoiName();
                    checkNavi();
                }

                @Override
                public void cancel() {
                    myDialog.removeDialog();
                    myDialog = null;
                }
            });
        }
    }

    private void showNoLocateNotice() {
        ToastHelper.getInstance().showLong(R.string.go_pick_getting_location);
        playNaviVoice(getString(R.string.go_pick_getting_location));
    }

    private void showNaviNoDestNotice() {
        ToastHelper.getInstance().showLong(R.string.go_pick_navi_line_failed);

        // Picks the pickup or drop-off wording by order status, then opens the search screen so a
        // destination can be chosen.
        int id = R.string.go_pick_navigating_no_start_lat_lng;
        if (mOrder.mStatus == Order.STATUS_PROCESSING) {
            id = R.string.go_end_navigating_no_start_lat_lng;
        }
        playNaviVoice(getString(id));

        // 自动跳转到搜索界面
        goSearchActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLogger.d(">>req=" + requestCode + ", " + resultCode);
        switch (requestCode) {
        case REQ_CANCEL_ORDER:
            if (resultCode == RESULT_OK) {
                // A confirmed cancellation from the cancel-order screen closes this screen through
                // exit().
                exit();
            }
            break;
        case REQ_SUG_SEARCH:
            if (resultCode == RESULT_OK && data != null) {
                // The chosen POI arrives as the serializable extra "params_poi" and still goes
                // through confirmation before it is used.
                POI poi = (POI) data.getSerializableExtra("params_poi");
                updateNaviDestInfo(poi);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBeginToSearch() {
        // The loading dialog stays up until onFinishToSearch closes it.
        showLoadingDialog(R.string.go_pick_prepare_navigation, true);
        mLogger.d(">> onBeginToSearch");
    }

    @Override
    public void onFinishToSearch(boolean hasRoute) {
        mLogger.d(">> onFinishToSearch hasRoute=" + hasRoute);
        closeLoadingDialog();
        // isNavi follows hasRoute. With a route the own-position marker is removed; without one,
        // stopNavigate runs with mCallBackWithOutRoute, which zooms to the order point.
        isNavi = hasRoute;

        if (isNavi) {//查到导航路线
            mMapView.removeMyMarker();
        } else {//搜索不到路线
            stopNavigate(mCallBackWithOutRoute);
        }
        setNaviButtonOn(isNavi);
    }

    @Override
    public void onNaviFinish() {//到达终点
        // On arrival, the same zoom choice as mCallBackWithOutRoute runs directly, without
        // stopping the navigator here.
        isNavi = false;
        if (mOrder != null) {
            if (mOrder.mTimeType == Order.TIMETYPE_INSTANT) {
                mMapView.setZoomByMyPasngerWithOutRoute();
            } else {
                mMapView.setZoomByMyFromWithOutRoute();
            }
        }

        setNaviButtonOn(false);

    }

    @Override
    public void onOffRouteBegin() {
        XJLog.log2sd("Navi onNaviOffRouteStart");
        // The loading dialog shown while off route is closed in onOffRouteFinish.
        showLoadingDialog(R.string.go_pick_navi_offline_start);
    }

    @Override
    public void onOffRouteFinish() {
        XJLog.log2sd("Navi onNaviOffRouteFinish");
        closeLoadingDialog();
    }

    /**
     * 处理导航按钮的点击事件
     */
    private View.OnClickListener mNaviClickListener = new View.OnClickListener() {

        // Debounce time of the last accepted tap. Taps at 5000 and 5600 ms leave the second
        // ignored, while 6100 ms is accepted, since only accepted taps update it.
        private long mLastClickTime;

        @Override
        public void onClick(View v) {
            if (TimeUtil.currentTimeMillis() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = TimeUtil.currentTimeMillis();

            // Before starting, the destination, the fix and the distance are checked in turn, and
            // each failure gives its own feedback and returns.
            if (!isNavi) {
                if (latlngTo == null || latlngTo.latitude == 0 || latlngTo.longitude == 0) {
                    // 提示设置目的地后可以跳转到搜索页面
                    showNaviNoDestNotice();
                    return;
                }
                if (LocateManager.getInstance().getLat() == 0 || LocateManager.getInstance().getLng(true) == 0) {
                    showNoLocateNotice();
                    return;
                }
                if (!canNavi()) {
                    isNavi = false;
                    return;
                }
            }

            if (isNavi) {// 关闭导航
                isNavi = false;

                // Stopping restores the own-position marker, resets the map and button, and plays
                // the stop_navi sound through DDPlayer.
                mMapView.addMyMarker();
                resetNaviMapView();
                ArrayList<PlayData> data = new ArrayList<PlayData>();
                PlayData pd = new PlayData(R.raw.stop_navi);
                data.add(pd);
                Context ctx = getApplicationContext();
                PlayTask playTask = new PlayTask(ctx, PlayTask.TaskType.TASK_TYPE_NAVI, data, null);
                DDPlayer.getInstance(ctx).manualPlay(playTask);
                if (mOrder.mStatus == Order.STATUS_PROCESSING) {
                    DidiStatistics.onEvent("Navi", "CloseNaviService");
                }
            } else {// 开启导航
                // Locate frequency is raised before starting, and the usage event is recorded only
                // for a processing order.
                LocateManager.getInstance().changeLocateFrequency(true);
                startNavigation();
                if (mOrder.mStatus == Order.STATUS_PROCESSING) {
                    DidiStatistics.onEvent("Navi", "OpenNaviService");
                }
            }
        }
    };
}
