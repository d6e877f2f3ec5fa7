/*
 * Copies a pushed driver message out of either of two protobuf request types into plain public
 * fields. toString prints these fields for logs, formatting the push and expire times as seconds
 * converted to milliseconds.
 */
package com.drataro.model;

import com.garvidor.didi.protobuf.DiDiPushProtobuf;
import com.garvidor.didi.util.TimeUtil;

public class DidiMsgData {
    public String oid;
    public int posType;
    public int showType;
    public long pushTime;
    public int expireTime;
    public String title;
    public String text;
    public int portalType;
    public String portalUrl;
    public int urgent;
    public String voiceUrl;

    /**
     * The broadcast form carries urgent but no order id, so oid stays null.
     */
    public DidiMsgData(DiDiPushProtobuf.DriverMsgBroadcastReq msg) {
        posType = msg.getPosType();
        showType = msg.getShowType();
        pushTime = msg.getPushTime();
        expireTime = msg.getExpireTime();
        title = msg.getTitle();
        text = msg.getText();
        portalType = msg.getPortalType();
        portalUrl = msg.getPortalUrl();
        urgent = msg.getUrgent();
        voiceUrl = msg.getVoiceUrl();
    }

    /**
     * The pay form carries an order id but no urgent flag, so urgent stays 0.
     */
    public DidiMsgData(DiDiPushProtobuf.DriverMsgPayReq msg) {
        oid = msg.getOid();
        posType = msg.getPosType();
        showType = msg.getShowType();
        pushTime = msg.getPushTime();
        expireTime = msg.getExpireTime();
        title = msg.getTitle();
        text = msg.getText();
        portalType = msg.getPortalType();
        portalUrl = msg.getPortalUrl();
        voiceUrl = msg.getVoiceUrl();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("title=").append(title).append(", ");
        sb.append("text=").append(text).append(", ");
        sb.append("posType=").append(posType).append(", ");
        sb.append("showType=").append(showType).append(", ");
        sb.append("portalType=").append(portalType).append(", ");
        sb.append("portalUrl=").append(portalUrl).append(", ");
        sb.append("voiceUrl=").append(voiceUrl).append(", ");
        sb.append("oid=").append(oid).append(", ");
        sb.append("urgent=").append(urgent).append(", ");
        // pushTime is a long, so multiplying it by 1000 stays in long arithmetic.
        sb.append("pushTime=").append(TimeUtil.formatTime(pushTime * 1000, "yyyy-MM-dd HH:mm:ss")).append(", ");
        // expireTime is an int, and 1000L makes the product a long; 1,700,000,000 * 1000 in int
        // arithmetic would wrap to a wrong, possibly negative value.
        sb.append("expireTime=").append(TimeUtil.formatTime(expireTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        return sb.toString();
    }

}
