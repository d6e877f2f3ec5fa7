/*
 * Downloads one file per queued intent on the IntentService worker thread, writing into a
 * temporary ".tmp" file and reporting through local broadcasts. onStartCommand runs first for
 * every intent and sets the shared volatile state; STOP and DELETE change it while a download is
 * running, and the copy loop in onHandleIntent checks it after each buffer. The URL-to-temp-path
 * mapping lives in the LocalPrefHelper preferences, so a stopped download keeps its partial file
 * and the next ADD for the same URL asks the server only for the remaining bytes. When the loop
 * ends, the state decides whether the temp file is kept, renamed to its final name or deleted.
 */
package com.garvidor.didi.util.download;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garvidor.didi.base.BasePreferences;
import com.drataro.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class DownloadService extends IntentService {
    /**
     * Action of every broadcast this service sends; receivers tell the events apart by the
     * KEY_MSG_TYPE extra, which holds one of the VAL_MSG_* values.
     */
    public final static String DOWNLOAD_PROGRESS_ACTION = "download_progress_action";

    public final static String DOWN_PARAM = "down_param";

    public final static String STOP_TASK = "stop_task";
    public final static String ADD_TASK = "add_task";
    public final static String DELETE_TASK = "del_task";

    public final static String KEY_MSG_TYPE = "msg_type";
    public final static String KEY_DOWN_URL = "down_url";
    public final static String KEY_TASK_PROGRESS = "task_progress";
    public final static String KEY_TASK_TOTAL = "task_total";
    public final static String KEY_ERR_MSG = "err_msg";

    public final static int VAL_MSG_UPDATE_PROGRESS = 1;//消息类型，下载进度变化
    public final static int VAL_MSG_TASK_COMPLETE = 2;//消息类型，下载完成
    public final static int VAL_MSG_TASK_STOP = 3;//消息类型，停止下载
    public final static int VAL_MSG_TASK_ERR = 4;//消息类型，下载出错
    public final static int VAL_MSG_TASK_DELETE = 5;//消息类型，下载被删除

    /**
     * Singleton preferences store named "down" that maps each download URL to its temp file path;
     * getInstance is synchronized because the static helpers may call it from any thread while the
     * worker thread also uses it.
     */
    public static class LocalPrefHelper extends BasePreferences {
        private static LocalPrefHelper mInstance;
        private final String PREFERENCES_NAME = "down";

        private LocalPrefHelper(Context context) {
        }

        @Override
        protected String getSpName() {
            return PREFERENCES_NAME;
        }

        public static synchronized LocalPrefHelper getInstance(Context context) {
            if (mInstance == null) {
                mInstance = new LocalPrefHelper(context);
            }

            return mInstance;
        }
    }

    public enum DownloadState {
        IDLE,//闲，空闲
        RUNNING,//运行中
        STOP,//停止
        DELETE//被删除
    }

    /**
     * Written on the main thread in onStartCommand and read on the worker thread in every loop
     * pass, so volatile makes a STOP or DELETE visible to a running download.
     */
    private volatile DownloadState mState = DownloadState.IDLE;
    /**
     * True from just before the HTTP request until onHandleIntent finishes, so an ADD arriving
     * mid-download does not overwrite a STOP or DELETE state.
     */
    private volatile boolean mIsWorking = false;
    private static int mStartId = -1;

    public DownloadService() {
        // IntentService uses this string to name its worker thread, here the current time in
        // milliseconds.
        super(System.currentTimeMillis() + "");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // These state changes happen before the intent is queued, so a running download sees them
        // at once instead of waiting for its turn in the queue.
        if (STOP_TASK.equalsIgnoreCase(action)) {
            mState = DownloadState.STOP;
        } else if (DELETE_TASK.equalsIgnoreCase(action)) {
            mState = DownloadState.DELETE;
        } else {//ADD_TASK
            // The intent is still passed on and queued; it only skips resetting the state to
            // RUNNING.
            if (mIsWorking) return super.onStartCommand(intent, flags, startId);
            mState = DownloadState.RUNNING;
        }

        mStartId = startId;

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // STOP and DELETE intents also reach here and return at once; only the running download
        // acts on their state.
        if (mState != DownloadState.RUNNING) return;

        DownloadParam param = (DownloadParam) intent.getSerializableExtra(DOWN_PARAM);
        HttpParams httpParam = new BasicHttpParams();
        String url = param.getUrl();
        HttpGet httpGet = new HttpGet(url);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParam);

        // A saved path means an earlier attempt for this URL left a partial file, so the download
        // continues into that same file.
        String filePath = getTempFilePath(this, url);
        if (TextUtils.isEmpty(filePath)) {
            filePath = generateFilePath(url, param.getPath());
        }

        if (TextUtils.isEmpty(filePath)) {
            onError(url, getString(R.string.save_file_path_failed));

            return;
        }

        // Saved before any bytes arrive, so a stopped or interrupted download can be found again
        // and resumed.
        saveTempFilePath(url, filePath);
        long alreadyDownloadSize = 0;
        File temp = new File(filePath);
        if (temp.exists()) {
            alreadyDownloadSize = temp.length();//得出已经下载的文件大小
        }

        // resume from the already downloaded part
        httpGet.addHeader("Range", "bytes=" + alreadyDownloadSize + "-");
        RandomAccessFile randomAccessFile = null;
        InputStream inputStream = null;
        HttpResponse httpResponse;
        int statusCode;
        HttpEntity httpEntity;
        long fileSize;
        byte[] buffer = new byte[1024 * 40];
        int len;
        mIsWorking = true;

        try {
            httpResponse = httpClient.execute(httpGet);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            // other status codes (e.g. 404) are an error, like a failed read
            if (statusCode != 200 && statusCode != 206) {
                throw new IOException("HTTP " + statusCode);
            }
            if (statusCode == 200 || statusCode == 206) {
                // A 200 reply means the server ignored the Range header and is sending the whole
                // file.
                if (statusCode == 200) {
                    alreadyDownloadSize = 0;// full body returned, write from the start
                }
                httpEntity = httpResponse.getEntity();
                // With a 206 reply the content length covers only the remaining bytes, e.g. 1000
                // bytes on disk plus a 4000-byte body gives a total of 5000.
                fileSize = alreadyDownloadSize + httpEntity.getContentLength();
                //获取文件大小
                randomAccessFile = new RandomAccessFile(filePath, "rw");//new一个随机写文件
                // Truncates the file to zero after a 200 reply so old bytes are not mixed with the
                // new full body; after a 206 the length is unchanged.
                randomAccessFile.setLength(alreadyDownloadSize);
                randomAccessFile.seek(alreadyDownloadSize);//定位到文件末尾
                inputStream = httpEntity.getContent();//获取文件流
                // The read happens before the state check, so when a STOP is noticed one buffer
                // has already been taken from the stream.
                while ((len = inputStream.read(buffer)) > 0 && mState == DownloadState.RUNNING) {
                    alreadyDownloadSize += len;
                    onProgressChanged(url, alreadyDownloadSize, fileSize);

                    randomAccessFile.write(buffer, 0, len);//把数据写入文件
                }

                // Writes that last buffer so the file length matches the bytes consumed and the
                // next Range request starts exactly where this one ended.
                if (mState == DownloadState.STOP && len > 0) {
                    alreadyDownloadSize += len;
                    onProgressChanged(url, alreadyDownloadSize, fileSize);
                    randomAccessFile.write(buffer, 0, len);//把数据写入文件
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            onError(url, getString(R.string.file_io_failed));
            mIsWorking = false;

            return;
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Closing the stream and shutting down the client here runs on success and on error
            // alike.
            httpClient.getConnectionManager().shutdown();
        }

        // STOP keeps both the temp file and its saved path, which is what allows the next ADD to
        // resume.
        if (mState == DownloadState.STOP) {
            onStop(url);
        } else if (mState == DownloadState.RUNNING) {
            removeTempFilePath(this, url);
            // Generated paths always end in ".tmp", so this strips it, e.g. "dir/app.apk.tmp"
            // becomes "dir/app.apk".
            int index = filePath.lastIndexOf(".tmp");
            String originalFilePath = filePath.substring(0, index);
            File originalFile = new File(originalFilePath);
            File tempFile = new File(filePath);
            if (tempFile.renameTo(originalFile)) {
                onComplete(url);
            } else {
                onError(url, getString(R.string.file_io_failed));
            }
        } else if (mState == DownloadState.DELETE) {
            // The saved path is removed after the delete so a later ADD for the URL starts a fresh
            // file.
            new File(filePath).delete();
            onDelete(url);
            removeTempFilePath(this, url);
        } else {
            removeTempFilePath(this, url);
        }

        mIsWorking = false;
    }

    public void onProgressChanged(String url, long progress, long total) {
        Intent intent = new Intent(DOWNLOAD_PROGRESS_ACTION);
        intent.putExtra(KEY_MSG_TYPE, VAL_MSG_UPDATE_PROGRESS);
        intent.putExtra(KEY_DOWN_URL, url);
        intent.putExtra(KEY_TASK_PROGRESS, progress);
        intent.putExtra(KEY_TASK_TOTAL, total);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void onComplete(String url) {
        Intent intent = new Intent(DOWNLOAD_PROGRESS_ACTION);
        intent.putExtra(KEY_MSG_TYPE, VAL_MSG_TASK_COMPLETE);
        intent.putExtra(KEY_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void onStop(String url) {
        Intent intent = new Intent(DOWNLOAD_PROGRESS_ACTION);
        intent.putExtra(KEY_MSG_TYPE, VAL_MSG_TASK_STOP);
        intent.putExtra(KEY_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void onError(String url, String errMsg) {
        Intent intent = new Intent(DOWNLOAD_PROGRESS_ACTION);
        intent.putExtra(KEY_MSG_TYPE, VAL_MSG_TASK_ERR);
        intent.putExtra(KEY_DOWN_URL, url);
        intent.putExtra(KEY_ERR_MSG, errMsg);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void onDelete(String url) {
        Intent intent = new Intent(DOWNLOAD_PROGRESS_ACTION);
        intent.putExtra(KEY_MSG_TYPE, VAL_MSG_TASK_DELETE);
        intent.putExtra(KEY_DOWN_URL, url);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void saveTempFilePath(String url, String path) {
        LocalPrefHelper.getInstance(this).putString(url, path);
    }

    public static void removeTempFilePath(Context c, String url) {
        LocalPrefHelper.getInstance(c).remove(url);
    }

    public static String getTempFilePath(Context c, String url) {
        return LocalPrefHelper.getInstance(c).getString(url, null);
    }

    /**
     * Builds "path/name.tmp" from the last URL segment, returning null if the URL or folder is
     * empty, the folder cannot be created, or the segment after the last "/" is shorter than two
     * characters.
     */
    private String generateFilePath(String url, String path) {
        String ret = null;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) return ret;

        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) return ret;

        int lastIndex = url.lastIndexOf("/");
        if (lastIndex <= 0 || lastIndex >= url.length() - 2) return ret;

        String fileName = url.substring(lastIndex + 1);
        if (TextUtils.isEmpty(fileName)) return ret;

        // Drops one trailing separator so the joins below do not produce a double separator.
        if (path.endsWith(File.separator) && path.length() > 1) {
            path = path.substring(0, path.length() - 1);
        }

        ret = path + File.separator + fileName + ".tmp";
        File tempFile = new File(ret);
        File originFile = new File(path + File.separator + fileName);
        // A name is free only when neither the temp file nor the finished file exists.
        if (!tempFile.exists() && !originFile.exists()) return ret;

        // Numbered names need an extension to place the suffix before, so a name without one
        // yields null instead.
        String newName = getFileNameWithoutExt(fileName);
        String fileExt = getFileExtensionName(fileName);
        if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(fileExt)) return null;

        // Tries "name_1.ext" up to "name_9999.ext", e.g. "app.apk" taken gives "app_1.apk.tmp"; if
        // every one is taken it falls back to the plain "name.tmp" path.
        for (int i = 1; i < 10000; ++i) {
            ret = path + File.separator + newName + "_" + i
                    + "." + fileExt + ".tmp";
            tempFile = new File(ret);
            originFile = new File(path + File.separator + newName + "_" + i
                    + "." + fileExt);
            if (!tempFile.exists() && !originFile.exists()) return ret;
        }

        return path + File.separator + fileName + ".tmp";
    }

    public String getFileNameWithoutExt(String fileName) {
        String ret = null;
        if (TextUtils.isEmpty(fileName)) {
            return ret;
        }

        // Cuts at the last dot, so "a.b.apk" gives "a.b"; a name with no dot gives null.
        int index = fileName.lastIndexOf(".");
        if (index >= 0) {
            ret = fileName.substring(0, index);
        }

        return ret;
    }

    public String getFileExtensionName(String filename) {
        String ret = null;
        if (TextUtils.isEmpty(filename)) {
            return ret;
        }

        int lastIndex = filename.lastIndexOf(".");
        // Null when there is no dot or the dot is the last character, e.g. "app." has no
        // extension.
        if (lastIndex >= 0 && lastIndex < filename.length() - 1) {
            ret = filename.substring(lastIndex + 1);
        }

        return ret;
    }

    public static class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
