/*
 * Holds one place entry that Gson fills from JSON through the SerializedName keys (city, cotype,
 * displayname, lng, lat, address) and that can be Java-serialized.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;
import com.drataro.gui.SearchActivity;

import java.io.Serializable;

public class POI extends BaseModel implements Serializable{

    @SerializedName("city")
    private String poiCity;

    /**
     * Read as an int from the cotype key; it keeps 0 when the key is absent.
     */
    @SerializedName("cotype")
    private int coType;

    @SerializedName("displayname")
    private String poiName;

    /**
     * Longitude and latitude stay 0.0 when their keys are missing from the JSON.
     */
    @SerializedName("lng")
    private double longitude;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("address")
    private String poiAddress;

    /**
     * Has no SerializedName, so Gson only fills it from a key named fetchType; otherwise it stays
     * null until setFetchType is called.
     */
    private SearchActivity.SearchSource fetchType;

    public String getPoiCity() {
        return poiCity;
    }

    public void setPoiCity(String poiCity) {
        this.poiCity = poiCity;
    }

    public int getCoType() {
        return coType;
    }

    public void setCoType(int coType) {
        this.coType = coType;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public SearchActivity.SearchSource getFetchType() {
        return fetchType;
    }

    public void setFetchType(SearchActivity.SearchSource fetchType) {
        this.fetchType = fetchType;
    }
}
