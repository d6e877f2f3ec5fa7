/*
 * Top panel of the navigation screen, inflated once. It shows the next-turn icon and distance, the
 * current and next road names, distance and time left, optional crossing-enlargement and lane
 * images, and a call button. Callers push each value through its own change method. The
 * distance-to-turn text is tied to the icon: setting an icon by resource id hides it, and the next
 * changeDistanceToNextEvent call shows it again. So resetData, naviFailed and naviFinish leave
 * that text hidden until a fresh distance arrives.
 */
package com.drataro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.helper.PhoneHelper;
import com.drataro.R;

/**
 * 
 * 导航画面顶部的导航信息
 * 
 */
public class NavigateInfo extends RelativeLayout {

	private ImageView mImgNextDirect;
	private TextView mTxtDistNext;
	private TextView mTxtCurRoute;
	private TextView mTxtNextRoute;
	private TextView mTxtDistLeft;
	private TextView mTxtTimeLeft;
	private Button mCallBtn;
	private String mPhone;
	private View mCorssEnlargement;
	private View mLaneInfo;

	public NavigateInfo(Context context) {
		super(context);
		init();
	}

	public NavigateInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigateInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.navigate_info, this);
		mImgNextDirect = (ImageView) findViewById(R.id.img_direction);
		mTxtDistNext = (TextView) findViewById(R.id.txt_dist_next);
		mTxtCurRoute = (TextView) findViewById(R.id.txt_current_route);
		mTxtNextRoute = (TextView) findViewById(R.id.txt_next_road);
		mTxtDistLeft = (TextView) findViewById(R.id.txt_dist_end);
		mTxtTimeLeft = (TextView) findViewById(R.id.txt_time_end);
		mCorssEnlargement = findViewById(R.id.navi_corss_largement);
		mLaneInfo = findViewById(R.id.navi_laneInfo);
		mCallBtn = (Button) findViewById(R.id.btn_call_naviinfo);
		mCallBtn.setOnClickListener(callListener);
	}

	/**
	 * 修改方向图标
	 * 
	 * @param bm
	 *            方向图标
	 */
	public void changeNaviIcon(Bitmap bm) {
		// A null bitmap keeps the current icon; unlike the resource overload, this one leaves the
		// distance text as it is.
		if (bm != null) {
			mImgNextDirect.setImageBitmap(bm);
		}
	}

	public void changeNaviIcon(int id) {
		// Ids of 0 or below are ignored; any other id also hides the distance-to-turn text.
		if (id > 0) {
			mImgNextDirect.setImageResource(id);
			mTxtDistNext.setVisibility(View.GONE);
		}
	}

	/**
	 * 修改到转弯的距离
	 * 
	 * @param dist
	 */
	public void changeDistanceToNextEvent(int dist) {
		if (mTxtDistNext == null) {
			return;
		}

		// Under 10 metres a fixed short-turn string replaces the number. For example, 8 shows that
		// string while 120 goes through getDistanceFromMeter.
		if (dist < 10) {
			mTxtDistNext.setText(R.string.navi_turn_too_short);
		} else {
			mTxtDistNext.setText(AppUtils.getDistanceFromMeter(dist, false));
		}

		// 距离文字可能已被隐藏，需要重新显示
		if (mTxtDistNext.getVisibility() != View.VISIBLE) {
			mTxtDistNext.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 修改下一条道路的名字
	 * 
	 * @param name
	 */
	public void changeNextRoadName(String name) {
		mTxtNextRoute.setText(name);
	}

	/**
	 * 修改当前道路的名字
	 * 
	 * @param name
	 */
	public void changeCurrentRoadName(String name) {
		mTxtCurRoute.setText(name);
	}

	/**
	 * 修改剩余距离
	 * 
	 * @param dist
	 */
	public void changeDistanceLeft(int dist) {
		mTxtDistLeft.setText(AppUtils.getDistanceFromMeter(dist, true));
	}

	/**
	 * 修改剩余时间
	 * 
	 * @param time
	 *            单位为分钟
	 */
	public void changeTimeLeft(int time) {
		// Negative minutes are ignored and the previous text stays.
		if (time >= 0) {
			mTxtTimeLeft.setText(getTime(time));
		}
	}
	
	public void showCrossingEnlargement(String path , Drawable drawable){
		// A null drawable is ignored rather than clearing the image; hideCrossingEnlargement is
		// the way to clear it.
		if(mCorssEnlargement != null && drawable != null){
			mCorssEnlargement.setBackground(drawable);
			mCorssEnlargement.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideCrossingEnlargement(String path){
		if(mCorssEnlargement != null){
			// Clears the background as well as hiding the view, so the drawable is no longer
			// referenced by it.
			mCorssEnlargement.setBackground(null);
			mCorssEnlargement.setVisibility(View.GONE);
		}
	}
	
	public void showLaneInfo(String path , Drawable drawable){
		if(mLaneInfo != null && drawable != null){
			mLaneInfo.setBackground(drawable);
			mLaneInfo.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideLaneInfo(String path){
		if(mLaneInfo != null){
			mLaneInfo.setBackground(null);
			mLaneInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 重置界面数据，并显示给定内容
	 */
	public void resetData(String dest) {
		// Uses the resource overload, so the distance-to-turn text stays hidden until the next
		// distance update.
		changeNaviIcon(R.drawable.go_pick_navigate_failed_ic);
		mTxtNextRoute.setText(dest);
		mTxtCurRoute.setText(null);
	}

	/**
	 * 导航未开启时清空一些UI
	 */
	public void naviFailed() {
		changeNaviIcon(R.drawable.go_pick_navigate_failed_ic);
		mTxtNextRoute.setText("尚未开启导航");
		mTxtCurRoute.setText(null);
	}

	public void naviFinish() {
		changeNaviIcon(R.drawable.go_pick_navigate_succ_ic);
		mTxtNextRoute.setText(R.string.go_pick_arrivel_destination);
		mTxtCurRoute.setText(null);
	}

	public Button getCallBtn() {
		return mCallBtn;
	}

	/**
	 * Under 60 minutes uses the minute-only string. Otherwise it splits the total, so 135 gives
	 * hour 2 and min 15 for the hour-minute string.
	 */
	private String getTime(int minute) {
		minute = minute < 0 ? 0 : minute;
		String time = "";
		if (minute < 60) {
			time = getResources().getString(R.string.time_minute, minute);
		} else {
			int hour = minute / 60;
			int min = minute - hour * 60;
			time = getResources().getString(R.string.time_hour_minute, hour,
					min);
		}
		return time;
	}

	private OnClickListener callListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any exception thrown while dialing is caught and ignored.
			try {
				PhoneHelper.dial(getContext(), mPhone);
			} catch (Exception e) {
			}
		}
	};
}
