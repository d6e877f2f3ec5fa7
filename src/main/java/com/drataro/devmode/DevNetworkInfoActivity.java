/*
 * Shows the active network's state in two text views: a summary of the connection, then
 * type-specific details for Wi-Fi or mobile data. onCreate captures the active network once and
 * fills the label maps. setupViews then writes the summary and picks the Wi-Fi or mobile filler
 * from the network type. Numeric telephony codes are shown through lookup maps, and int2ip turns
 * the Wi-Fi address integer into dotted form.
 */
package com.drataro.devmode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.drataro.R;

import java.util.HashMap;

/**
 * 网络信息查看界面
 */
public class DevNetworkInfoActivity extends DevBaseActivity {
	
	private ConnectivityManager mConnManager;
	/**
	 * A snapshot taken in initData; it is null when no network is active and is not refreshed
	 * while the screen is open.
	 */
	private NetworkInfo mNetworkInfo;
	private TextView mActiveNetworkInfoView;
	private TextView mDetailInfoView;
	/**
	 * These maps turn TelephonyManager codes into names for display; a code missing from a map
	 * prints as null.
	 */
	private HashMap<Integer, String> mPhoneTypeMap = new HashMap<Integer, String>();
	private HashMap<Integer, String> mNetworkTypeMap = new HashMap<Integer, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_activity_network_info);
		setTitle(R.string.network);
		
		initData();
		setupViews();
	}
	
	private void initData() {
		mConnManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetworkInfo = mConnManager.getActiveNetworkInfo();
		
		mPhoneTypeMap.put(TelephonyManager.PHONE_TYPE_NONE, "PHONE_TYPE_NONE");
		mPhoneTypeMap.put(TelephonyManager.PHONE_TYPE_GSM, "PHONE_TYPE_GSM");
		mPhoneTypeMap.put(TelephonyManager.PHONE_TYPE_CDMA, "PHONE_TYPE_CDMA");
		mPhoneTypeMap.put(TelephonyManager.PHONE_TYPE_SIP, "PHONE_TYPE_SIP");
		
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_1xRTT, "NETWORK_TYPE_1xRTT");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_CDMA, "NETWORK_TYPE_CDMA");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_EDGE, "NETWORK_TYPE_EDGE");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_EHRPD, "NETWORK_TYPE_EHRPD");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "NETWORK_TYPE_EVDO_0");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "NETWORK_TYPE_EVDO_A");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "NETWORK_TYPE_EVDO_B");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_GPRS, "NETWORK_TYPE_GPRS");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_HSDPA, "NETWORK_TYPE_HSDPA");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_HSPA, "NETWORK_TYPE_HSPA");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_HSPAP, "NETWORK_TYPE_HSPAP");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_HSUPA, "NETWORK_TYPE_HSUPA");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_IDEN, "NETWORK_TYPE_IDEN");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_LTE, "NETWORK_TYPE_LTE");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_UMTS, "NETWORK_TYPE_UMTS");
		mNetworkTypeMap.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "NETWORK_TYPE_UNKNOWN");
	}
	
	private void setupViews() {
		mActiveNetworkInfoView = (TextView) findViewById(R.id.active_network_info);
		if (mNetworkInfo != null) {
			mActiveNetworkInfoView.append("状态 : " + mNetworkInfo.getState().name() + "\n");
			mActiveNetworkInfoView.append("类型 : " + mNetworkInfo.getTypeName() + "/" + mNetworkInfo.getSubtypeName() + "\n");
			mActiveNetworkInfoView.append("漫游 : " + String.valueOf(mNetworkInfo.isRoaming()) + "\n");
			mActiveNetworkInfoView.append("其他 : " + mNetworkInfo.getExtraInfo());
		} else {
			mActiveNetworkInfoView.append(" 无可用网络 \n");
		}
		
		mDetailInfoView = (TextView) findViewById(R.id.detail_info);
		// Network types other than Wi-Fi and mobile, and the no-network case, leave the detail
		// view empty.
		if (mNetworkInfo != null) {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				fillWifiInfo();
			} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				fillMobileInfo();
			}
		}
		
	}
	
	private void fillWifiInfo() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		mDetailInfoView.append("SSID : " + wifiInfo.getSSID() + "\n");
		mDetailInfoView.append("BSSID : " + wifiInfo.getBSSID() + "\n");
		mDetailInfoView.append("MAC : " + wifiInfo.getMacAddress() + "\n");
		// The platform reports RSSI in dBm, usually as a negative number.
		mDetailInfoView.append("信号强度 : " + wifiInfo.getRssi() + "dBm\n");
		// getIpAddress returns an int, which is widened to long for int2ip.
		mDetailInfoView.append("IP : " + int2ip(wifiInfo.getIpAddress()) + "\n");
	}
	
	private void fillMobileInfo() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The phone type is looked up in the phone-type map, and getNetworkOperator returns the
		// MCC and MNC digits joined into one string.
		mDetailInfoView.append("PhoneType : " + mPhoneTypeMap.get(telephonyManager.getPhoneType()) + "\n");
		mDetailInfoView.append("MCC|MNC : " + telephonyManager.getNetworkOperator() + "\n");
		mDetailInfoView.append("NetworkType : " + mNetworkTypeMap.get(telephonyManager.getNetworkType()) + "\n");
		// 无基站信息时 getCellLocation() 返回 null
		mDetailInfoView.append("CellLocation : " + String.valueOf(telephonyManager.getCellLocation()) + "\n");
	}
	
	//将获取的IP数字地址转换成xxx.xxx.xxx.xxx形式
	public static String int2ip(long ipInt) {
	    StringBuilder sb = new StringBuilder();
	    // Bytes are read from the low end first, so 0x04030201 yields 1.2.3.4. A negative int is
	    // widened with sign extension but still gives the right top byte, because every shift is
	    // masked with 0xFF.
	    sb.append(ipInt & 0xFF).append(".");
	    sb.append((ipInt >> 8) & 0xFF).append(".");
	    sb.append((ipInt >> 16) & 0xFF).append(".");
	    sb.append((ipInt >> 24) & 0xFF);
	    return sb.toString();
	}

}
