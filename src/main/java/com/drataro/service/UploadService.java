/*
 * Handles upload-related intents one at a time on the IntentService worker thread: a health check
 * that reloads the server config, a read of an order's stored track points, and upload of zipped
 * track files. A file upload started from an intent gets a response listener that deletes the file
 * once the server accepts it and then scans the tracks directory for one leftover file. That
 * follow-up upload is created with scanning off, so each accepted intent upload triggers at most
 * one backlog upload. Failed uploads only log, so the file stays on disk.
 */
package com.drataro.service;

import android.app.IntentService;
import android.content.Intent;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.ServerConfig;
import com.drataro.database.OrderTrackHelper;
import com.drataro.model.BaseResponse;
import com.drataro.model.TrackPoint;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 1、没有乘客时，报点； 2、上传订单行驶数据
 */
public class UploadService extends IntentService {

    /** 检测是否需要有上传订单行驶轨迹文件 */
    public static final String ACTOIN_UPLOAD_TRACK_FILE = "ACTOIN_UPLOAD_TRACK_FILE";

    /** 上传订单行驶轨迹数据点 */
    public static final String ACTION_UPLOAD_ORDER_TRACK = "ACTION_UPLOAD_ORDER_TRACK";

    /** 报点 */
    public static final String ACTION_HEALTH_CHECK = "ACTION_HEALTH_CHECK";

    /** 一次上传的默认最大数量 */
    private static final int DEF_COUNT = 10;

    /** 所能够上传最大条数 */
    private static final int MAX_COUNT = 100;

    private long mLastUploadNetExceptionLogTime;

    private Logger mLogger;

    public UploadService() {
        super("UploadService");

        mLogger = Logger.createLogger(getClass().getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String gotAction = intent.getAction();
            mLogger.d(">>>> gotAction=" + gotAction);


            if (ACTION_HEALTH_CHECK.equals(gotAction)) {
                ServerConfig.getInstance().getConfig();

                // 间隔10分钟
                long curTime = TimeUtil.currentTimeMillis();
                if (curTime - mLastUploadNetExceptionLogTime > 10 * 60 * 1000) {
                    mLastUploadNetExceptionLogTime = TimeUtil.currentTimeMillis();
                }
            } else if (ACTION_UPLOAD_ORDER_TRACK.equals(gotAction)) {// 上传行驶轨迹
                // The order id comes from the "params_oid" extra; without it nothing is read.
                String oid = intent.getStringExtra("params_oid");
                if (TextUtil.isEmpty(oid)) {
                    mLogger.d("oid is empty");
                    return;
                }

                // Reads at most MAX_COUNT (100) points not yet uploaded for the order; a missing
                // list or one with fewer than two points ends the handling.
                ArrayList<TrackPoint> listTracks = OrderTrackHelper.getInstance(
                        BaseApplication.getAppContext()).getUnUploadTracks(oid, MAX_COUNT);
                if (listTracks == null || listTracks.size() <= 1) {
                    mLogger.d("oid " + oid + " is not found or size is too small");
                    return;
                }

            } else if (ACTOIN_UPLOAD_TRACK_FILE.equals(gotAction)
                    && ServerConfig.getInstance().isEnableRoadLog()) {
                // This branch runs only when the server config enables road logs; otherwise the
                // intent is dropped.
                String oid = intent.getStringExtra("params_oid");

                // The zipped order track is uploaded with scanning on, so a success also pulls in
                // one leftover file from the tracks directory.
                String file = XJLog.zipOrderTrackFile(oid);
                if (!TextUtil.isEmpty(file)) {
                    WalleRequestManager.doUploadTrack(new UploadOrderTrackResponse(file, true), file);
                }
            }
        }
    }

    /**
     * 检测没有上传的轨迹文件，沿途道路日志、行驶轨迹文件（压缩包）
     */
    private void checkUnUploadTrackFiles() {
        // Picks one file to upload from the order tracks directory, in listing order. The first
        // .zip found is taken as it is, while a .txt is zipped first and deleted only when zipping
        // returned a path; a failed zip moves on to the next file. Example: with [a.txt whose zip
        // fails, b.zip], b.zip is uploaded and a.txt is kept.
        String path = AppUtils.getOrderTracksPath();
        if (TextUtil.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file == null || !file.exists()) {
            return;
        }

        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        String nowFilePath = null;
        for (File f : files) {
            if (f == null || !f.isFile()) {
                continue;
            }

            if (f.getName().endsWith(".zip")) {
                nowFilePath = f.getPath();
                break;
            } else if (f.getName().endsWith(".txt")) {
                nowFilePath = IOUtil.zipFile(f.getPath());

                // 压缩成功，删除当前文件
                if (!TextUtil.isEmpty(nowFilePath)) {
                    IOUtil.deleteFile(f);
                    break;
                }
            }
        }

        if (!TextUtil.isEmpty(nowFilePath)) {
            WalleRequestManager.doUploadTrack(new UploadOrderTrackResponse(nowFilePath, false), nowFilePath);
        }
    }

    /**
     * Carries the uploaded path and whether a success should trigger a backlog scan; the same
     * class serves both intent uploads and backlog uploads.
     */
    private class UploadOrderTrackResponse extends ResponseListener {

        private String file;
        // 是否需要检测上传下一个文件
        private boolean checkUnUpload;

        public UploadOrderTrackResponse(String file, boolean checkUnUpload) {
            super(false);
            this.file = file;
            this.checkUnUpload = checkUnUpload;
        }

        @Override
        public void onReceiveResponse(Object object) {
            // A null response ends here without logging or deleting anything.
            BaseResponse resData = (BaseResponse) object;

            if (resData == null) {
                return;
            }

            String log = "---------up_track_file----response--ok-id:" + resData.mErrCode + ": "
                    + resData.getErrorMsg();
            mLogger.d(log);
            XJLog.log2sd(log);

            // Only an accepted response deletes the local file; any other result leaves it on
            // disk.
            if (resData.isAvailable()) {
                IOUtil.delete(file);
                if (checkUnUpload) {
                    checkUnUploadTrackFiles();
                }
            }
        }

        @Override
        public void onError(int id, String error) {
            // Errors are written to logcat and to the SD log; the file is kept.
            String log = "-------up_track_file----error---id:" + id + " err:" + error;
            mLogger.d(log);
            XJLog.log2sd(log);
        }

    }
}
