/*
 * Inflates a panel with start, listening, countdown and grab buttons plus a QR code button, and
 * switches which one is shown. Tapping start runs switchOnlineDefault, which saves the car status,
 * shows the listening button, keeps the app over the lock screen, checks GPS, connects push or
 * notifies PushStatusService, and starts reporting, collecting and locating. Tapping the listening
 * button runs switchOfflineDefault, which undoes most of this. Each of those two taps also plays a
 * sound. The grab button disables itself and forwards the tap to the StriveOrderCallback. Car
 * status report results reach mModeChangeListener only after setupDefaultCallback is called, and
 * one error code there forces the panel offline.
 */
package com.drataro.view.controlpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.BaseLayout;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.collect.CollectInfoManager;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.helper.UiHelper;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.gui.MainActivity;
import com.drataro.gui.QrCodePopActivity;
import com.drataro.manager.ReportCarStatusManager;
import com.drataro.model.ChangeMode;
import com.drataro.model.DriverAccount;
import com.drataro.service.PushStatusService;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;
import com.drataro.view.handler.UiThreadHandler;

import java.util.ArrayList;

/**
 * The control panel, switching between the "开始接单", "正在接单", countdown and "抢单" buttons.
 */
public class ControlPanel extends BaseLayout {

    /**
     * When disabled, showGrabButton(int) ignores further countdown updates.
     */
    private GrabButton mGrabButton;

    private Logger mLogger;

    private StartOffButton mStartOnlineBtn;
    private GrabForbidButton mGrabForbidButton;
    private ListeningButton mListeningButton;
    private View mQrLayout;
    private ImageView mCodeButton;

    /**
     * Stays null until a non-null callback is set, and it cannot be set back to null afterwards.
     */
    private StriveOrderCallback mStriveOrderCallback = null;


    public ControlPanel(Context context) {
        super(context);
        mLogger = Logger.createLogger("ControlPanel");
        setupListeners();
    }

