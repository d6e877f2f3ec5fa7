/*
 * Logs to logcat only in debug mode, appends timestamped lines to log files on external storage,
 * and packs those files into zip archives. The many log2sd, loc2sd and push2sd overloads all reach
 * log2sd(filePath, fileName, log), which puts the account phone at the front of the file name.
 * That method hands off to write2Sd, which adds the daily suffix and size rollover, and then to
 * writeFile, which appends one UTF-8 line. Writes scoped to an account are dropped while AppState
 * has no phone. Each zip method tries up to three times, waiting 300 ms after each failure, and
 * the class keeps no state beyond the files on disk.
 */
package com.garvidor.didi.util.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.Constant;
import com.garvidor.didi.util.DeviceUtil;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.TraceLog;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 由DEBUG模式控制的Log日志类
 */
public class XJLog {

    /**
     * Date pattern for the daily suffix that write2Sd adds, so each day's lines go to a new file.
     */
    private static final String YMD = "yyyyMMdd";

    /**
     * Each type chooses the part of the file name after the phone: LOCATE gives "loc", NETWORK
     * gives "net", PUSH gives "push", and LOG gives nothing.
     */
    public enum LOG_TYPE {
        LOG, LOCATE, NETWORK, PUSH
    };

    public static final String TAG = "Driver";

    private static final String EMPTY_LOG = "";

    /**
     * Swaps null for an empty string, because android.util.Log rejects a null message.
     */
    private static String getMessage(String msg) {
        return msg == null ? EMPTY_LOG : msg;
    }
    
    /**
     * Writes nothing outside debug mode; this overload always uses the shared "Driver" tag.
     */
    public static void d(String message) {
        if (BaseApplication.isDebugMode()) {
            Log.d(TAG, getMessage(message));
        }
    }

    public static void d(String tag, String message) {
        if (BaseApplication.isDebugMode()) {
            Log.d(tag, getMessage(message));
        }
    }
    
    public static void i(String tag, String message) {
        if (BaseApplication.isDebugMode()) {
            Log.i(tag, getMessage(message));
        }
    }
    
    /**
     * These string literals pick the log2sd(String fileName, String log) overload. For NETWORK
     * with phone P, lines go to "P_net_<yyyyMMdd>.txt". LOG and any other value pass an empty
     * name, so the file is "P_<yyyyMMdd>.txt".
     */
    public static void log2sd(LOG_TYPE type,final String log) {
        switch (type) {
            case LOCATE:
                log2sd("loc", log);
                break;
            case NETWORK:
                log2sd("net", log);
                break;
            case PUSH:
                log2sd("push", log);
                break;
            case LOG:
            default:
                log2sd("", log);
        }
    }
    
    /**
     * 将异常信息按日志类型写入sd卡
     * 
     * @param type 日志类型
     * @param e 异常
     */
    public static void log2sd(LOG_TYPE type, final Throwable e) {
        // A null throwable is ignored; otherwise the crash text built by AppUtils is written like
        // any other message.
        if(e != null) {
            log2sd(type, AppUtils.createCrashMessage(e));
        }
    }

    public static void log2sd(final String log) {
        log2sd(LOG_TYPE.LOG, log);
    } 

    public static void loc2sd(final String log) {
        log2sd(LOG_TYPE.LOCATE, log);
    }

    public static void push2sd(final String log) {
        log2sd(LOG_TYPE.PUSH, log);
    }

    public static void log2sd(final Throwable e) {
        log2sd(LOG_TYPE.LOG, e);
    }
    
    public static void loc2sd(final Throwable e) {
        log2sd(LOG_TYPE.LOCATE, e);
    }

    public static void push2sd(final Throwable e) {
        log2sd(LOG_TYPE.PUSH, e);
    }

    /**
     * 将调试信息写入sd卡
     * 
     * @param fileName 日志文件名不包括号码
     * @param log 日志内容
     */
    public static void log2sd(final String fileName, final String log) {
        // A null directory makes the three-argument overload fall back to the SD card log path.
        log2sd(null, fileName, log);
    }
    
    public static void log2sd(final String fileName, final Throwable e) {
        // The string is not used as a file name here. It becomes a prefix on the message, as in
        // "Foo @ <crash text>", and the line goes to the plain LOG file.
        log2sd(fileName + " @ " + AppUtils.createCrashMessage(e));
    }
    
    public static void loc2sd(final String fileName, final Throwable e) {
        loc2sd(fileName + " @ " + AppUtils.createCrashMessage(e));
    }

    public static void push2sd(final String fileName, final Throwable e) {
        push2sd(fileName + " @ " + AppUtils.createCrashMessage(e));
    }
    
