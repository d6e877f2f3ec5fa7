/*
 * Builds a Gson JsonObject one property at a time and renders it as JSON text through toString.
 * Nesting takes another builder and adds its JsonObject under the key, and the private constructor
 * leaves newInstance as the only way in.
 */
package com.drataro.net.params;

import com.google.gson.JsonObject;

public class JsonParamBuilder {

	private JsonObject paramsJson;
	
	public static JsonParamBuilder newInstance() {
		return new JsonParamBuilder();
	}
	private JsonParamBuilder() {
		paramsJson = new JsonObject();
	}
	
	public void put(String key, String value) {
		paramsJson.addProperty(key, value);
	}
	
	public void put(String key, Number value) {
		paramsJson.addProperty(key, value);
	}
	
	public void put(String key, Boolean value) {
		paramsJson.addProperty(key, value);
	}
	
	public void put(String key, JsonParamBuilder value) {
		paramsJson.add(key, value.getParamsJson());
	}

	private JsonObject getParamsJson() {
		return paramsJson;
	}

	public String toString() {
		return paramsJson.toString();
	}
}
