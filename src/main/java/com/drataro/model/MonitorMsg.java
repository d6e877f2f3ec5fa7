/*
 * Holds one package name to monitor, null until set, on top of base error fields.
 */
package com.drataro.model;

public class MonitorMsg extends BaseModel {

    /**
     * 监控的包名 默认是null
     */
    private String mPackage = null;

    public String getPackage() {
        return mPackage;
    }

    public void setPackage(String pack) {
        this.mPackage = pack;
    }
}
