/*
 * Holds a restart tip message, null until set, and a logout flag that defaults to false, both
 * reached through plain accessors on top of BaseModel's error fields.
 */
package com.drataro.model;

public class AppRestartMsg extends BaseModel {

    /**
     * 强制重启的提示消息 为null或者为空时没有提示消息
     */
    private String mTipMsg = null;

    /**
     * 是否登出 默认是false
     */
    private boolean mLogout = false;

    public String getmTipMsg() {
        return mTipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.mTipMsg = tipMsg;
    }

    public boolean isLogout() {
        return mLogout;
    }

    public void setLogout(boolean logout) {
        this.mLogout = logout;
    }
}
