/*
 * Collects request fields into a Gson JsonObject through typed put overloads and renders them as
 * JSON text with toString; one bundle can be nested under a key of another.
 */
package com.drataro.net.params;

import com.google.gson.JsonObject;

public class JSONParamBundle {

    private JsonObject paramsJson = new JsonObject();
    
    public static JSONParamBundle newInstance() {
        return new JSONParamBundle();
    }
    
    private JSONParamBundle() {}
    
    public void put(String key, String value) {
        paramsJson.addProperty(key, value);
    }
    
    public void put(String key, Number value) {
        paramsJson.addProperty(key, value);
    }
    
    public void put(String key, Boolean value) {
        paramsJson.addProperty(key, value);
    }
    
    /**
     * The child is added as a JSON object, not as a quoted string, giving output such as
     * {"a":{"b":1}}.
     */
    public void put(String key, JSONParamBundle value) {
        paramsJson.add(key, value.getParamsJson());
    }
    
    private JsonObject getParamsJson() {
        return paramsJson;
    }
    
    @Override
    public String toString() {
        return paramsJson.toString();
    }
}
