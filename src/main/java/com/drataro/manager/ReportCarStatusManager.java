/*
 * Reports the car's status to the server through switchCarStatus: status 2 via startOff and 4 via
 * endOff. The latest request is kept in mCurReportCarStatus. A shared listener saves the status to
 * GlobalInfoPreference on success. On a failed result or an error, only a status-2 request is
 * retried, by posting a runnable on UiThreadHandler after START_OFF_RETRY_INTERVAL. startOff or
 * endOff must run before any response arrives, because the listener reads the current status
 * object without a null check.
 */
package com.drataro.manager;

import com.drataro.config.GlobalInfoPreference;
import com.drataro.model.ChangeMode;
import com.drataro.model.ReportCarStatus;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.handler.UiThreadHandler;

public class ReportCarStatusManager {

    private final int START_OFF_RETRY_COUNT = 1000000;
    private final int END_OFF_RETRY_COUNT = 10;
    /**
     * Delay passed to postDelayed for each start-off retry.
     */
    private final int START_OFF_RETRY_INTERVAL = 5000;
    private OnModeChangeListener mModeChangeListener;
    private ReportCarStatus mCurReportCarStatus;


    /**
     * Resends status 2 without creating a new ReportCarStatus, so a retry keeps updating the
     * current record.
     */
    private Runnable mRetryStartOffRunnable = new Runnable() {
        @Override
        public void run() {
            WalleRequestManager.switchCarStatus(2, mSwitchCarStatusListener);
        }
    };

    private static class SingletonHolder {
        private static final ReportCarStatusManager mInstance = new ReportCarStatusManager();
    }

    public static final ReportCarStatusManager getInstance() {
        return SingletonHolder.mInstance;
    }

    public void setOnModeChangeListener(OnModeChangeListener l) {
        mModeChangeListener = l;
    }

    /**
     * Removing any pending retry first keeps a single status-2 request chain alive.
     */
    public void startOff() {
        UiThreadHandler.removeCallbacks(mRetryStartOffRunnable);
        mCurReportCarStatus = new ReportCarStatus(2);
        WalleRequestManager.switchCarStatus(2, mSwitchCarStatusListener);
    }

    /**
     * Cancelling the pending retry stops start-off retries once end-off is asked for. The new
     * status-4 record makes later failures skip retrying.
     */
    public void endOff() {
        UiThreadHandler.removeCallbacks(mRetryStartOffRunnable);
        mCurReportCarStatus = new ReportCarStatus(4);
        WalleRequestManager.switchCarStatus(4, mSwitchCarStatusListener);
    }

    /**
     * Remove-then-post means repeated failures never queue more than one retry, and each failure
     * restarts the delay.
     */
    private void startOffAgain() {
        UiThreadHandler.removeCallbacks(mRetryStartOffRunnable);
        UiThreadHandler.postDelayed(mRetryStartOffRunnable, START_OFF_RETRY_INTERVAL);
    }

    private ResponseListener<ChangeMode> mSwitchCarStatusListener = new ResponseListener<ChangeMode>() {
        @Override
        public void onReceiveResponse(ChangeMode switchResult) {
            // mCurReportCarStatus is whatever record is current when the response arrives, which
            // may belong to a newer request than the one answered.
            if (switchResult.isAvailable()) {
                mCurReportCarStatus.setSuccess(true);
                GlobalInfoPreference.getInstance().saveCarStatus(mCurReportCarStatus.getStatus());
            } else {
                // Without a listener, retryStartOffAgain stays false, so an unavailable result is
                // not retried.
                boolean retryStartOffAgain = false;
                if (mModeChangeListener != null) {
                    retryStartOffAgain = mModeChangeListener.onModeChanged(switchResult);
                }
                if (retryStartOffAgain) {
                    if (mCurReportCarStatus.getStatus() == 2) {
                        startOffAgain();
                    }
                }
            }
        }

        @Override
        public void onError(int errCode, String msg) {
            // Any request error while the status is 2 schedules a retry. errCode and msg are not
            // examined.
            if (mCurReportCarStatus.getStatus() == 2) {
                startOffAgain();
            }
        }

    };

    public interface OnModeChangeListener {
        /**
         * 发生模式切换消息，返回是否再次执行开工请求
         */
        boolean onModeChanged(ChangeMode changeMode);
    }

}
