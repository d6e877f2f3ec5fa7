/*
 * Describes one bidder in a grab comparison: name, license, the numbers multi, leng and buff, and
 * display text for each, all parsed by Gson. Sentinel constants mark missing numbers: leng starts
 * at INVALID_LENG, buff at INVALID_BUFF, and multi at 0. StriveOrderResult's setters use isNormal
 * to decide whether to accept an instance, and toString gives the object back as JSON.
 */
package com.drataro.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.util.TextUtil;

public class TendererInfo {
    @SerializedName("name")
    private String name;

    @SerializedName("license")
    private String license;

    @SerializedName("multi")
    private int multi;

    /**
     * Starts at -1, equal to INVALID_LENG. Gson builds the object through the implicit no-arg
     * constructor, so a reply without a leng key still reads as invalid.
     */
    @SerializedName("leng")
    private int leng = -1;

    /**
     * Starts at INVALID_BUFF, so a reply without a buff key makes invalidBuff return true.
     */
    @SerializedName("buff")
    private int buff = INVALID_BUFF;

    @SerializedName("multi_desc")
    private String multiDesc;    //multi字段的描述

    @SerializedName("leng_desc")
    private String lengDesc;    //leng字段的描述

    @SerializedName("buff_desc")
    private String buffDesc;    //buff字段的描述

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public int getLeng() {
        return leng;
    }

    public void setLeng(int leng) {
        this.leng = leng;
    }

    public int getBuff() {
        return buff;
    }

    public void setBuff(int buff) {
        this.buff = buff;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicense() {
        return license;
    }

    public String getMultiDesc() {
        return multiDesc;
    }

    public void setMultiDesc(String multiDesc) {
        this.multiDesc = multiDesc;
    }

    public String getLengDesc() {
        return lengDesc;
    }

    public void setLengDesc(String lengDesc) {
        this.lengDesc = lengDesc;
    }

    public String getBuffDesc() {
        return buffDesc;
    }

    public void setBuffDesc(String buffDesc) {
        this.buffDesc = buffDesc;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * 推送的数据有效性验证
     */

    public boolean isNormal() {
        // Checks only that name is non-empty; license and the numbers are not checked.
        return !TextUtil.isEmpty(name);
    }

    public static final int INVALID_LENG = -1;
    public static final int INVALID_BUFF = -99999;

    public boolean invalidBuff() {
        return buff == INVALID_BUFF;
    }

    public boolean invalidLeng() {
        return leng == INVALID_LENG;
    }

    public boolean invalidMulti() {
        return multi == INVALID_BUFF;
    }

    /**
     * True when either leng or multi differs from -1; for example, leng -1 and multi 2 give true.
     */
    public boolean hasOsperyInfo() {
        return (leng != INVALID_LENG || multi != INVALID_LENG);
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call, and the output uses the SerializedName keys such as name
        // and leng.
        Gson gson = new Gson();
        return gson.toJson(this);
    }


}
