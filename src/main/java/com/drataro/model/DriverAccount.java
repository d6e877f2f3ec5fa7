package com.drataro.model;

import com.google.gson.annotations.SerializedName;

/**
 * 司机个人信息
 */
public class DriverAccount {

    /**
     * 司机名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 司机电话
     */
    @SerializedName("phone")
    public String phone;

    /**
     * 所在城市
     */
    @SerializedName("city_name")
    public String cityName;

    /**
     * 城市ID
     */
    @SerializedName("city")
    public String cityId;

    /**
     * 司机类型
     */
    @SerializedName("driver_type")
    public int driveType;

    /**
     * 车牌号
     */
    @SerializedName("car_num")
    public String carNumber;

    /**
     * 车型
     */
    @SerializedName("car_type")
    public String carType;

    /**
     * 公司类型
     */
    @SerializedName("company")
    public String company;

    /**
     * 证件号
     */
    @SerializedName("driver_no")
    public String driverNum;

    /**
     * 司机头像
     */
    @SerializedName("head_url")
    public String headUrl;

    /**
     * 二维码
     */
    @SerializedName("qr_url")
    public String qrCodeUrl;

    /**
     * 认证状态
     */
    @SerializedName("certification_status")
    public int authStatus;

    /**
     * 认证状态文本描述
     */
    @SerializedName("certification_text")
    public String authStatusText;

    /**
     * 登陆后获取token，作为司机的标识
     */
    @SerializedName("token")
    public String token;

}
