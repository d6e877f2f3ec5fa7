/*
 * Settings screen that links to the profile, password, update, manual, feedback and about pages,
 * lets the driver pick a remembered navigation app, and logs out. The navigation row depends on
 * mThirdNaviList, which onStart refreshes from the installed apps, so that onResume can show or
 * hide the row and fill in the saved app's label. The selection dialog gets the same map and calls
 * setNaviAppLabel again once a choice is made. Logout is confirmed through a dialog held in a
 * field. It then stops reporting, push and playback and wipes stored driver data and cached orders
 * before finishing.
 */
package com.drataro.gui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.map.navi.NaviManager;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppInfos;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.upgrade.UpgradeManager;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.database.OrderHelper;
import com.drataro.database.OrderTrackHelper;
import com.drataro.manager.ReportCarStatusManager;
import com.drataro.view.dialog.DiDiDialog.IconType;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;
import com.drataro.view.dialog.NaviSelectDialog;
import com.drataro.view.dialog.NaviSelectDialog.MapSelectDialogListener;

import java.util.HashMap;

public class SettingsActivity extends RawActivity {

	/**
	 * Row for the remembered navigation app; onResume hides it when NaviManager reports no
	 * installed navigation app.
	 */
	private RelativeLayout mLayoutRememberNavi;
	/**
	 * Installed navigation apps, keyed so that the saved package name can be looked up with
	 * containsKey; replaced on every onStart.
	 */
	private HashMap<String,AppInfos> mThirdNaviList;
	private TextView mRememberLable;
	private GlobalInfoPreference mPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		mPreferences = GlobalInfoPreference.getInstance();
		setupViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshed here rather than in onCreate so that apps installed or removed while the
		// screen was in the background are picked up; onStart always runs before onResume, which
		// reads the result.
		mThirdNaviList = NaviManager.getInstalledThirdNavi(this);
	}

	@Override
	protected void onResume() {
		// A null or empty map hides the row, since there is nothing to choose from.
		if (mThirdNaviList == null || mThirdNaviList.isEmpty()) {
			mLayoutRememberNavi.setVisibility(View.GONE);
		} else {
			mLayoutRememberNavi.setVisibility(View.VISIBLE);
			setNaviAppLabel();
		}
		super.onResume();
	}

	/**
	 * Shows the display label of the saved navigation app. The label is cleared when no choice is
	 * saved or when the saved package is not in mThirdNaviList, for example after that app was
	 * uninstalled. If PackageManager cannot find the package, the stack trace is printed and the
	 * label keeps its previous text.
	 */
	private void setNaviAppLabel() {
		String savedNaviPkg = mPreferences.getSaveMapChoice();
		if (TextUtil.isEmpty(savedNaviPkg)) {
			mRememberLable.setText("");
		} else {
			if (mThirdNaviList != null
					&& mThirdNaviList.containsKey(savedNaviPkg)) {
				PackageManager pm = BaseApplication.getAppContext()
						.getPackageManager();
				try {
					ApplicationInfo appInfo = pm.getApplicationInfo(
							savedNaviPkg, 0);
					String label = String.valueOf(appInfo.loadLabel(pm));
					mRememberLable.setText(label);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				mRememberLable.setText("");
			}
		}
	}

	private void setupViews() {
		mTitleBar.setTitleHasBack(getString(R.string.settings_title),
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		// 个人信息
		findViewById(R.id.person_info_layout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SettingsActivity.this,DriverInfoActivity.class);
						startActivity(intent);
					}
				});
		//修改密码
		findViewById(R.id.passwd_info_layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SettingsActivity.this,ChangePasswordActivity.class);
						startActivity(intent);
					}
				});
		// 应用更新
		findViewById(R.id.app_update_layout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						UpgradeManager.getInstance().doUpgrade(SettingsActivity.this,
								true);
					}
				});
		// 记住选择的地图
		mLayoutRememberNavi = (RelativeLayout) findViewById(R.id.remember_switch_layout);
		mRememberLable = (TextView) findViewById(R.id.nav_app_lable);
		mLayoutRememberNavi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NaviSelectDialog.MapSelectDialogListener listener = new MapSelectDialogListener() {
					@Override
					public void onSelected(String choicePkg) {
						// The label is re-read from the saved preference rather than taken from
						// choicePkg.
						setNaviAppLabel();
					}
					@Override
					public void onCancel() {
						
					}
				};
				// The dialog receives the installed-app map captured at the last onStart, so its
				// choices match the row's visibility.
				NaviSelectDialog selectDialog = new NaviSelectDialog(SettingsActivity.this, true, listener, mThirdNaviList);
				selectDialog.show();
			}
		});
		// 用户手册
		findViewById(R.id.instruction_manual_layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						AppUtils.openWebView(SettingsActivity.this,
								getString(R.string.instruction_manual),
								"driver/profile/manual");
					}
				});
		// 反馈
		findViewById(R.id.feedback_layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SettingsActivity.this,FeedbackActivity.class);
						startActivity(intent);
					}
				});
		// 联系我们
		findViewById(R.id.contact_us_layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastHelper.getInstance().showShort(R.string.version_lite);
					}
				});
		
		// 关于我们
		findViewById(R.id.about_layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SettingsActivity.this,AboutActivity.class);
						startActivity(intent);
					}
				});
		// 退出登录
		findViewById(R.id.logout_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showAskLogout();
			}
		});
	}

	/**
	 * Confirmation dialog now on screen; both callbacks remove it and reset this field to null.
	 */
	private MyDialog dialog;

	private void showAskLogout() {
		dialog = new MyDialog(this);
		dialog.showDialog(getString(R.string.logout_tip), // 显示内容
				null, // 标题
				null, // 按钮
				IconType.INFO, // icon
				new DialogListener() {
					@Override
					public void submit() {
						dialog.removeDialog();
						dialog = null;
						logout();
					}
					@Override
					public void cancel() {
						dialog.removeDialog();
						dialog = null;
					}
				});
	}

	/**
	 * Ends car status reporting and push first, then opens the login screen and stops voice
	 * playback. Next it clears the password, driver prefs, global prefs, the order list and the
	 * stored track, then finishes and calls stop(). The password is set to null before clear()
	 * wipes the rest of the driver prefs.
	 */
	private void logout() {
		ReportCarStatusManager.getInstance().endOff();
		XJLog.push2sd("settingsActivity mannual :: stopPush ");
		PushManager.getInstance().stopPush();
		// 跳转到登陆界面
		startActivity(new Intent(this, LoginActivity.class));
		// 停止语音播报
		DDPlayer.getInstance(getApplicationContext()).stopAll();

		DriverInfoPref.getInstance().setPasswd(null);
		DriverInfoPref.getInstance().clear();
		GlobalInfoPreference.getInstance().resetForLogout();
		// 清空订单列表
		OrderHelper.getInstance(BaseApplication.getAppContext()).clearOrderList();
		// 清空位置信息
		OrderTrackHelper.getInstance(BaseApplication.getAppContext()).clear();
		// 关闭当前界面
		finish();
		//退出应用
		stop();
	}
}
