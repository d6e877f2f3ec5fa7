/*
 * About screen that shows the app version and a link to the service terms, with a hidden
 * developer-mode entry. When BaseApplication.isDebugMode() is true, repeated taps on the version
 * row count down, then set the develop-mode flag and reveal the entry. The entry opens DevelopMode
 * for a result; on return the entry is hidden again if the flag was turned off there. When the
 * screen is created, the entry's visibility follows the stored flag.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.devmode.DevModePreferences;
import com.drataro.devmode.DevelopMode;

public class AboutActivity extends RawActivity {
    /**
     * Time of the first tap in the current sequence, with 0 meaning no sequence has started; it is
     * not updated on later taps.
     */
    private long mLastClickTick = 0;
    private int mClickCount;

    private View mDevelopMode;
    private View mLineDevelopMode;

    /**
     * Request code used to recognise the return from DevelopMode.
     */
    private final int REQ_DEVELOP_MODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_layout);

        mTitleBar.setTitleHasBack(getString(R.string.settings_about_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView txtVersion = (TextView) findViewById(R.id.version_txt);
        findViewById(R.id.version_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performDevelopModeClick();
            }
        });

        txtVersion.setText(AppUtils.getCurrentVersion());

        findViewById(R.id.service_item_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppUtils.openWebView(AboutActivity.this, getString(R.string.settings_about_serve_rule), "default/declaration");
            }
        });

        //找到开发者模式菜单
        mDevelopMode = findViewById(R.id.layout_develop_mode);
        mDevelopMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDevelopMode();
            }
        });
        //找到开发者模式菜单水平线
        mLineDevelopMode = findViewById(R.id.debug_bottom_line);

        //根据开发者模式状态，是否关闭开发者模式入口
        if (DevModePreferences.getInstance().isDevelopMode()) {
            openDevelopMode();
        } else {
            closeDevelopMode();
        }
    }

    /**
     * 处理开发者模式点击事件
     */
    private void performDevelopModeClick() {
        if (BaseApplication.isDebugMode()) {
            // The first tap only records the start time.
            if (mLastClickTick == 0) {
                mLastClickTick = TimeUtil.currentTimeMillis();
            }

            // Right after the start time is recorded the difference is 0, so the first tap always
            // returns here. Counting starts with a tap at least 250 ms later.
            if (TimeUtil.currentTimeMillis() - mLastClickTick < 250) {
                return;
            }

            // The 5 s window is measured from the sequence's first tap, not between taps. After a
            // reset this tap is still counted (count goes from 0 to 1), and the next tap then
            // restarts the timer and is ignored.
            if (TimeUtil.currentTimeMillis() - mLastClickTick > 5000) {
                // 如果两次间期超过5s，计数从0重新开始
                mLastClickTick = 0;
                mClickCount = 0;
            }

            // Counted taps at counts 0 to 7 show 8 down to 1 remaining steps. The next tap, with
            // the count at 8, turns the flag on, and any later tap shows the same toast again.
            if (mClickCount < 8) {
                ToastHelper.getInstance().showLong("还有" + (8 - mClickCount) + "步打开开发者模式");
                mClickCount++;

            } else {
                ToastHelper.getInstance().showShort("芝麻开门");
                DevModePreferences.getInstance().setDevelopMode(true);
                openDevelopMode();
            }
        }
    }

    /**
     * 点击开发者模式
     */
    private void goDevelopMode() {
        Intent intent = new Intent(this, DevelopMode.class);
        // Started for a result so onActivityResult can re-check the flag when the user comes back.
        startActivityForResult(intent, REQ_DEVELOP_MODE);
    }

    /**
     * 打开开发者模式入口
     */
    private void openDevelopMode() {
        //显示开发者模式入口按钮
        mDevelopMode.setVisibility(View.VISIBLE);
        //显示按钮横线
        mLineDevelopMode.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭开发者模式入口
     */
    private void closeDevelopMode() {
        mDevelopMode.setVisibility(View.GONE);
        mLineDevelopMode.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; the flag is read from preferences, where DevelopMode stores
        // it.
        if (requestCode == REQ_DEVELOP_MODE) {
            //开发者模式被关闭了，则不再显示开发者模式入口
            if (!DevModePreferences.getInstance().isDevelopMode()) {
                closeDevelopMode();
            }
        }
    }
}
