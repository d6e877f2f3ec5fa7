/*
 * Base activity that tracks every live RawActivity in a static list, adding it in onCreate and
 * removing it in finish and onDestroy. Static helpers use that list to find the top or main
 * activity and to finish everything. setContentView wraps each screen under an optional TitleBar.
 * The "params_go_back" extra decides whether Back leaves the screen, and media keys can trigger an
 * order broadcast. The class also offers a loading dialog with an optional auto-close timeout,
 * time-error, mock-location and resume-order dialogs, and drawable cleanup on destroy.
 */
package com.garvidor.didi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.push.PushEngine;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.tendcloud.tenddata.TCAgent;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.database.OrderHelper;
import com.drataro.gui.MainActivity;
import com.drataro.gui.OrderGoPickActivity;
import com.drataro.gui.StartActivity;
import com.drataro.manager.OrderManager;
import com.drataro.model.Order;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.receiver.AssistantReceiver;
import com.drataro.service.UploadService;
import com.drataro.view.TitleBar;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 *         基础Activity，提供一些标记状态，基本功能
 */
public class RawActivity extends FragmentActivity {
    /**
     * Entries keep creation order, so the last element is the newest activity. The synchronized
     * wrapper guards single calls such as add and remove.
     */
    private static List<RawActivity> sActivityStack = Collections.synchronizedList(new ArrayList<RawActivity>());

    /**
     * Re-read from the intent on every onCreate and onNewIntent. It defaults to true when the
     * extra is absent.
     */
    protected boolean hasGoBack = true;
    private boolean isPaused = false;
    protected Logger mLogger = Logger.createLogger(getClass().getSimpleName());
    /**
     * A subclass must set this before calling setContentView, because initContentView reads it
     * there.
     */
    protected boolean mShowTitleBar = true;
    protected TitleBar mTitleBar;
    private MyDialog myDialog;
    protected Handler mHandler = new Handler();
    private MyDialog mDialogTimeError;
    private MyDialog mDialogMockLoc;

    private View mBaseView;