    public ControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLogger = Logger.createLogger("ControlPanel");
        setupListeners();

    }

    public ControlPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLogger = Logger.createLogger("ControlPanel");
        setupListeners();
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_control_panel_layout;
    }

    @Override
    protected void onInit() {
        initViews();
    }

    /**
     * Switch to online state.
     */
    public void switchOnlineDefault() {
        // Status 2 is written on the online path; 4 is written by the offline path and by the
        // mode-change callback.
        GlobalInfoPreference.getInstance().saveCarStatus(2);

        showListeningButton();
        // Flags the main window so the app shows over the lock screen while online;
        // unblockScreenLock removes the flags when going offline.
        blockScreenLock();
        checkGPS();

        AppUtils.gprsEnabled(BaseApplication.getAppContext(), true);
        mLogger.d("switch to online PushService online=" + PushManager.getInstance().isOnline());
        // With push already connected, the linking indicator stops and PushStatusService gets
        // ACTION_SHOW_START_OFF; otherwise the indicator runs while a push connection is started.
        if (PushManager.getInstance().isOnline()) {
            stopLinking();
            Intent i = new Intent(getContext(), PushStatusService.class);
            i.setAction("ACTION_SHOW_START_OFF");
            getContext().startService(i);
        } else {
            startLinking();
            DriverAccount driverAccount = DriverInfoPref.getInstance().getDriverAccount();
            String phone = driverAccount.phone;
            String token = driverAccount.token;
            // Push starts only when both a phone and a token are stored; if either is empty, the
            // indicator keeps running and no connection is attempted.
            if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(token)){
                PushManager.getInstance().startPush(phone, token);
            }
        }
        // These three calls run on both branches, after the push handling.
        ReportCarStatusManager.getInstance().startOff();
        CollectInfoManager.getInstance().startOff();
        LocateManager.getInstance().startLocate();
    }

    /**
     * Switch to offline state.
     */
    public void switchOfflineDefault(boolean isNeedReport) {
        GlobalInfoPreference.getInstance().saveCarStatus(4);

        unblockScreenLock();
        showStartOnlineButton();

        // The service is notified only while push is connected; the push connection itself is not
        // closed here.
        if (PushManager.getInstance().isOnline()) {
            Intent i = new Intent(getContext(), PushStatusService.class);
            i.setAction("ACTION_SHOW_END_OFF");
            getContext().startService(i);
        }

        // The offline button passes true, while the 3013 branch of the mode-change listener passes
        // false and so sends no end-off report.
        if(isNeedReport){
            ReportCarStatusManager.getInstance().endOff();
        }

        CollectInfoManager.getInstance().endOff();

        // Location is not stopped when going offline; only its frequency is changed.
        LocateManager.getInstance().changeLocateFrequency();
    }


    /**
     * Change the onClick callback of the button "抢".
     */
    public void setStriveOrderCallback(StriveOrderCallback callback) {
        // A null callback is ignored, so an existing callback stays in place.
        if (callback != null) {
            mStriveOrderCallback = callback;
        }
    }

    /**
     * Change the text of the button "抢"
     */
    public void setStriveText(String tips){
        // Empty tips leave the current grab text unchanged.
        if(!TextUtil.isEmpty(tips)){
            mGrabButton.setGrabText(tips);
        }
    }

    /**
     * showListeningButton, showStartOnlineButton and showGrabButton(int) each hide the other three
     * buttons before showing their own.
     */
    public void showListeningButton() {
        mStartOnlineBtn.setVisibility(GONE);
        mGrabForbidButton.hide();

        mGrabButton.hide();
        mListeningButton.setVisibility(VISIBLE);
    }

    public void showStartOnlineButton() {
        mListeningButton.setVisibility(GONE);
        mGrabForbidButton.hide();

        mGrabButton.hide();
        mStartOnlineBtn.setVisibility(VISIBLE);
    }

    public void showGrabButton(int cnt) {
        // After a tap has disabled the grab button, count updates do nothing until enableGrabBtn
        // runs.
        if (!mGrabButton.isEnabled()) {
            return;
        } else {
            mStartOnlineBtn.setVisibility(GONE);
            mGrabForbidButton.hide();
            mListeningButton.setVisibility(View.GONE);
            mGrabButton.show(cnt);

            mGrabButton.show();
        }
    }

    public void showGrabButton() {
        mGrabButton.show();
    }

    /**
     * Show the button by a count down.
     *
     * @param cnt the value to display.
     */
    public void showGrabForbidButton(final int cnt) {
        // If the listening button is visible and has a hide animation, the countdown appears only
        // after that animation ends. Otherwise it appears at once, and the other buttons are not
        // hidden.
        if (mListeningButton.getVisibility() == VISIBLE && mListeningButton.hasAnimHide()) {
            mListeningButton.animHide(new CountdownButton.AnimEndListener() {
                @Override
                public void onAnimEnd() {
                    mGrabForbidButton.show(cnt);
                }
            });
        } else {
            mGrabForbidButton.show(cnt);
        }
    }

    public void enableGrabBtn() {
        mGrabButton.setEnabled(true);
    }

    public void disableGrabBtn() {
        // Has no effect unless the grab button is visible; disabling it also hides its countdown
        // text (see GrabButton.setEnabled).
        if(mGrabButton.getVisibility() == VISIBLE) {
            mListeningButton.setVisibility(View.GONE);
            mStartOnlineBtn.setVisibility(View.GONE);
            mGrabForbidButton.hide();

            mGrabButton.setEnabled(false);
        }
    }


    /**
     * Start linking shown on the "正在接单" button.
     */
    public void startLinking() {
        // The null check covers calls made before initViews has assigned the listening button.
        if (mListeningButton != null)
            mListeningButton.startLinking();
    }

    /**
     * Stop linking shown on the "正在接单" button.
     */
    public void stopLinking() {
        if (mListeningButton != null)
            mListeningButton.stopLinking();
    }

    private void initViews() {
        mStartOnlineBtn = (StartOffButton) findViewById(R.id.btn_start_off);
        mGrabForbidButton = (GrabForbidButton) findViewById(R.id.btn_count_down);
        mListeningButton = (ListeningButton) findViewById(R.id.btn_listening);
        mGrabButton = (GrabButton) findViewById(R.id.btn_grab);
        mQrLayout = findViewById(R.id.image_code_layout);
        mCodeButton = (ImageView) findViewById(R.id.btn_image_code);
    }

    /**
     * Uses the child views assigned by initViews in onInit, so onInit must have run before the
     * constructors reach this call.
     */
    private void setupListeners() {
        mStartOnlineBtn.setOnClickListener(mStartOnlineClickListener);
        mListeningButton.setOnClickListener(mGoOfflineClickLitener);
        mGrabButton.setOnClickListener(mOnGrabClickListener);
        mCodeButton.setOnClickListener(mOnCodeClickListener);
    }

    private OnClickListener mStartOnlineClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes online first, then plays the start sound resource.
            switchOnlineDefault();
            playListenerMode(R.raw.start_order);
        }
    };

    private OnClickListener mGoOfflineClickLitener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes offline with a status report, then plays the stop sound.
            switchOfflineDefault(true);
            playListenerMode(R.raw.stop_order);

        }
    };

    private OnClickListener mOnGrabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Disables the button before calling back, so from the tap on, count updates sent to
            // showGrabButton(int) are ignored.
            disableGrabBtn();
            if(mStriveOrderCallback != null){
                mStriveOrderCallback.onOrderStrive();
            }
        }
    };

    private OnClickListener mOnCodeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the QR popup without a transition animation.
            Intent popIntent = new Intent(getContext(), QrCodePopActivity.class);
            popIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(popIntent);
        }
    };

    /**
     * Wraps one raw resource in a one-item play list and hands it to DDPlayer as an order-type
     * manual task, using this view's context.
     */
    private void playListenerMode(int rawId) {
        ArrayList<PlayData> arr = new ArrayList<PlayData>();
        PlayData data = new PlayData(rawId);
        arr.add(data);
        Context c = getContext();
        PlayTask task = new PlayTask(c, PlayTask.TaskType.TASK_TYPE_ORDER, arr, null);
        DDPlayer.getInstance(c).manualPlay(task);
    }

    /**
     * Launch the GPS check process.
     */
    private void checkGPS(){
        // The dialog is scheduled only when GPS is off and the device has GPS hardware; it is
        // shown 1000 ms later through UiThreadHandler.
        if(!AppUtils.isGPSEnable()){
            if(AppUtils.hasGPSDevice()){
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOpenGpsDialog();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Show the main activity over the lock screen and dismiss the keyguard while online.
     */
    private void blockScreenLock(){
        Activity activity = RawActivity.getMainActivity();
        if(activity != null){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /**
     * Restore the normal lock screen behavior when going offline.
     */
    private void unblockScreenLock() {
        Activity activity = RawActivity.getMainActivity();
        if(activity != null){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /**
     * Lead the user to open the location setting Activity.
     */
    private void showOpenGpsDialog() {
        final MainActivity main = RawActivity.getMainActivity();
        // When the delayed call runs, the main activity may be gone or paused; in that case the
        // dialog is skipped, not queued.
        if (main==null || main.isPaused()) {
            return;
        }
        final MyDialog mydialog = new MyDialog(main);
        mydialog.showDialog(getContext().getString(R.string.dialog_tip_open_gps),
                getContext().getString(R.string.dialog_btn_open_gps),
                getContext().getString(R.string.dialog_btn_cancel_open_gps), null,
                new DialogListener() {

                    @Override
                    public void submit() {
                        // Both buttons remove the dialog; only submit goes on to the GPS settings
                        // screen.
                        mydialog.removeDialog();
                        AppUtils.redirectToGpsSetting(main);
                    }

                    @Override
                    public void cancel() {
                        mydialog.removeDialog();
                    }
                });
    }

    public void onPause(RawActivity activity) {
        // Dismisses any waiting dialog on the given activity; a null activity is ignored.
        if(activity != null) {
            UiHelper.dismissWaitingDialog(activity);
        }
    }

    /**
     * Set the car status change callback.
     */
    public void setupDefaultCallback() {
        // Until this is called, car status report results do not reach mModeChangeListener.
        ReportCarStatusManager.getInstance().setOnModeChangeListener(mModeChangeListener);
    }

    /**
     * Callback of the car status report.
     */
    private ReportCarStatusManager.OnModeChangeListener mModeChangeListener = new ReportCarStatusManager.OnModeChangeListener() {
        @Override
        public boolean onModeChanged(ChangeMode result) {
            // Returns whether start-off should be retried. Example: a failed result with error
            // code 500 shows its message and returns true. The same failure with code 3013 goes
            // offline without a report, speaks getErrorMsg and returns false. A null result
            // returns false and does nothing else.
            boolean retryStartOff = false;
            if (result == null) {
                return retryStartOff;
            }
            if (result.isAvailable()) {
                retryStartOff = false;
            } else if(result.isTicketInvalid()){
                retryStartOff = false;
            } else {
                // Every failure other than an invalid ticket shows its message as a toast before
                // the code is checked.
                ToastHelper.getInstance().showShort(result.getShowMsg());
                retryStartOff = true;
                switch (result.mErrCode) {
                    case 3013:
                        switchOfflineDefault(false);
                        playTts(result.getErrorMsg());
                        retryStartOff = false;
                        break;
                    default:
                        break;
                }
            }
            // For every non-null result, whatever its outcome, status 4 is saved and the linking
            // indicator stops if push is connected.
            GlobalInfoPreference.getInstance().saveCarStatus(4);
            if(PushManager.getInstance().isOnline()){
                stopLinking();
            }
            return retryStartOff;
        }
    };


    /**
     * Speaks text instead of a raw resource and uses the application context; null or empty text
     * plays nothing.
     */
    private void playTts(String content){
        if(!TextUtil.isEmpty(content)){
            ArrayList<PlayData> arr = new ArrayList<PlayData>();
            PlayData data = new PlayData(content);
            arr.add(data);
            Context c = BaseApplication.getAppContext();
            PlayTask task = new PlayTask(c, PlayTask.TaskType.TASK_TYPE_ORDER, arr, null);
            DDPlayer.getInstance(c).manualPlay(task);
        }
    }
    /**
     * Call back of "抢" , {@link GrabButton}
     */
    public interface StriveOrderCallback {
        void onOrderStrive();
    }


    /**
     * true shows the QR layout, and false hides it with GONE so it takes no space.
     */
    public void setQrCodeVisiable(boolean isShowQrCode){
        if(isShowQrCode){
            mQrLayout.setVisibility(VISIBLE);
        }else{
            mQrLayout.setVisibility(GONE);
        }
    }
}
