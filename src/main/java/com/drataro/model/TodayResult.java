/*
 * Today's order count and income, the authorization state and the month's income, stamped with
 * resultTime so callers can tell whether the data is from today.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.util.TimeUtil;

public class TodayResult extends BaseModel {
	@SerializedName("count")
	public int orderCount = 0;
	@SerializedName("money")
	public float money = 0;
	@SerializedName("result_time")
	public long resultTime = System.currentTimeMillis();

    @SerializedName("is_allow")
	public int allowStatus;
	
	/* 授权接口返回结果 */
	@SerializedName("certification_bar_content")
	public String authBarContent;
	@SerializedName("auth_status")
	public int auth_status;
	@SerializedName("show_auth_dialog")
	public int isShowAuthDialog;
	
	/* 以下是月收入结果 */
	@SerializedName("month_money")
	public double montyMoney;
	
	/**
	 * Both bounds are inclusive and come from TimeUtil's start and end of today.
	 */
	public boolean isFresh(){
		return resultTime >= TimeUtil.getBeginOfToday() && resultTime <= TimeUtil.getEndOfToday();
	}

    /**
     * Any non-zero value, negative ones included, counts as allowed.
     */
    public boolean isAllowed() {
        if (allowStatus == 0) {
            return false;
        }
        return true;
    }

	public boolean isShowAuthDialog() {
		return isShowAuthDialog > 0;
	}
}