    /**
     * In seconds. showLoadingDialog multiplies it by 1000, so the default auto-close comes after
     * 25000 ms.
     */
    private static final int DEF_TIMEOUT = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sActivityStack.add(this);
        onInit(getIntent());
        mLogger.d("  >> onCreate");
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the root's XML layout params are not applied. Only
        // this overload stores mBaseView, so hideContentView, showContentView and drawable cleanup
        // do nothing for views passed to the View overload.
        mBaseView = getLayoutInflater().inflate(layoutResID, null);
        initContentView(mBaseView);
    }

    @Override
    public void setContentView(View view) {
        initContentView(view);
    }

    private void initContentView(View view) {
        // All existing content is cleared first, so a repeated call replaces the screen instead of
        // stacking on it.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        content.removeAllViews();
        if (!mShowTitleBar) {
            content.addView(view);
        } else {
            LinearLayout baseRootLayout = new LinearLayout(this);
            baseRootLayout.setOrientation(LinearLayout.VERTICAL);

            if (mTitleBar == null) {
                mTitleBar = new TitleBar(this);
            }

            // The TitleBar is reused across calls. A view that still has a parent cannot be added
            // again, so the old wrapper is emptied first.
            ViewGroup parent = (ViewGroup) mTitleBar.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            baseRootLayout.addView(mTitleBar);
            // In the vertical layout, the screen view fills the width and the space left below the
            // title bar.
            baseRootLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            content.addView(baseRootLayout);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        mLogger.d("onNewIntent");
        super.onNewIntent(intent);
        // A reused activity takes the back-permission flag from the new intent.
        onInit(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLogger.d("onStart");
    }

    @Override
    protected void onResume() {
        mLogger.d("onResume  ");
        super.onResume();
        isPaused = false;
        TCAgent.onResume(this);
        if (mTitleBar != null) {
            mTitleBar.updateDebugInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            try {
                String FRAGMENTS_TAG = "android:support:fragments";
                outState.remove(FRAGMENTS_TAG);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        TCAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        // onDestroy removes the activity again. Removing an absent entry changes nothing, so the
        // two calls do not conflict.
        sActivityStack.remove(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the loading dialog and its pending timeout before the base teardown, then
        // releases the drawables of the inflated tree.
        sActivityStack.remove(this);
        closeLoadingDialog();

        super.onDestroy();

        nullViewDrawablesRecursive(mBaseView);
        mBaseView = null;
    }

    private void onInit(Intent intent) {
        checkGoBack(intent);
    }

    protected void hideContentView() {
        if (mBaseView != null) {
            mBaseView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showContentView() {
        if (mBaseView != null) {
            mBaseView.setVisibility(View.VISIBLE);
        }
    }

    // 读取是否允许返回
    private void checkGoBack(Intent intent) {
        if (intent != null) {
            hasGoBack = intent.getBooleanExtra("params_go_back", true);
        }
    }

    @Override
    public void onBackPressed() {
        onGoBack();
    }

    // 界面是否退出
    protected boolean onGoBack() {
        // Returns true whether or not the screen closed. With hasGoBack false, Back is simply
        // swallowed.
        if (hasGoBack) {
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag;
        int keyCode = event.getKeyCode();

        // These keys are consumed only when the server config allows it, a current order is valid
        // and the action is ACTION_DOWN. For example, one headset-hook press broadcasts once on
        // down, while its up event passes to the normal dispatch.
        if (ServerConfig.getInstance().canMediaBtnStriveOrder() && (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_RECORD || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_CLOSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_EJECT) && event.getAction() == KeyEvent.ACTION_DOWN
                && OrderManager.getInstance().isCurrentOrderValid()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_STRIVE_ORDER"));
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }

        return flag;
    }

    /**
     * Finishes every tracked screen and stops the background services before killing the process.
     */
    public static void exitApp() {
        killAllActivity();

        stop();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Uses the application context, so it depends on BaseApplication.onCreate having run. The push
     * service is stopped only when PushManager reports it running.
     */
    public static void stop() {
        LocateManager.getInstance().stopLocate();

        Context context = BaseApplication.getAppContext();
        PushManager.getInstance().stopPush();

        if (PushManager.isPushServiceRunning(context)) {
            context.stopService(new Intent(context, PushEngine.class));
        }

        AssistantReceiver.cancelAll();

        // 上传轨迹服务
        context.stopService(new Intent(context, UploadService.class));
    }

    public static void killAllActivity() {
        // Each pass removes one entry before finishing it, so the loop ends even though finish
        // also tries to remove the same entry.
        while (sActivityStack.size() > 0) {
            Activity act = sActivityStack.remove(0);
            if (act != null) {
                act.finish();
            }
        }
    }

    public static void killAllActivity(Activity exceptAct) {
        while (sActivityStack.size() > 0) {
            Activity act = sActivityStack.remove(0);
            if (act != null) {
                // 与 exceptAct 同类的 Activity 不结束
                if (exceptAct == null || act.getClass() != exceptAct.getClass()) {
                    act.finish();
                }
            }
        }
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Scans from newest to oldest and skips StartActivity. For example, [Main, Start] returns
     * Main, and a list holding only Start returns null.
     */
    public static RawActivity getTopActivity() {
        if (!sActivityStack.isEmpty()) {
            int len = sActivityStack.size();
            for (int i = len - 1; i >= 0; i--) {
                RawActivity rawActivity = sActivityStack.get(i);
                if (rawActivity instanceof StartActivity) {
                    continue;
                }

                return rawActivity;
            }
        }

        return null;
    }

    /**
     * Scans from oldest to newest, so the first MainActivity created wins.
     */
    public static MainActivity getMainActivity() {
        if (!sActivityStack.isEmpty()) {
            Iterator<RawActivity> iterator = sActivityStack.iterator();
            while (iterator.hasNext()) {
                RawActivity activity = iterator.next();
                if (activity instanceof MainActivity) {
                    return (MainActivity) activity;
                }
            }
        }

        return null;
    }

    protected void playTxt(String txt, PlayTask.TaskType taskType) {
        if (!TextUtil.isEmpty(txt)) {
            ArrayList<PlayData> arr = new ArrayList<PlayData>();
            arr.add(new PlayData(txt));
            DDPlayer.getInstance(this).play(new PlayTask(this, taskType, arr, null));
        }
    }

    protected boolean isTimeError() {
        return ServerConfig.getInstance().isTimeError();
    }

    /**
     * Any earlier time-error dialog is removed first so only one exists. Confirming opens the time
     * settings, and cancelling exits the whole app.
     */
    protected void showTimeError() {
        if (mDialogTimeError != null) {
            mDialogTimeError.removeDialog();
            mDialogTimeError = null;
        }

        mDialogTimeError = new MyDialog(this);
        mDialogTimeError.showDialog(getString(R.string.system_time_error), null, null, false, DiDiDialog.IconType.INFO, new DialogListener() {
            @Override
            public void submit() {
                AppUtils.redirectToTimeSettings(RawActivity.this);
                mDialogTimeError.removeDialog();
            }

            @Override
            public void cancel() {
                mDialogTimeError.removeDialog();
                exitApp();
            }
        });
    }

    protected void showCloseMockLocation() {
        // A dialog still on screen is discarded and rebuilt. One that is no longer shown is
        // reused.
        if (mDialogMockLoc != null && mDialogMockLoc.isShown()) {
            mDialogMockLoc.removeDialog();
            mDialogMockLoc = null;
        }

        if (mDialogMockLoc == null) {
            mDialogMockLoc = new MyDialog(RawActivity.this);
        }

        mDialogMockLoc.showInfoDialog(getString(R.string.dialog_mock_title), getString(R.string.dialog_mock_des),
                getString(R.string.dialog_mock_go_close), DiDiDialog.IconType.INFO, new DialogListener() {
                    @Override
                    public void submit() {
                        AppUtils.redirectToDeveloperSetting(RawActivity.this);
                        mDialogMockLoc.removeDialog();
                    }

                    @Override
                    public void cancel() {
                    // Do nothing
                    }
                });
    }

    protected String getKnownText() {
        return getString(R.string.i_known);
    }

    /**
     * For a leaf view the ViewGroup cast throws, so the catch skips the loop and only the view's
     * own drawables are cleared below. Child groups clear themselves through the recursive call.
     */
    private void nullViewDrawablesRecursive(View view) {
        if (view != null) {
            try {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = viewGroup.getChildAt(index);
                    if (child instanceof ViewGroup) {
                        nullViewDrawablesRecursive(child);
                    } else {
                        nullViewDrawable(child);
                    }
                }
            } catch (Exception e) {
            // do nothing;
            }

            nullViewDrawable(view);
        }
    }

    /**
     * The ImageView content is cleared through the drawable, resource and bitmap setters, and then
     * the background is reset for every view type.
     */
    private void nullViewDrawable(View view) {
        if (view != null) {
            if (view instanceof ImageView) {
                try {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageDrawable(null);
                    imageView.setImageResource(0);
                    imageView.setImageBitmap(null);
                } catch (Exception e) {
                    // do nothing
                }
            }
            nullBackground(view);
        }
    }

    private void nullBackground(View view) {
        if (view != null) {
            try {
                if (view.getBackground() != null) {
                    // Detaches the drawable's callback so the drawable no longer points back at
                    // this view.
                    view.getBackground().setCallback(null);
                }
                if (Build.VERSION.SDK_INT < 16) {
                    view.setBackgroundDrawable(null);
                } else {
                    view.setBackgroundDrawable(null);
                }
                view.setBackgroundResource(0);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    protected void showLoadingDialog(int msgID) {
        showLoadingDialog(msgID, false);
    }

    protected void showLoadingDialog(int msgID, boolean checkTimeOut) {
        showLoadingDialog(false, msgID, checkTimeOut, DEF_TIMEOUT);
    }

    protected void showLoadingDialog(int msgID, boolean checkTimeOut, int timeout) {
        showLoadingDialog(false, msgID, checkTimeOut, timeout);
    }

    protected void showLoadingDialog(boolean cancelauble, int msgID, boolean checkTimeOut) {
        showLoadingDialog(cancelauble, msgID, checkTimeOut, DEF_TIMEOUT);
    }

    /**
     * closeLoadingDialog sets myDialog to null, so each call builds a new MyDialog. A msgID of 0
     * or less shows the dialog without a message.
     */
    protected void showLoadingDialog(boolean cancelauble, int msgID, boolean checkTimeOut, int timeout) {
        closeLoadingDialog();
        if (myDialog == null) {
            myDialog = new MyDialog(this);
        }

        if (msgID > 0) {
            myDialog.showLoadingDialog(false, getString(msgID));
        } else {
            myDialog.showLoadingDialog(false);
        }

        if (checkTimeOut) {
            // The timeout is in seconds. With timeout 10, mHideLoadingDialog runs after 10000 ms
            // and closes the dialog.
            mHandler.postDelayed(mHideLoadingDialog, timeout * 1000);
        }
    }

    protected void showLoadingDialog() {
        showLoadingDialog(0);
    }

    protected void closeLoadingDialog() {
        if (myDialog != null) {
            myDialog.removeLoadingDialog();
            myDialog = null;
        }

        // Removing the callback stops an earlier timer from closing a dialog shown later.
        mHandler.removeCallbacks(mHideLoadingDialog);
    }

    private Runnable mHideLoadingDialog = new Runnable() {

        @Override
        public void run() {
            closeLoadingDialog();
        }
    };

    /**
     * Hook that BaseApplication's receiver calls on the top activity after a passenger cancels an
     * order. It does nothing by default.
     */
    protected void onOrderCanceled(String oid) {

    }

    /**
     * There are three cases. A locally finished order clears the stored id. An order missing
     * locally is fetched from the server and offered only if it is available and unfinished, with
     * errors ignored. A local unfinished order is offered directly.
     */
    protected void checkPendingOrder() {
        String oid = GlobalInfoPreference.getInstance().getOngongOrderId();
        mLogger.d("last ongoint order id = " + oid);
        if (!TextUtil.isEmpty(oid)) {
            Order order = OrderHelper.getInstance(this).getOrder(oid);
            if (order != null && order.isFinished()) {
                GlobalInfoPreference.getInstance().setOngoingOrderId(null);
            } else if (order == null) {
                // 尝试从服务器上获取
                WalleRequestManager.getOrderDetail(oid, new ResponseListener<Order>(false) {

                    @Override
                    public void onReceiveResponse(Order order) {
                        if (order.isAvailable() && !order.isFinished()) {
                            showContinueLastOrder(order);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            } else {
                // 显示【继续行程】dialog
                showContinueLastOrder(order);
            }
        }
    }

    private void showContinueLastOrder(Order order) {
        mLogger.d("showContinueLastOrder");
        // The prompt is skipped on the pick-up screen itself. Confirming opens it with the order
        // JSON and asks it to play speech.
        if (!(this instanceof OrderGoPickActivity)) {
            final MyDialog dialog = new MyDialog(this);

            dialog.showInfoDialog(getString(R.string.continue_last_order), null, new DialogListener() {

                @Override
                public void submit() {
                    dialog.removeDialog();
                    Intent intent = new Intent(RawActivity.this, OrderGoPickActivity.class);
                    intent.putExtra("params_oid", order.mOrderId);
                    intent.putExtra("params_order_info", order.toJson());
                    intent.putExtra("play_tts", true);
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                // Do nothing
                }
            });
        }
    }

    /**
     * Compares exact classes, so subclasses of StartActivity or OrderGoPickActivity still return
     * true.
     */
    public boolean shouldListenToNewOrder() {
        Class clz = getClass();
        if (clz == StartActivity.class || clz == OrderGoPickActivity.class) {
            return false;
        }

        return true;
    }
}
