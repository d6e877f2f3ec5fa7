/*
 * Lets the user pick a navigation app from the given package map and optionally remember the
 * choice. onCreate builds one radio button per entry with a non-empty package name, pre-checks the
 * saved choice, and wires confirm and cancel buttons. Confirm stores or clears the remembered
 * package in GlobalInfoPreference, logs a statistics event and reports the package to
 * MapSelectDialogListener. When opened from settings, the remember box is hidden and forced on.
 */
package com.drataro.view.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvidor.didi.util.AppInfos;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.view.ViewConfig;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NaviSelectDialog extends DialogBase {

	private RadioGroup mRadioGroup;
	private CheckBox mCheckBox;
	private GlobalInfoPreference mPreference;
	private ArrayList<AppInfos> mInfoList;
	/**
	 * Next radio button id; ids start at 0 and rise by one for each button added.
	 */
	private int Id = 0;
	private float density;
	private Typeface typeFace;
	/**
	 * Clicks since the group's selection last changed; its parity decides in the click handler
	 * whether a tap checks or clears.
	 */
	private int clickcount = 0;
	/**
	 * Id of the button checked from the saved choice (or the auto-selected first one), -1 once it
	 * has been consumed by a tap or cleared.
	 */
	private int initCheckedId = -1;
	
	private Boolean isFromSetting;

	private HashMap<String, AppInfos> mThirdHashMap;
	Context mContext;
	private MapSelectDialogListener mChoiceListener;

	public NaviSelectDialog(Context context, Boolean from,
			MapSelectDialogListener choiceListener,
			HashMap<String, AppInfos> thirdHashMap) {
		super(context);
		mContext = context;
		this.mChoiceListener = choiceListener;
		this.mThirdHashMap = thirdHashMap;
		this.isFromSetting = from;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置抬头
		setDialogTitle(getContext().getString(R.string.navi_select));
		// 设置布局
		super.setView(R.layout.dialog_navi_select);
		mRadioGroup = (RadioGroup) findViewById(R.id.map);
		mCheckBox = (CheckBox) findViewById(R.id.remember);
		mPreference = GlobalInfoPreference.getInstance();

		String naviChoice = mPreference.getSaveMapChoice();

		// 通过密度计算rb的上边距
		density = mContext.getResources().getDisplayMetrics().density;

		RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 12 dp top margin converted to pixels, e.g. density 2.0 gives 24 px.
		int rb_margin_top = (int) (12 * density);
		params_rb.setMargins(0, rb_margin_top, 0, 0);
		mCheckBox.setButtonDrawable(R.drawable.checkbox_bg_selector);// 只设置背景色为透明，前面还会有个小方框
		mCheckBox.setText("  " + mContext.getString(R.string.rem_choice));
		// From settings the remember option is hidden and always on, so confirming there stores
		// the choice.
		if (isFromSetting) {
			mCheckBox.setVisibility(View.GONE);
			mCheckBox.setChecked(true);
		}

		typeFace = ViewConfig.getFont();
		if (typeFace != null) {
			mCheckBox.setTypeface(typeFace);
		}

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each change of selection restarts the click count, so the click handler
						// counts taps since the last change.
						clickcount = 0;
					}
				});

		mInfoList = new ArrayList<AppInfos>();
		// The list order follows the map's values and fixes the ids: the checked id is later used
		// directly as an index into this list.
		mInfoList.addAll(mThirdHashMap.values());

		Iterator<AppInfos> iterator = mInfoList.iterator();
		while (iterator.hasNext()) {
			final AppInfos app = iterator.next();

			if (app != null && !TextUtil.isEmpty(app.getPkgName())) {

				final RadioButton radioBtn = new RadioButton(mContext);

				radioBtn.setText("  " + app.getAppLabel());
				radioBtn.setTextColor(mContext.getResources().getColor(
						R.color.color_gray_e));
				radioBtn.setId(Id++);
				radioBtn.setButtonDrawable(R.drawable.btn_navi_selector);// 只设置背景色为透明，前面还会有个小方框
				radioBtn.setGravity(Gravity.CENTER_VERTICAL);
				radioBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With the count odd, a tap on the preselected button clears the group,
						// and a tap on any other button checks it; with the count even the roles
						// swap. For example, right after a selection change the count is 0, so the
						// next tap on a non-initial button makes it 1 and checks that button.
						clickcount++;
						if (clickcount % 2 > 0) {// 如果点击次数为奇数
							if (initCheckedId == radioBtn.getId()) {// 若击中背景色为选中状态，则清空选择
								initCheckedId = -1;
								mRadioGroup.clearCheck();
							} else {
								radioBtn.setChecked(true);
							}
						} else {// 如果点击次数为偶数
							if (initCheckedId == radioBtn.getId()) {// 若击中背景色为选中状态，则选中当前已选定
								initCheckedId = -1;
								radioBtn.setChecked(true);
							} else {
								mRadioGroup.clearCheck();
							}
						}

					}
				});
				// The saved package name is matched ignoring case.
				if (app.getPkgName().equalsIgnoreCase(naviChoice)) {
					radioBtn.setChecked(true);
					initCheckedId = radioBtn.getId();
				}

				if (typeFace != null) {
					radioBtn.setTypeface(typeFace);
				}
				mRadioGroup.addView(radioBtn, params_rb);
			}

		}

		// A saved choice also ticks the remember box; with none, outside settings the first button
		// is checked and treated as the initial one.
		if (!TextUtil.isEmpty(naviChoice)) {
			mCheckBox.setChecked(true);
		} else {
			// 自动选中第一个导航地图
			if (!isFromSetting) {
				((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
				initCheckedId = 0;
			}
		}

		setPositiveButton(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int selcetId = mRadioGroup.getCheckedRadioButtonId();
				// No selection clears the remembered choice; only in the settings flow is the
				// listener told, with an empty package name.
				if (selcetId < 0) {// 说明啥都没选，一般不可能
					mPreference.setSaveMapChoice(null);
					dismiss();
					if (isFromSetting && mChoiceListener != null) {
						mChoiceListener.onSelected("");
					}
				} else {

					// An unticked remember box clears any saved choice before the selection is
					// reported.
					if (!mCheckBox.isChecked()) {
						mPreference.setSaveMapChoice(null);
						DidiStatistics.onEvent("NaviRemChoice",
								"NaviRemChoiceNo");
					} else {
						DidiStatistics.onEvent("NaviRemChoice",
								"NaviRemChoiceYes");
					}

					AppInfos app = mInfoList.get(selcetId);
					if (mCheckBox.isChecked()) {// 如果勾选记住则记录
						mPreference.setSaveMapChoice(app.getPkgName());
					}

					if (mChoiceListener != null) {
						mChoiceListener.onSelected(app.getPkgName());
					}

					dismiss();

				}

			}
		});
		setNegativeButton(R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (mChoiceListener != null) {
					mChoiceListener.onCancel();
				}
			}

		});

	}

	public interface MapSelectDialogListener {
		public void onSelected(String pkgName);

		public void onCancel();
	}
}
