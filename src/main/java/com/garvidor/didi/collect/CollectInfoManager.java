/*
 * Periodically uploads a collect message through PushManager on a Handler loop, and stretches the
 * end-off timing while recent positions stay close together. mSendCollectRunnable is the one
 * self-rescheduling task. Each run asks getUploadInterval for a delay, sends the message when
 * online, and reposts itself with that delay. It then passes the current longitude and latitude to
 * calcEndOffReportInterval. startOff and endOff change mStatus and mIsEndOff, which decide which
 * server-configured interval getCollectInterval picks and whether positions are fed into the
 * SmallestEnclosingCircle. All of this state lives in one lazily created instance.
 */
package com.garvidor.didi.collect;

import android.os.Handler;

import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.manager.DiDiProtobufGenerator;

/**
 * 数据收集策略管理
 */
public class CollectInfoManager {

    private static Logger sLogger = Logger.createLogger("CollectInfoManager");
    /**
     * 争取到订单上传间隔 毫秒
     */
    private int mStrivedOrderInterval = 3000;

    /**
     * endOff 上报间隔对正常上报间隔的倍数
     */
    private int mEndOffIntervalMultiple = 1;

    /**
     * 静态状态包含的节点数
     */
    private int mInStaticStateNodeSize;

    /**
     * 前一时刻是从静态到运动状态的转折点 毫秒
     */
    private long mPreviousMoveTime;

    /**
     * 续航的间隔
     */
    private int mCurInterval;

    /**
     * Only remembered so that a change of interval between two runs gets logged.
     */
    private long mLastUploadInterval;

    private static CollectInfoManager sInstance;

    /**
     * 续航状态
     */
    private int mStatus = DIDI_PSNGR_CAR_STATUS_NOT_USE;

    /**
     * True outside the end-off phase. While it is true, getCollectInterval returns the end-off
     * interval and calcEndOffReportInterval records positions; startOff sets it false, which
     * switches to the normal interval and stops recording.
     */
    private boolean mIsEndOff = true;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of whichever thread first
     * calls getInstance; that thread must already have a Looper or construction throws.
     */
    private Handler mHandler = new Handler();

    private static final int DIDI_PSNGR_CAR_STATUS_NOT_USE = 4; // 非续航状态
    private static final int DIDI_PSNGR_CAR_STATUS_END_OFF = 2; // 收车

