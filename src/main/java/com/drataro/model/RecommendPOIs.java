/*
 * Gson response whose addrlist key fills the POI list, which stays null when the key is absent.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendPOIs extends BaseResponse {

    @SerializedName("addrlist")
    public List<POI> poiList;
}
