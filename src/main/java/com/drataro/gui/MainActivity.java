/*
 * Runs the driver's main screen: a left drawer menu plus a content area made of a title bar,
 * MainView, ControlPanel and identity-auth bar, all kept current while the activity lives.
 * onCreate must call initData before initViews, because the menu and content setup read
 * mDriverAccount, and initCarStatus runs only after the views exist since it drives mControlPanel.
 * Local broadcasts handled by mBroadcastReceiver and the two ResponseListener fields feed server
 * results (today's orders and money, online time, auth status) into the views and cache them in
 * DriverInfoPref. onResume refreshes stale data and rechecks server time, mock location and push,
 * and onDestroy undoes the registrations made in onCreate.
 */
package com.drataro.gui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.collect.CollectInfoManager;
import com.garvidor.didi.locate.DiDiLocation;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.garvidor.didi.util.upgrade.UpgradeManager;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.devmode.DevModePreferences;
import com.drataro.manager.LoginHelper;
import com.drataro.model.DriverAccount;
import com.drataro.model.IdentityAuthInfoResponse;
import com.drataro.model.OnlineTime;
import com.drataro.model.TodayResult;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleImageLoader;
import com.drataro.net.WalleRequestManager;
import com.drataro.receiver.AssistantReceiver;
import com.drataro.receiver.MediaButtonReceiver;
import com.drataro.view.AnnounceFragment;
import com.drataro.view.IdentityAuthBar;
import com.drataro.view.MainView;
import com.drataro.view.TitleBar;
import com.drataro.view.controlpanel.ControlPanel;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;
import com.drataro.view.residemenu.ResideMenuContainer;
import com.drataro.view.residemenu.ResideMenuItem;

import java.util.ArrayList;

/**
 * Extends RawActivity, which supplies mShowTitleBar, mTitleBar and mLogger; these are assigned or
 * used here without being declared.
 */
public class MainActivity extends RawActivity {

    // 新用户教程展示
    private static final int USER_EDU_NEW = 1;

    /**
     * Assigned in initData; holds the persisted flags this screen reads and writes: car started
     * off, navigation stopped, cheater, tutorial shown, and app version.
     */
    private GlobalInfoPreference mGlobalInfoPref;
    private DrawerLayout mDrawerLayout;
    private ResideMenuContainer mLeftMenuContainer;
    /**
     * Created lazily on the first showIdentityAuthDialog call and reused for later calls.
     */
    private MyDialog mIdentityAuthDialog;

    // 主界面
    private ImageView mBackground;
    /**
     * Set to null in onDestroy; the broadcast receiver and switchOffline check for null before
     * using it.
     */
    private ControlPanel mControlPanel;
    private MainView mMainView;
    private RelativeLayout mUserEduLayout;
    private ImageView mUserEduImageView;
    private IdentityAuthBar mIdentityAuthBar;
    /**
     * Counts taps on the tutorial overlay and is reset to 0 every time showUserEdu runs.
     */
    private int mUserEduStep;

    private View mUserInfoLayout;
    private ImageView mDriverAvatarView;
    private TextView mDriverNameText;
    private TextView mDriverPhoneText;

    /**
     * Kept as a field so that updateOperatingActivities can later toggle this item's visibility.
     */
    private ResideMenuItem activityMenuItem;

    /**
     * Loaded from DriverInfoPref in initData and reloaded in updateIdentityAuthStatus when the
     * server reports a different auth status.
     */
    private DriverAccount mDriverAccount;
    /**
     * The same ComponentName must be passed to AudioManager for registration in onCreate and for
     * unregistration in onDestroy, so it is stored.
     */
    private ComponentName mediaButtonReceiver;
    /**
     * Read once in initData; together with a non-empty driver phone, it gates starting push in
     * initCarStatus and onResume.
     */
    private String mToken;

    // 播报层
    private AnnounceFragment mAnnounceFragment;

    /*************************广播事件Action******************************************************/

    // 链接状态改变时对应事件
    public static final String ACTION_LINK_STATE_ONLINE = "action_link_state_online";
    /**
     * Online stops the control panel's linking state, and offline starts it again.
     */
    public static final String ACTION_LINK_STATE_OFFLINE = "action_link_state_offline";

    /**
     * Finishing an order and receiving a payment message both lead to the same today-result fetch.
     */
    public static final String ACTION_FINISH_ORDER = "action_finish_order";
    public static final String ACTION_RECEIVE_PAY_MSG = "action_receive_pay";
    /**
     * Causes the market-activity menu item's visibility to be re-read from ServerConfig.
     */
    public static final String ACTION_OPERATING_ACTIVITIES_CHANGED = "ACTION_OPERATING_ACTIVITIES_CHANGED";

