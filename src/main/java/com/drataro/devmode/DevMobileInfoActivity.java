/*
 * Shows a one-shot text report of the device model, OS level, manufacturer, telephony identifiers
 * and display metrics. initData fills the telephony manager and display metrics before setupViews
 * appends each line to a single text view. The OS level name is found by matching the running API
 * level against the platform's version-code constants by reflection.
 */
package com.drataro.devmode;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.TextView;

import com.drataro.R;

import java.lang.reflect.Field;

/**
 * 手机信息查看界面
 */
public class DevMobileInfoActivity extends DevBaseActivity {

	private TextView mMobileInfoView;
	private TelephonyManager mTelephoneManager;
	/**
	 * Filled in place by getMetrics during initData and read only after that.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_activity_mobile_info);
		setTitle(R.string.phone_info);
		
		initData();
		setupViews();
	}
	
	private void initData() {
		mTelephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
	}
	
	private void setupViews() {
		mMobileInfoView = (TextView) findViewById(R.id.mobile_info);
		
		mMobileInfoView.append("型号 : " + Build.MODEL + "\n");
		mMobileInfoView.append("SDK版本 : " + Build.VERSION.SDK_INT + "\n");
		mMobileInfoView.append("系统版本 : " + getSDKVersionName() + " " + Build.VERSION.RELEASE + "\n");
		mMobileInfoView.append("\n");
		
		mMobileInfoView.append("厂商 : " + Build.MANUFACTURER + "\n");
		mMobileInfoView.append("IMEI : " + mTelephoneManager.getDeviceId() + "\n");
		String imsi = mTelephoneManager.getSimSerialNumber();
		// An empty or null value from the telephony manager is reported as no SIM inserted.
		if (!TextUtils.isEmpty(imsi)) {
			mMobileInfoView.append("IMSI : " + imsi + "\n");
		} else {
			mMobileInfoView.append("IMSI : 未插入SIM卡\n");
		}
		mMobileInfoView.append("\n");
		
		mMobileInfoView.append("分辨率 : " + displayMetrics.widthPixels + "X" + displayMetrics.heightPixels + "\n");
		mMobileInfoView.append("密度/DPI : " + displayMetrics.density + "/" + displayMetrics.densityDpi + "\n");
		mMobileInfoView.append("X/Y DPI : " + displayMetrics.xdpi + "/" + displayMetrics.ydpi + "\n");
		mMobileInfoView.append("字体缩放 : " + displayMetrics.scaledDensity + "\n");
	}
	
	/**
	 * Scans every public field of Build.VERSION_CODES and returns the name whose value equals
	 * SDK_INT, for example KITKAT on API level 19; with no match it returns UNKNOW.
	 */
	private String getSDKVersionName() {
		String versionName = "UNKNOW";
		Field[] fields = Build.VERSION_CODES.class.getFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			int fieldValue = -1;
			try {
				// The fields are static, so the object argument is ignored. On a failed read the
				// value stays -1, which never equals the positive SDK_INT.
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			
			// There is no break, so if several names share the value, the last one in getFields
			// order wins.
			if (fieldValue == Build.VERSION.SDK_INT) {
				versionName = fieldName;
			}
		}
		
		return versionName;
	}

}