    private CollectInfoManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances, each with its own
     * Handler and upload loop.
     */
    public static final synchronized CollectInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new CollectInfoManager();
        }
        return sInstance;
    }
    public void setStrivedOrderInterval(int interval) {
        mStrivedOrderInterval = interval;
        XJLog.loc2sd("setStrivedOrderInterval:" + mStrivedOrderInterval);
    }

    /**
     * Posts the task for an immediate run, after which it keeps rescheduling itself. Calling this
     * twice queues two runs, but each run removes pending copies before reposting, so the loop
     * falls back to a single pending run.
     */
    public void startUpload() {
        mHandler.post(mSendCollectRunnable);
        XJLog.loc2sd("startUpload");
    }

    public void stopUpload() {
    }

    /**
     * 开启收车策略
     */
    public void startOff() {
        // Removing pending runs before posting restarts the loop at once, so the normal interval
        // now chosen by getCollectInterval applies immediately instead of after the old delay.
        mStatus = DIDI_PSNGR_CAR_STATUS_END_OFF;
        mIsEndOff = false;
        mHandler.removeCallbacks(mSendCollectRunnable);
        mHandler.post(mSendCollectRunnable);
        XJLog.loc2sd("startOff:" + mCurInterval);
    }

    /**
     * 收车策略完成
     */
    public void endOff() {
        // No repost here: the end-off interval takes effect when the already scheduled run fires.
        mStatus = DIDI_PSNGR_CAR_STATUS_NOT_USE;
        mIsEndOff = true;
        XJLog.loc2sd("endOff:" + mCurInterval);
    }

    public int getCurrentStatus() {
        return mStatus;
    }

    private Runnable mSendCollectRunnable = new Runnable() {

        @Override
        public void run() {
            // Computed before sending so the same value is logged, used for the next postDelayed
            // and compared on the next run.
            long interval = getUploadInterval();
            if (mLastUploadInterval != interval) {
                XJLog.loc2sd("collectMsgUploadInterval changed:" + interval);
            }
            mLastUploadInterval = interval;
            // Offline runs skip the send but still reschedule, so the loop keeps going until the
            // connection returns.
            if (PushManager.isOnline()) {
                // 生成上报信息
                DiDiCommonProtobuf.MsgType eType = DiDiCommonProtobuf.MsgType.kMsgTypeCollectSvrNoRspReq;
                byte[] binaryMsgBytes = DiDiProtobufGenerator
                        .generateCollectMsg();
                // A null payload from the generator means nothing is sent this round.
                if (binaryMsgBytes != null) {
                    PushManager.getInstance().sendMsg(eType.getNumber(),
                            binaryMsgBytes, null);
                }
            }

            // 按当前间隔安排下一次上报
            mHandler.removeCallbacks(mSendCollectRunnable);

            // The removeCallbacks just before drops any copy queued meanwhile, for example by
            // startOff, so exactly one pending run remains after this post.
            mHandler.postDelayed(mSendCollectRunnable, interval);

            // Positions are sampled after rescheduling. If calcEndOffReportInterval detects
            // movement it may post an immediate extra run, which again replaces the delayed one.
            double lng = LocateManager.getInstance().getLng(false);
            double lat = LocateManager.getInstance().getLat();
            calcEndOffReportInterval(lng, lat);

        }
    };

    /**
     * 智能策略收车策略中的静态圆策略
     */
    private SmallestEnclosingCircle mSmallestEnclosingCircle = new SmallestEnclosingCircle();

    /**
     * 上报间隔
     */
    public long getUploadInterval() {
        // The loop runs exactly once because every branch ends at a break. An ongoing order id
        // wins over any status, and both remaining branches return getCollectInterval().
        long interval;
        while (true) {
            // 当前订单状态正在服务、司机正在接单
            if (!TextUtil.isEmpty(GlobalInfoPreference.getInstance().getOngongOrderId())) {
                interval = mStrivedOrderInterval;
                break;
            } else if (mStatus == DIDI_PSNGR_CAR_STATUS_END_OFF) {
                // 收车完成使用正常上报间隔
                interval = getCollectInterval();
            } else {
                // 正常上报
                interval = getCollectInterval();
            }
            break;
        }
        // Non-positive results fall back to the collect interval without the cap, while positive
        // ones are capped. Example: a strived interval of 3000 with a max of 2000 yields 2000; a
        // strived interval of 0 yields getCollectInterval().
        long maxInterval = ServerConfig.getInstance().getCollectMaxInterval();
        if (interval <= 0) {
            interval = getCollectInterval();
        } else {
            if (interval > maxInterval) {
                interval = maxInterval;
            }
        }
        return interval;
    }

    private long getCollectInterval() {
        // Chooses by mIsEndOff alone, not by mStatus.
        return mIsEndOff ? ServerConfig.getInstance()
                .getCollectEndOffInterval() : ServerConfig.getInstance()
                .getCollectNormalInterval();
    }

    private void calcEndOffReportInterval(double lng, double lat) {
        // 收车策略当前点,重新确定间隔
        if (mIsEndOff) {

            // Points are stored as (longitude, latitude) pairs.
            Point2D point = new Point2D(lng, lat);
            // 限制圆包含的点最多为500个，防止手机内存溢出
            if (mSmallestEnclosingCircle.size() >= 500) {
                mSmallestEnclosingCircle.clear();
            }
            mSmallestEnclosingCircle.append(point);
            // Counts samples since the last detected movement. It is not reset when the circle is
            // cleared for size or NaN, so the multiple keeps growing across those clears.
            mInStaticStateNodeSize++;
            // A radius is only judged once at least two points exist.
            if (1 < mSmallestEnclosingCircle.size()) {
                // 静态策略修改时间间隔
                double maxRadius = ServerConfig.getInstance()
                        .getCollectDistanceOff() * 0.00001;
                Double radius = mSmallestEnclosingCircle.getRadius();
                XJLog.loc2sd("radius:" + radius + ",maxRadius:" + maxRadius);
                // Double.equals treats NaN as equal to NaN, whereas the < comparison is false for
                // NaN, so the second test is what catches a NaN radius.
                if (radius < maxRadius || radius.equals(Double.NaN)) {
                    // Integer division raises the multiple by one about every three static
                    // samples: 1 sample gives 2/3+1 = 1, 2 give 2, 5 give 3 and 8 give 4.
                    mEndOffIntervalMultiple = (mInStaticStateNodeSize + 1) / 3 + 1;
                    // Example: an end-off interval of 10000 with a multiple of 3 gives 30000.
                    mCurInterval = ServerConfig.getInstance()
                            .getCollectEndOffInterval()
                            * mEndOffIntervalMultiple;
                    if (radius.equals(Double.NaN)) {
                        mSmallestEnclosingCircle.clear();
                    }
                } else {
                    // A radius at or above the limit counts as movement, so the history and the
                    // counter restart from this point.
                    mSmallestEnclosingCircle.clear();
                    mPreviousMoveTime = TimeUtil.currentTimeMillis();
                    mInStaticStateNodeSize = 0;
                    // The loop is kicked immediately only when the multiple had been stretched, so
                    // movement after a static stretch is reported without waiting for the pending
                    // delayed run.
                    if (mEndOffIntervalMultiple > 1) {
                        mEndOffIntervalMultiple = 1;
                        mCurInterval = ServerConfig.getInstance()
                                .getCollectEndOffInterval();
                        // 立即获取一次
                        mHandler.removeCallbacks(mSendCollectRunnable);
                        mHandler.post(mSendCollectRunnable);
                    }
                }
            }
        }
    }
}