    public static final String ACTION_START_OFF_SUCCESS = "action_start_off_success";


    // 对链接状态、订单、背景等广播进行监听
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and intents with an empty action, so the branches below can
            // compare the action directly.
            if (null != intent && !TextUtil.isEmpty(intent.getAction())) {
                String gotAction = intent.getAction();

                // The first three actions are matched case-insensitively, and the rest must match
                // exactly.
                if ("action.change.background".equalsIgnoreCase(gotAction)) {
                    // Falls back to index 0 when the sender put no "index" extra.
                    int index = intent.getIntExtra("index", 0);
                    updateBackground(index);

                } else if (ACTION_LINK_STATE_ONLINE.equalsIgnoreCase(gotAction)) {
                    if (mControlPanel != null) {
                        mControlPanel.stopLinking();
                    }

                } else if (ACTION_LINK_STATE_OFFLINE.equalsIgnoreCase(gotAction)) {
                    if (mControlPanel != null) {
                        mControlPanel.startLinking();
                    }
                } else if ("ACTION_LOCATE_UPDATED".equals(gotAction)) {
                    // The address refresh runs only when a user is logged in and LocateManager
                    // already has a last known location.
                    if (LoginHelper.isLogin()) {
                        DiDiLocation location = LocateManager.getInstance()
                                .getLastKnownLocation();
                        if ((location != null) && (mMainView != null)) {
                            mMainView.updateAddressInfo(false);
                        }
                    }
                } else if ("action.get.dayinfo".equals(gotAction)) {
                    // The reply is delivered to mGetOnlineTimeListener, which updates the online
                    // hours.
                    WalleRequestManager.getOnlineTime(mGetOnlineTimeListener);

                } else if (ACTION_FINISH_ORDER.equals(gotAction)) {
                    // The reply is delivered to mGetTodayResultListener; the pay-message branch
                    // below triggers the same request.
                    WalleRequestManager.getTodayResult(mGetTodayResultListener);

                } else if (ACTION_RECEIVE_PAY_MSG.equals(gotAction)) {
                    WalleRequestManager.getTodayResult(mGetTodayResultListener);
                } else if (ACTION_OPERATING_ACTIVITIES_CHANGED.equals(gotAction)) {
                    updateOperatingActivities();
                }
            }

        }

    };

    /**
     * Handles today's results: an available result is first cached in DriverInfoPref, so
     * setupContentView and onResume can reuse it later, and is then shown. The view update is
     * skipped once onDestroy has nulled mMainView, but the cache is still written.
     */
    private ResponseListener<TodayResult> mGetTodayResultListener =
            new ResponseListener<TodayResult>(false) {

                @Override
                public void onReceiveResponse(TodayResult todayResult) {
                    if (todayResult.isAvailable()) {
                        DriverInfoPref.getInstance().saveLastestTodayResult(todayResult);
                        if (mMainView != null) {
                            // Order count and money go into the day figures, and montyMoney goes
                            // into the month figure.
                            mMainView.updateDayInfo(todayResult.orderCount, todayResult.money);
                            mMainView.updateMonthInfo(todayResult.montyMoney);
                            // The auth fields from the same response drive the auth bar, the
                            // online permission and the optional dialog.
                            updateIdentityAuthStatus(todayResult.auth_status,
                                    todayResult.authBarContent, todayResult.isShowAuthDialog(),
                                    todayResult.isAllowed());
                        }
                    }

                }

                // Errors are ignored, so the views keep whatever figures they last showed.
                @Override
                public void onError(int errno, String str) {

                }
            };

    /**
     * Handles online time the same way: an available result is cached before the view is updated,
     * and the update is skipped after onDestroy.
     */
    private ResponseListener<OnlineTime> mGetOnlineTimeListener =
            new ResponseListener<OnlineTime>(false) {

                @Override
                public void onReceiveResponse(OnlineTime onlineTime) {

                    if (onlineTime.isAvailable()) {
                        DriverInfoPref.getInstance().saveLastestOnlineTime(onlineTime);
                        if (mMainView != null) {
                            mMainView.updateOnlineTime(onlineTime.getOnlineHour());
                        }
                    }
                }

                @Override
                public void onError(int errno, String str) {

                }
            };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before setContentView; this screen takes its TitleBar from main_activity_layout
        // in setupContentView.
        mShowTitleBar = false;
        setContentView(R.layout.main_activity_layout);

        CollectInfoManager.getInstance().startUpload();

        // Stops the fee-type location listener while this screen is active.
        LocateManager.getInstance().unregisterLocateListener(LocateManager.LocListenerType.TYPE_FEE);
        // Must run before initViews, because setupMenu and setupContentView read mDriverAccount.
        // mMainView is still null at this point, so initData's address refresh does nothing on
        // this first pass.
        initData();
        initViews();

        // 广播接收
        setUpBroadcastReceiver();
        // Registers only in-process (local) broadcasts; they are unregistered in onDestroy.
        AppUtils.setSyncTime();


        // 记录版本号
        mGlobalInfoPref.setAppVer(AppUtils.getCurrentVersion());

        XJLog.log2sd("------mainactivity onCreate--");

        // Paired with cancelAssistAlarm in onDestroy.
        AssistantReceiver.registAssistAlarm();
        mMainView.setVisibility(View.VISIBLE);

        // 升级
        UpgradeManager.getInstance().doUpgrade(this, false);

        // The tutorial overlay starts hidden and appears only through showUserEdu.
        hideUserEdu();
        // Runs after initViews, because it switches mControlPanel online or offline.
        initCarStatus();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        String pkg = getPackageName();
        mediaButtonReceiver = new ComponentName(pkg, MediaButtonReceiver.class.getName());
        // Routes media-button events to MediaButtonReceiver until onDestroy unregisters it.
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

        checkPendingOrder();
        // Pruning runs on a background thread so that file I/O stays off the UI thread.
        new Thread(new Runnable() {
            public void run() {
                //保留一周的日志
                IOUtil.deleExpireFile(7L * 24 * 60 * 60 * 1000, AppUtils.getSDCardPath(), ".txt");
            }
        }).start();
    }

    private void setUpBroadcastReceiver() {

        // Uses the application context, so the same LocalBroadcastManager instance is used again
        // for unregistering in onDestroy.
        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(BaseApplication
                .getAppContext());
        IntentFilter filter = new IntentFilter();

        filter.addAction(ACTION_LINK_STATE_OFFLINE);
        filter.addAction(ACTION_LINK_STATE_ONLINE);
        filter.addAction(ACTION_FINISH_ORDER);
        filter.addAction(ACTION_RECEIVE_PAY_MSG);
        filter.addAction("action.change.background");
        filter.addAction("action.get.dayinfo");
        filter.addAction("ACTION_LOCATE_UPDATED");
        filter.addAction("ACTION_DRIVER_ACCOUNT_UPDATE");
        filter.addAction(ACTION_OPERATING_ACTIVITIES_CHANGED);
        lb.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 数据初始化
     **/
    private void initData() {
        mGlobalInfoPref = GlobalInfoPreference.getInstance();
        mToken = AppState.getToken();
        // May hold a cached account from an earlier run; setupMenu checks it for null, while
        // setupContentView and initCarStatus dereference it directly.
        mDriverAccount = DriverInfoPref.getInstance().getDriverAccount();
        // Both requests are asynchronous; results arrive in the listener fields and are shown only
        // once mMainView exists.
        WalleRequestManager.getTodayResult(mGetTodayResultListener);
        WalleRequestManager.getOnlineTime(mGetOnlineTimeListener);

        if (mMainView != null) {
            mMainView.updateAddressInfo(false);
        }

    }

    /**
     * 控件初始化
     **/
    private void initViews() {
        // The drawer is needed by mTitleLeftListener, so it is looked up before the title bar is
        // wired.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupMenu();
        setupContentView();
    }

    /**
     * 负责刷新左侧菜单
     */
    private void updateMenu() {
        // Refreshes only the name; the avatar and phone keep the values set in setupMenu.
        if (mDriverNameText != null) {
            mDriverNameText.setText(mDriverAccount.name);
        }
    }

    /**
     * 负责菜单的初始化操作
     */
    private void setupMenu() {
        mUserInfoLayout = findViewById(R.id.userinfo_layout);
        mUserInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, DriverInfoActivity.class);
                startActivity(intent);
            }
        });

        mDriverAvatarView = (ImageView) findViewById(R.id.avatar_image);
        mDriverNameText = (TextView) findViewById(R.id.name_text);
        mDriverPhoneText = (TextView) findViewById(R.id.phone_text);
        // With no cached account, the header views keep their layout defaults.
        if (mDriverAccount != null) {
            // Loads headUrl into the avatar view, with menu_icon_head passed as the default
            // drawable.
            WalleImageLoader.getInstance(this).getImage(mDriverAccount.headUrl, mDriverAvatarView,
                    R.drawable.menu_icon_head);
            mDriverNameText.setText(mDriverAccount.name);
            mDriverPhoneText.setText(mDriverAccount.phone);
        }

        // Items are added in this order: orders, account, market activity, customer service,
        // recommended download, settings.
        mLeftMenuContainer = (ResideMenuContainer) findViewById(R.id.menu_container);
        ResideMenuItem myOrderMenuItem =
                new ResideMenuItem(this, R.drawable.menu_icon_order, R.string.my_order);
        myOrderMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
                startActivity(intent);
            }
        });
        mLeftMenuContainer.addMenuItem(myOrderMenuItem);


        final ResideMenuItem myAccountMenuItem =
                new ResideMenuItem(this, R.drawable.menu_icon_account, R.string.my_account);
        myAccountMenuItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MyAccountActivity.class);
                startActivity(intent);
            }
        });
        mLeftMenuContainer.addMenuItem(myAccountMenuItem);

        activityMenuItem =
                new ResideMenuItem(this, R.drawable.menu_icon_activity, R.string.market_activity);
        activityMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, OperationPromoActivity.class));
            }
        });
        mLeftMenuContainer.addMenuItem(activityMenuItem);

        ResideMenuItem serviceOrderMenuItem = new ResideMenuItem(
                this, R.drawable.menu_icon_customer_service, R.string.service_order);
        serviceOrderMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer-service web page with a second label and path for the service
                // history.
                AppUtils.openWebView(MainActivity.this, getString(R.string.service_order), null,
                        "driver/customerService/index", null,
                        getString(R.string.service_order_history),
                        "driver/customerService/myCustomer");
            }
        });
        mLeftMenuContainer.addMenuItem(serviceOrderMenuItem);

        ResideMenuItem recommendDownloadMenuItem =
                new ResideMenuItem(this, R.drawable.menu_icon_download, R.string.recommend_download_app);
        recommendDownloadMenuItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RecommendDownloadAppActivity.class);
                startActivity(intent);

            }
        });
        mLeftMenuContainer.addMenuItem(recommendDownloadMenuItem);

        ResideMenuItem settingsMenuItem =
                new ResideMenuItem(this, R.drawable.menu_icon_setting, R.string.settings);
        settingsMenuItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);

            }
        });
        mLeftMenuContainer.addMenuItem(settingsMenuItem);

    }

    /**
     * 负责中间内容区域的初始化操作
     */
    private void setupContentView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // The left button opens the drawer and the right button opens DidiMsgActivity.
        mTitleBar.setTitleMainView(mTitleLeftListener, mTitleRightListener);
        mMainView = (MainView) findViewById(R.id.main_view);
        mBackground = (ImageView) findViewById(R.id.main_background);
        mControlPanel = (ControlPanel) findViewById(R.id.main_control_panel);
        mControlPanel.setQrCodeVisiable(true);
        // Gives the control panel its default callbacks before any online or offline switching
        // happens in initCarStatus.
        mControlPanel.setupDefaultCallback();
        mUserEduLayout = (RelativeLayout) findViewById(R.id.main_user_edu_layout);
        mUserEduImageView = (ImageView) findViewById(R.id.main_user_edu_image);
        // The announcement layer is a fragment located by its container id, not a plain view.
        mAnnounceFragment = (AnnounceFragment) getSupportFragmentManager()
                .findFragmentById(R.id.msg_pop_layout);

        TodayResult todayResult = DriverInfoPref.getInstance().getLastestTodayResult();
        // Cached figures are shown only while isFresh holds; onResume re-fetches a stale today
        // result.
        if (todayResult != null && todayResult.isFresh()) {
            mMainView.updateDayInfo(todayResult.orderCount, todayResult.money);
        }

        OnlineTime onlineTime = DriverInfoPref.getInstance().getLastestOnlineTime();
        if (onlineTime != null && onlineTime.isFresh()) {
            mMainView.updateOnlineTime(onlineTime.getOnlineHour());
        }

        mIdentityAuthBar = (IdentityAuthBar) findViewById(R.id.identity_auth_bar);
        // Must follow the auth bar lookup, because updateIdentityAuthStatus uses mIdentityAuthBar.
        // The cached status is compared with itself here, so the account reload branch is skipped,
        // and no content or dialog is shown.
        updateIdentityAuthStatus(mDriverAccount.authStatus, null, false,
                DriverInfoPref.getInstance().getAllowedStatus());
    }

    /*******************************生命周期****************************************************/

    /**
     * 判定车辆工作状态
     **/
    private void initCarStatus() {
        // Does nothing unless both the phone and mToken are non-empty.
        String phone = mDriverAccount.phone;

        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(mToken)) {
            // If the car was already started off, the panel goes online and the start_order sound
            // plays as an order-type task; otherwise the panel goes offline and push is started.
            // Push starts only on the offline branch.
            if (mGlobalInfoPref.isCarStartOff()) {
                mControlPanel.switchOnlineDefault();
                ArrayList<PlayData> arr = new ArrayList<PlayData>();
                PlayData data = new PlayData(R.raw.start_order);
                arr.add(data);
                PlayTask task = new PlayTask(this, PlayTask.TaskType.TASK_TYPE_ORDER, arr, null);
                DDPlayer.getInstance(this).manualPlay(task);

            } else {
                switchOffline();
                // 开始推送
                XJLog.push2sd("mainActivity onCreate:startPush");
                PushManager.getInstance().startPush(phone, mToken);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The background index comes from AssistantReceiver on each resume.
        updateBackground(AssistantReceiver.checkBackgroundIndex());

        TodayResult todayResult = DriverInfoPref.getInstance().getLastestTodayResult();
        // Re-fetches only when a cached result exists and is stale; with no cache, the fetch from
        // initData is the only one.
        if (null != todayResult && !todayResult.isFresh()) {
            WalleRequestManager.getTodayResult(mGetTodayResultListener);
        }

        updateOperatingActivities();

        mLogger.d("Server time dValue " + ServerConfig.getInstance().getDValue());
        // On a server-time error, only the error is shown, and every check in the else branch is
        // skipped, including restarting push.
        if (isTimeError()) {
            showTimeError();
        } else {

            if (!mGlobalInfoPref.isCarStartOff()) {
                mControlPanel.showStartOnlineButton();
            }

            // 检查导航停止事件
            if (!mGlobalInfoPref.isNaviStoped()) {
                mGlobalInfoPref.setNaviStopState(true);
                DidiStatistics.onEvent("NaviState", "NaviStateAbnormal ");
            }

            // 检查司机是否开了创可贴
            if (AppUtils.isInstalledApp(ServerConfig.getInstance().getPlusPkg())) {
                mGlobalInfoPref.setCheater(true);
            } else {
                mGlobalInfoPref.setCheater(false);
            }
            checkMockLocations();

            // Restarts push when the phone and token are present but the push service is not
            // running.
            if (!TextUtils.isEmpty(mDriverAccount.phone) && !TextUtils.isEmpty(mToken) &&
                    !PushManager.isPushServiceRunning(this)) {
                // 没有开始推送，现开始
                XJLog.push2sd("mainActivity onResume|Push_N_run:startPush");
                PushManager.getInstance().startPush(mDriverAccount.phone, mToken);
            }
        }
    }

    /**
     * Called from onResume and from the operating-activities broadcast; it toggles the
     * market-activity item from ServerConfig and then forwards onResume to MainView.
     */
    private void updateOperatingActivities() {
        mLeftMenuContainer.setItemVisible(activityMenuItem, ServerConfig.getInstance().isOperationsActivityEnable());
        if (mMainView != null) {
            mMainView.onResume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        XJLog.log2sd("------mainactivity onPause--");
        mControlPanel.onPause(this);

    }

    @Override
    protected void onDestroy() {

        XJLog.log2sd("------mainactivity onDestroy--");
        AssistantReceiver.cancelAssistAlarm();
        // MainView and ControlPanel are destroyed and nulled before the receivers are
        // unregistered; late listener callbacks check mMainView for null.
        mMainView.onDestroy();
        mMainView = null;
        if (mControlPanel != null) {
            mControlPanel.onDestroy();
        }
        mControlPanel = null;
        // Exceptions from unregistering are swallowed so that super.onDestroy is still reached.
        try {
            LocalBroadcastManager lb = LocalBroadcastManager.getInstance(BaseApplication
                    .getAppContext());
            lb.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Exits the app only when push is not running and the car is not started off; otherwise
        // the task moves to the back and keeps running.
        if (!PushManager.isPushServiceRunning(this)
                && !mGlobalInfoPref.isCarStartOff()) {
            exitApp();
        } else {
            moveTaskToBack(true);
        }
    }

    /** TitleBar 事件监听 */
    private View.OnClickListener mTitleLeftListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }

    };

    private View.OnClickListener mTitleRightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, DidiMsgActivity.class);
            startActivity(intent);
        }

    };

    /**
     * 显示用户教程展示框，点击后关闭并判定车辆工作状态
     *
     * @param showType 展示类型
     */
    public void showUserEdu(int showType) {

        // Showing the overlay resets the step count, and a new click listener replaces any earlier
        // one.
        mUserEduLayout.setVisibility(View.VISIBLE);
        mUserEduStep = 0;
        mUserEduLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first tap raises the step to 1, which hides the overlay, records it as
                // shown, and re-runs initCarStatus.
                mUserEduStep++;
                switch (mUserEduStep) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        hideUserEdu();
                        mGlobalInfoPref.setShowUserEdu(true);
                        initCarStatus();
                        break;
                }

            }
        });

    }

    public void updateBackground(int index) {
        // The index goes to MainView, while the activity's own background is always set to
        // common_bg_day.
        mMainView.updateBackground(index);
        mBackground.setBackgroundResource(R.drawable.common_bg_day);
    }

    /**
     * 检查是否打开了模拟位置
     */
    private void checkMockLocations() {
        // Asks the user to turn off mock locations only when the system switch is on and the
        // dev-mode preference does not allow mock locations.
        if (!DevModePreferences.getInstance().isMockLocationEnable() && LocateManager.isMockLocationSwitchOn()) {
            showCloseMockLocation();
        }
    }

    private void hideUserEdu() {

        mUserEduLayout.setVisibility(View.GONE);
    }


    private void setBackgroundResource(int id, ImageView.ScaleType scaleType) {
        // Loads the bitmap by resource id and shows it in the tutorial image with the given scale
        // type.
        Bitmap bm = AppUtils.getBitmap(id);
        mUserEduImageView.setScaleType(scaleType);
        mUserEduImageView.setImageBitmap(bm);
    }

    public void switchOffline() {
        if (mControlPanel != null) {
            // Passes true to the control panel's default offline switch.
            mControlPanel.switchOfflineDefault(true);
        }
    }

    /**
     * When the server status differs from the cached one, the account is reloaded from
     * DriverInfoPref. A success status refreshes the menu name, and a still-differing reloaded
     * account is announced by broadcast. Example: cached 1, reported success, prefs still hold 1
     * gives a menu refresh and a broadcast. The mDriverAccount field does not take newStatus, so
     * later calls keep reloading until the prefs match.
     */
    private void updateIdentityAuthStatus(int newStatus, String content, boolean isShowIdentityAuthDialog, boolean isAllowdOnline) {
        if (mDriverAccount.authStatus != newStatus) {
            mDriverAccount = DriverInfoPref.getInstance().getDriverAccount();
            // 2 表示认证已通过
            if (newStatus == IdentityAuthInfoResponse.AUTH_SUCCESS) {
                updateMenu();
            }
            if (mDriverAccount.authStatus != newStatus) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_DRIVER_ACCOUNT_UPDATE"));
            }
        }
        // The allowed flag and the bar status are written on every call, whether or not the status
        // changed.
        DriverInfoPref.getInstance().setAllowedStatus(isAllowdOnline);
        mIdentityAuthBar.setAuthStatus(newStatus);
        // Any non-success status shows the bar with the server text, forces offline when going
        // online is not allowed, and opens the dialog if requested; success hides the bar.
        if (newStatus != IdentityAuthInfoResponse.AUTH_SUCCESS) {
            mIdentityAuthBar.setVisibility(View.VISIBLE);
            mIdentityAuthBar.setContentText(content);
            if (!isAllowdOnline) {
                switchOffline();
            }
            if (isShowIdentityAuthDialog) {
                showIdentityAuthDialog();
            }
        } else {
            mIdentityAuthBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons dismiss the dialog; only submit then opens IdentityAuthActivity.
     */
    private void showIdentityAuthDialog() {
        if (null == mIdentityAuthDialog) {
            mIdentityAuthDialog = new MyDialog(this);
        }
        mIdentityAuthDialog.showDialog(getString(R.string.auth_dialog_content),
                getString(R.string.go_auth), getString(R.string.cancel_auth), DiDiDialog.IconType.INFO, new DialogListener() {

                    @Override
                    public void submit() {
                        mIdentityAuthDialog.removeDialog();
                        Intent intent = new Intent(MainActivity.this, IdentityAuthActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                        mIdentityAuthDialog.removeDialog();
                    }
                });
    }
}
