/*
 * Lets a developer edit the API URL, passport URL, push IP and push port, and flip the app between
 * dev and release mode. onCreate copies the saved mode and values from the DevModePreferences
 * singleton into fields, and setupViews fills the inputs and labels from them. The switch button
 * checks all four inputs in order, then toggles and saves the mode, closes the tracked activities,
 * clears session and cached data, and opens the login screen. onStop writes whatever is in the
 * four inputs back to preferences, whether or not they passed the checks.
 */
package com.drataro.devmode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.database.OrderHelper;
import com.drataro.database.OrderTrackHelper;
import com.drataro.gui.LoginActivity;

public class DevServerConfigActivity extends DevBaseActivity implements View.OnClickListener {
    private TextView mCurrentModeText;
    private EditText mApiDevEdit;
    private EditText mPassportDevEdit;
    private EditText mPushIPDevEdit;
    private EditText mPushPortDevEdit;
    private Button mSwitchButton;

    private DevModePreferences mDevModePreferences;

    private String mLastApiDevUrl;
    private String mLastPassportDevUrl;
    private String mLastPushIP;
    private String mLastPushPort;
    /**
     * Mode read at creation; switchMode inverts it and saves it.
     */
    private boolean mIsDevMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_activity_server_config);

        setTitle(getString(R.string.server_config));

        mDevModePreferences = DevModePreferences.getInstance();
        mIsDevMode = mDevModePreferences.isDevMode();
        mLastApiDevUrl = mDevModePreferences.getApiDevUrl();
        mLastPassportDevUrl = mDevModePreferences.getPassportDevUrl();
        mLastPushIP = mDevModePreferences.getPushDevIP();
        mLastPushPort = mDevModePreferences.getPushDevPort();

        setupViews();
    }

    private void setupViews() {
        mCurrentModeText = (TextView) findViewById(R.id.current_mode);
        if (mIsDevMode) {
            mCurrentModeText.setText(String.format(getString(R.string.now_state), getString(R.string.dev_mode)));
        } else {
            mCurrentModeText.setText(String.format(getString(R.string.now_state), getString(R.string.release_mode)));
        }

        mApiDevEdit = (EditText) findViewById(R.id.api_dev_url_edit);
        mApiDevEdit.setText(mLastApiDevUrl);

        mPassportDevEdit = (EditText) findViewById(R.id.passport_dev_url_edit);
        mPassportDevEdit.setText(mLastPassportDevUrl);

        mPushIPDevEdit = (EditText) findViewById(R.id.push_dev_ip_edit);
        mPushIPDevEdit.setText(mLastPushIP);

        mPushPortDevEdit = (EditText) findViewById(R.id.push_dev_port_edit);
        mPushPortDevEdit.setText(mLastPushPort);

        mSwitchButton = (Button) findViewById(R.id.switch_button);
        mSwitchButton.setOnClickListener(this);

        // The button always offers the opposite of the current mode.
        if (mIsDevMode) {
            mSwitchButton.setText(R.string.switch_to_release);
        } else {
            mSwitchButton.setText(R.string.switch_to_dev);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.switch_button) {
            switchMode();
        }
    }

    private void switchMode() {
        // 检查输入
        mLastApiDevUrl = mApiDevEdit.getText().toString();
        if (TextUtils.isEmpty(mLastApiDevUrl) || !URLUtil.isHttpUrl(mLastApiDevUrl)) {
            ToastHelper.getInstance().showShort(R.string.illegal_api_url);
            return;
        }

        mLastPassportDevUrl = mPassportDevEdit.getText().toString();
        if (TextUtils.isEmpty(mLastPassportDevUrl) || !URLUtil.isHttpUrl(mLastPassportDevUrl)) {
            ToastHelper.getInstance().showShort(R.string.illegal_passport_url);
            return;
        }

        mLastPushIP = mPushIPDevEdit.getText().toString();
        String ipReg = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])" +
                "\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
        if (TextUtils.isEmpty(mLastPushIP) || !mLastPushIP.matches(ipReg)) {
            ToastHelper.getInstance().showShort(R.string.illegal_push_ip);
            return;
        }

        mLastPushPort = mPushPortDevEdit.getText().toString();
        // Only checks that every character is a digit, so any length passes; for example "99999"
        // is accepted with no port range check.
        if (TextUtils.isEmpty(mLastPushPort) || !TextUtils.isDigitsOnly(mLastPushPort)) {
            ToastHelper.getInstance().showShort(R.string.illegal_push_port);
            return;
        }

        // 设置成相反的模式
        mIsDevMode = !mIsDevMode;
        mDevModePreferences.setDevMode(mIsDevMode);

        // Both activity stacks are closed before logout opens the login screen.
        DevBaseActivity.killAllActivity();
        RawActivity.killAllActivity();
        logout();

        if (mIsDevMode) {
            ToastHelper.getInstance().showLong(R.string.switch_to_dev);
        } else {
            ToastHelper.getInstance().showLong(R.string.switch_to_release);
        }

    }

    @Override
    protected void onStop() {
        // Runs on every stop, so text is kept as typed even when it is invalid or no switch
        // happened; the next onCreate reloads it.
        super.onStop();

        mLastApiDevUrl = mApiDevEdit.getText().toString();
        mLastPassportDevUrl = mPassportDevEdit.getText().toString();
        mLastPushIP = mPushIPDevEdit.getText().toString();
        mLastPushPort = mPushPortDevEdit.getText().toString();

        mDevModePreferences.setApiDevUrl(mLastApiDevUrl);
        mDevModePreferences.setPassportDevUrl(mLastPassportDevUrl);
        mDevModePreferences.setPushDevIP(mLastPushIP);
        mDevModePreferences.setPushDevPort(mLastPushPort);
    }

    private void logout() {
        // The log line reports isDevelopMode, the developer-menu flag, not the isDevMode server
        // flag that was just toggled.
        XJLog.push2sd("devServerConfig devMode=" + DevModePreferences.getInstance().isDevelopMode() + " :: stopPush ");
        PushManager.getInstance().stopPush();

        // The login screen is started first, and stored data is cleared after that.
        final Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        DDPlayer.getInstance(this.getApplicationContext()).stopAll(); // 关闭语音
        // Server config, driver info, global preferences, orders and order tracks are all cleared,
        // so nothing from the previous session carries over to the other server.
        ServerConfig.getInstance().clear();
        DriverInfoPref.getInstance().clear();

        GlobalInfoPreference.getInstance().clear();

        OrderHelper.getInstance(BaseApplication.getAppContext()).clearOrderList();
        OrderTrackHelper.getInstance(BaseApplication.getAppContext()).clear();

        RawActivity.stop();
    }

}