    /**
     * Nothing is written while the account phone is empty. An empty fileName gives a file named by
     * the phone alone; otherwise the name is "<phone>_<fileName>".
     */
    public static void log2sd(final String filePath, final String fileName, final String log) {
        String phone = AppState.getAccountPhone();
        if (!TextUtils.isEmpty(phone)) {
            String path = filePath;
            if(TextUtil.isEmpty(path)) {
                path = AppUtils.getSDCardPath();
            }
            if(TextUtil.isEmpty(fileName)) {
                write2Sd(path, phone, log);
            } else {
                write2Sd(path, phone + "_" + fileName, log);
            }
        }
    }

    /**
     * 当前时间格式化
     * 
     * @return 将当前时间格式化成指定格式后返回
     */
    private static String dataFormat() {
        // Fourteen-digit timestamp that renameTraceFile uses as the base of the archived trace
        // file's name.
        return TimeUtil.formatCurrentTime("yyyyMMddHHmmss");
    }

    /**
     * TraceLog写文件
     * 
     * @param behaviorId
     * @param remarkIds
     */
    public static void writeActionLog(String behaviorId, String... remarkIds) {
        // Needs trace logging switched on (non-zero) and a mounted card. TraceLog.txt is appended
        // through writeFile directly, so it gets no time prefix and no size rollover.
        if(GlobalInfoPreference.getInstance().getTraceLogEnable() != 0 && DeviceUtil.isSdcardMounted()) {
            String traceLogString = TraceLog.formatTraceLog(behaviorId, remarkIds);
            String filePath = AppUtils.getTraceLogFolder() + "TraceLog.txt";
            writeFile(filePath, traceLogString);
        }
    }

    /**
     * 删除过期日志,并对日志进行重命名
     */
    public static void renameTraceFile() {
        // .log files older than seven days are deleted.
        IOUtil.deleExpireFile(7 * Constant.DAY, AppUtils.getTraceLogFolder(), ".log");
        // If IOUtil.isFindFile returns a path, that file becomes "<yyyyMMddHHmmss>.log" in the
        // trace folder. Later calls then remove it under the seven-day rule above. The result of
        // renameTo is not checked.
        String path = IOUtil.isFindFile();
        String fileName = dataFormat() + ".log";
        if (!TextUtil.isEmpty(path)) {
            File traceFile = new File(path);
            File newNameFile = new File(AppUtils.getTraceLogFolder(), fileName);
            traceFile.renameTo(newNameFile);
        }
    }

    /**
     * Account log files always take the date suffix and therefore the size rollover.
     */
    private static void write2Sd(String path, String fileName, String log) {
        write2Sd(path, fileName, log, true);
    }

    /**
     * 将日志追加写入sd卡上的文件
     * 
     * @param path 文件所在目录
     * @param fileName 文件名
     * @param log 要写入的日志内容
     * @param withDateSuffix 是否自动为日志加上日期后缀
     */
    private static void write2Sd(String path, String fileName, String log, boolean withDateSuffix) {
        // 如果sdcard没有挂载就直接返回
        if (!DeviceUtil.isSdcardMounted() || TextUtil.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            return;
        }

        // Adds the trailing separator so that path plus fileName forms a path inside the
        // directory.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        String newPath = path + fileName;
        if (withDateSuffix) {
            // 给文件名的末尾加上日期
            String date = TimeUtil.formatTime(TimeUtil.currentTimeMillis(), YMD);
            newPath = newPath + "_" + date;
        }
        // 如果文件超过5120 就对其重命名
        long size = IOUtil.getLogFileSize(newPath + ".txt");
        // Dated logs roll over past 5 * 1024 = 5120 bytes; an order track stays whole for
        // zipOrderTrackFile. For fileName "P_loc" the live name is
        // "<path>P_loc_<yyyyMMdd>.txt" and the rolled copy is "<path>P_loc_<yyyyMMdd>-1.txt".
        if (withDateSuffix && size > 5 * 1024) {
            // Only one rolled copy is kept. An older "-1" file is deleted first so renameTo can
            // take its name, and its content is lost. The size check runs before the write, so the
            // live file can pass 5120 bytes by one line.
            String newFilePathName = newPath + "-" + 1 + ".txt";
            File file = new File(newFilePathName);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            File oldFile = new File(newPath + ".txt");
            if (oldFile.exists()) {
                oldFile.renameTo(file);
            }
        }
        // Each line starts with a millisecond timestamp and "||", for example "<yyyy-MM-dd
        // HH:mm:ss.SSS>||text".
        String time = TimeUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss.SSS");
        log = time + "||" + log;
        writeFile(newPath + ".txt", log);
    }

