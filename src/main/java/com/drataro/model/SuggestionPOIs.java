/*
 * Gson response whose result array becomes a list of POI suggestions.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 联想POI
 */
public class SuggestionPOIs extends BaseResponse {
	
	@SerializedName("result")
	public List<POI> poiList;
}
