/*
 * One page of earnings parsed by Gson, with the total income, the page count, and the withdrawal
 * switch and its text.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IncomeList extends BaseModel {
    @SerializedName("flow_balance")
    public String totalIncome; // 总收入
    @SerializedName("max_page")
    public int maxPage;
    @SerializedName("flow_list")
    public List<EarningsData> earningList;
    @SerializedName("extract")
    public int extract; //提现功能开关
    @SerializedName("extract_text")
    public String extractTxt; //提现功能开启文字

    /**
     * 获取最大页码
     */
    public int getMaxPage() {
        return maxPage;
    }

    /**
     * 获取收益列表
     */
    public List<EarningsData> getEarningList() {
        return earningList;
    }

    /**
     * Treats a missing list as empty, so callers need no null check.
     */
    public int getSize() {
        return earningList == null ? 0 : earningList.size();
    }

    public boolean isEmpty() {
        return earningList == null || earningList.size() <= 0;
    }
}
