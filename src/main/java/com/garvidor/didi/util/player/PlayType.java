/*
 * Enumerates the kinds of broadcast message (order, message, navigation), each holding a fixed
 * integer code returned by getValue.
 */
package com.garvidor.didi.util.player;

/**
 *
 * <li>说明： 播报消息类型
 */
public enum PlayType {
    PLAY_TYPE_ORDER(1),//订单类型
    PLAY_TYPE_MSG(2),//消息类型
    PLAY_TYPE_NAVI(3);//导航类型

    private int mValue;

    private PlayType(int value) {
        this.mValue = value;
    }

    /** 获取value*/
    public int getValue() {
        return this.mValue;
    }
}