    public static void logOrderTrack(String orderId, String log) {
        // Writes nothing unless road logging is enabled in ServerConfig, the card is mounted, and
        // both orderId and log are non-empty.
        if (!ServerConfig.getInstance().isEnableRoadLog() || !DeviceUtil.isSdcardMounted() || TextUtils.isEmpty(orderId)
                || TextUtil.isEmpty(log)) {
            return;
        }

        // Writes <phone>_<orderId>.txt under the order-tracks folder, without the date suffix: the
        // file zipOrderTrackFile reads.
        String phone = AppState.getAccountPhone();
        if (!TextUtils.isEmpty(phone)) {
            write2Sd(AppUtils.getOrderTracksPath(), phone + "_" + orderId, log, false);
        }
    }
    
    /**
     * 以utf-8编码向文件末尾追加一行内容
     * 
     * @param filePathName 文件所在路径
     * @param log 要写入的内容
     */
    private static void writeFile(String filePathName, String log) {
        // Opens in append mode for every call and closes it again. The finally block closes fos in
        // case the writer fails before its own close. Every exception is printed and swallowed, so
        // callers never see a write failure.
        FileOutputStream fos = null;
        try {
            File file = new File(filePathName);
            fos = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
            osw.write(log);
            osw.write('\n');
            osw.flush();
            osw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Keeps two rotating files with a 2048-byte limit. Unlike write2Sd, it adds no account, date
     * or time prefix to the file or the line.
     */
    public static void writeNetExceptionLog2SDCard(String log) {
    	if(!DeviceUtil.isSdcardMounted()) {
    		return;
    	}
    	String filePathName = AppUtils.getNetExceptionLog1Path();
    	long size = IOUtil.getLogFileSize(filePathName);
    	//划分临界值2048
    	if(size > 2*1024) {
    		// The second file is deleted and the first renamed to it, so at most two files' worth
    		// of network errors is kept.
    		String newFilePathName = AppUtils.getNetExceptionLog2Path();
    		File file = new File(newFilePathName);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            File oldFile = new File(filePathName);
            if (oldFile.exists()) {
                oldFile.renameTo(file);
            }
    	}
    	writeFile(filePathName, log);
    }
    
    /**
     * 压缩订单对应的轨迹日志文件，返回压缩文件地址
     */
    public static String zipOrderTrackFile(String orderId) {
        // Returns null when road logging is off, the card is unmounted, the phone or orderId is
        // empty, or no track file exists. Returns the zip path on success. After three failed
        // attempts it returns the .txt path, so the caller still gets a file.
        if(!ServerConfig.getInstance().isEnableRoadLog()) {
            return null;
        }
        if(!DeviceUtil.isSdcardMounted()) {
            return null;
        }
        String account = AppState.getAccountPhone();
        if (TextUtils.isEmpty(account) || TextUtil.isEmpty(orderId)) {
            return null;
        }
        
        String path = AppUtils.getOrderTracksPath() + account + "_" + orderId + ".txt";
        
        File file = new File(path);
        if (file != null && file.exists()) {
            String zipName = AppUtils.getOrderTracksPath() + account + "_" + orderId + ".zip";
            // A local object used only as the target of wait(300). Nothing notifies it, so each
            // failure blocks the calling thread about 300 ms, about 900 ms over three failures.
            Object sign = new Object();
            for (int i = 0; i < 3; i++) {
                if (!TextUtils.isEmpty(IOUtil.zipFile(path, zipName))) {
                    // The text file is deleted only after a successful zip, so the next
                    // logOrderTrack for this order starts a new file.
                    IOUtil.delete(path);
                    return zipName;
                } else {
                    synchronized (sign) {
                        try {
                            sign.wait(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return path;
        }
        return null;
    }

    /**
     * 压缩已经生成的日志文件
     */
    public static String zipLogFiles() {
        // Gathers the account's .txt logs from the SD card log folder into "<phone>.zip" there;
        // the source files are left in place.
        if (!DeviceUtil.isSdcardMounted()) {
            return null;
        }
        String account = AppState.getAccountPhone();
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        ArrayList<File> list = new ArrayList<File>();
        File dir = new File(AppUtils.getSDCardPath());
        if (dir.exists()) {
            FileFilter filter = createFileFilter();
            File[] files = dir.listFiles(filter);
            // A missing folder or no matching files both lead to a null return.
            if (files == null || files.length <= 0) {
                return null;
            }
            for (File f : files) {
                if (f != null && f.exists()) {
                    list.add(f);
                }
            }
        }
        if (!list.isEmpty()) {
            Object sign = new Object();
            for (int i = 0; i < 3; i++) {
                String zipFileName = AppUtils.getSDCardPath() + account + ".zip";
                String zipPath = IOUtil.zipFile(list, zipFileName);
                if (!TextUtils.isEmpty(zipPath)) {
                    return zipPath;
                } else {
                    synchronized (sign) {
                        try {
                            sign.wait(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Accepts existing .txt files whose names start with the current phone, such as
     * "P_loc_<date>.txt" for phone P. With no phone it accepts every .txt file.
     */
    private static FileFilter createFileFilter() {
        return new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                if (pathname != null && pathname.exists()) {
                    String fileName = pathname.getName();
                    if (fileName.endsWith(".txt")) {
                        String account = AppState.getAccountPhone();
                        if(TextUtil.isEmpty(account)) {
                            return true;
                        } else {
                            return fileName.startsWith(account);
                        }
                    }
                }
                return false;
            }
        };
    }
    /**
     * 文件存在时返回对应的File，否则返回null
     * @param path
     * @return
     */
    private static File fileExist(String path) {
        // Returns null for an empty path or a file that does not exist.
        File file = null;
        if (!TextUtil.isEmpty(path)) {
            file = new File(path);
            if (file == null || !file.exists()) {
                file = null;
            }
        } else {
            file = null;
        }
        return file;
    }
    
    /**
     * 压缩NetException对应日志的文件和地址
     * @return
     */
    public static String zipNetExceptionLogFiles() {
    	if (!DeviceUtil.isSdcardMounted()) {
            return null;
        }
    	File file1 = fileExist(AppUtils.getNetExceptionLog1Path());
    	File file2 = fileExist(AppUtils.getNetExceptionLog2Path());
    	// The array always has two slots, with the first existing file in slot 0. When only one
    	// file exists, slot 1 stays null and is passed to IOUtil.zipFile as it is.
    	File[] files = new File[2];
    	if (file1 != null) {
    		files[0] = file1;
    		if (file2 != null) {
    			files[1] = file2;
    		}
    	} else if (file2 != null){
    		files[0] = file2;
    	} else {
    		return null;
    	}
    	Object sign = new Object();
        for (int i = 0; i < 3; i++) {
        	// The source files are kept; deleteNetExceptionLogFiles removes them along with the
        	// zip.
        	String zipPath = IOUtil.zipFile(files, AppUtils.getNetExceptionZipPath());
        	if (!TextUtils.isEmpty(zipPath)) {
                return zipPath;
            } else {
                synchronized (sign) {
                    try {
                        sign.wait(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    	return null;
    }
    
    /**
     * 删除log文件
     */
    public static void deleteLogFiles() {
        // Removes "<phone>.zip" and "<phone>-1.txt" from the SD card log folder, and does nothing
        // while the phone is empty.
        String account = AppState.getAccountPhone();
        if(TextUtils.isEmpty(account)) {
            return;
        }
        IOUtil.delete(AppUtils.getSDCardPath() + account + ".zip");
        IOUtil.delete(AppUtils.getSDCardPath() + account + "-1.txt");
    }
    
    /**
     * 压缩导航日志
     * @return
     */
    public static String zipNaviLogFiles() {
    	String account = AppState.getAccountPhone();
    	// Reads the map SDK's navigation log folder on external storage. It zips into the same
    	// "<phone>.zip" name as zipLogFiles and does not check the phone first.
    	File file = Environment.getExternalStorageDirectory();
    	File naviDir = new File(file.getAbsoluteFile() + File.separator
                + "sosomapsdk" + File.separator + "navigationlogfile");
    	if (naviDir.exists() && naviDir.isDirectory()) {
    		File[] files = naviDir.listFiles();
    		if (files == null || files.length < 1) {
    			return null;
    		}
    		Object sign = new Object();
            for (int i = 0; i < 3; i++) {
            	String zipPath = IOUtil.zipFile(files, AppUtils.getSDCardPath() + account + ".zip");
            	if (!TextUtils.isEmpty(zipPath)) {
            		// 导航日志压缩成功后删除导航文件
            		for(File f : files) {
            			IOUtil.deleteFile(f);
            		}
                    return zipPath;
                } else {
                    synchronized (sign) {
                        try {
                            sign.wait(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
    	}
    	return null;
    }
    
    /**
     * 删除NetException日志文件
     */
    public static void deleteNetExceptionLogFiles() {
        // Needs a non-empty phone even though none of the three paths include it.
        String account = AppState.getAccountPhone();
        if(TextUtils.isEmpty(account)) {
            return;
        }
        IOUtil.delete(AppUtils.getNetExceptionLog1Path());
        IOUtil.delete(AppUtils.getNetExceptionLog2Path());
        IOUtil.delete(AppUtils.getNetExceptionZipPath());
    }
}
