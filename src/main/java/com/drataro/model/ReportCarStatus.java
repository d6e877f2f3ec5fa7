package com.drataro.model;

/**
 * A car status report in flight: 2 start-off, 4 end-off, and whether the server accepted it.
 */
public class ReportCarStatus {
    private final int status;
    private boolean success;

    public ReportCarStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
