/*
 * Reply for an operating promotion with its name, title, period, intro and total reward. It also
 * carries the invite SMS text and the recommended people, each with progress and reward state.
 * addRecommendPerson appends to that list.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OperationPromo extends BaseResponse {

    /**
     * Byte values matching the type of RecommendPerson.rewardStatus.
     */
    public static final byte REWARD_STATUS_PROGRESS = 0; //进行中
    public static final byte REWARD_STATUS_FINISH = 1; //已完成
    public static final byte REWARD_STATUS_STALE = 2; //已失效

    @SerializedName("name")
    public String promoName;        //活动名称
    @SerializedName("title")
    public String title;            //活动标题
    @SerializedName("period")
    public String promoPeriod;      //活动时段
    @SerializedName("intro")
    public String promoContent;     //活动介绍
    @SerializedName("reward_total")
    public String promoReward;      //已获得总红包
    @SerializedName("recommend")
    public List<RecommendPerson> recommendPersons;
    @SerializedName("sms")
    public String smsContent;       //邀请短信
    @SerializedName("bd_channel")
    public String bdChannel;

    public static class RecommendPerson {
        /**
         * name and progress have no SerializedName, so Gson maps them by field name.
         */
        public String name;
        public String progress;     //任务完成进度
        @SerializedName("reward")
        public String rewardDes;    //红包数
        @SerializedName("reward_status")
        public byte rewardStatus;   //红包获取情况
    }

    public void addRecommendPerson(RecommendPerson person) {
        // Creates the list on the first add, since Gson leaves it null when the reply has no
        // recommend array.
        if (null == recommendPersons) {
            recommendPersons = new ArrayList<>();
        }

        recommendPersons.add(person);
    }
}
