/*
 * One page of withdrawal records plus the highest page number, read from extract_list and
 * max_page.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawList extends BaseResponse {
    @SerializedName("extract_list")
    public List<WithdrawDetail> withdrawDetails;

    @SerializedName("max_page")
    public int maxPage;

    public WithdrawList() {
    }

    @Override
    public String toString() {
        // Prints max_page on the first line and then one line per record with amount and date
        // only; a null list gives just the first line.
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("max_page:" + maxPage + "\n");
        if (withdrawDetails != null) {
            for (WithdrawDetail detail : withdrawDetails) {
                stringBuffer.append("money:" + detail.money + ", time:" + detail.date + "\n");
            }
        }

        return stringBuffer.toString();
    }
}
