package com.drataro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of pay/extract/checkBankCard: the bank that issued the card.
 */
public class BankCheckInfo extends BaseResponse {
    @SerializedName("bank_name")
    private String bankName;

    public String getBankName() {
        return bankName;
    }
}
