/*
 * Holds flags that start log recording and request a log upload, both false by default. It also
 * holds a log type that stays 0 until set, all through plain accessors on top of base error
 * fields.
 */
package com.drataro.model;

public class LogMsg extends BaseModel {

    /**
     * 是否开始记录 默认是false
     */
    private boolean mStartRecord = false;

    /**
     * 上传日志
     */
    private boolean mUpload = false;

    /**
     * 写入的日志类型
     */
    private int mLogType;

    public boolean isStartRecord() {
        return mStartRecord;
    }

    public void setStartRecord(boolean startRecord) {
        this.mStartRecord = startRecord;
    }

    public boolean isUpload() {
        return mUpload;
    }

    public void setUpload(boolean upload) {
        this.mUpload = upload;
    }

    public void setLogType(int logType) {
        this.mLogType = logType;
    }

    public int getLogType() {
        return mLogType;
    }
}
