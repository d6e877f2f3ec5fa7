/*
 * Keeps one shared instance that picks a storage root, creates the render, satellite, config and
 * cache directories, and hands out the city data directory and the city version file inside that
 * tree. The render and satellite directories sit on external or internal storage depending on free
 * space, while config and cache always sit under the app's files directory.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class OfflineStorage {
	
	public static String SDK_DIR_NAME = "tencentmapsdk";
	public static String SDK_DIR_PATH = "/" + SDK_DIR_NAME + "/";
	

	/**
	 * Created on the first getInstance call and kept afterwards, so contexts passed on later calls
	 * are not used.
	 */
	private static OfflineStorage instance = null;

    private Context context;

    private HashMap<String, Integer> sizeCache = new HashMap<String, Integer>();

    private String configDir = null; 
    private String renderDir = null; 
    private String satelliteDir = null; 
    private String cacheDir = null;

    public static OfflineStorage getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineStorage(context);
        }
        return instance;
    }

    
    private OfflineStorage(Context context) {
    	
    	this.context = context;

		String strPath = getStorageRoot(context);
        if (renderDir == null) {
            // The render directory also serves as the city directory returned by getCityDir,
            // holding the .dat and .zip files.
            renderDir = strPath + SDK_DIR_PATH + "data/v3" + File.separator + "render" + File.separator;
        }

        if (satelliteDir == null) {
            satelliteDir = strPath + SDK_DIR_PATH + "data/sat" + File.separator;
        }

        if (configDir == null) {
            configDir = context.getFilesDir().getAbsolutePath() + File.separator + "config/";
        }

        if (cacheDir == null) {
            cacheDir = context.getFilesDir().getAbsolutePath() + SDK_DIR_PATH + "cache/";
        }

        File mapDataDir = new File(renderDir);
        if (!mapDataDir.exists()) {
            mapDataDir.mkdirs();
        }

        File satDir = new File(satelliteDir);
        if (!satDir.exists()) {
            satDir.mkdirs();
        }

        File mapConfigDir = new File(configDir);
        if (!mapConfigDir.exists()) {
            mapConfigDir.mkdirs();
        }

        File mapCacheDir = new File(cacheDir);
        if (!mapCacheDir.exists()) {
            mapCacheDir.mkdirs();
        }



     }
    
    /**
     * Prefers mounted external storage with at least 5 MiB free; otherwise it uses the internal
     * files directory, unless that also has under 5 MiB, in which case external storage is used
     * anyway. For example, 3 MiB free external and 2 MiB internal gives external; unmounted
     * external storage always gives internal.
     */
    private String getStorageRoot(Context contex) {
        String strSdkDirectory = "";
        
        //step1.查看sdcard是否存在
        boolean boSdcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        
        //step2.如果没有sdcard,使用内存作为存储目录
        if(!boSdcard) {
                strSdkDirectory = contex.getFilesDir().getPath();
        }else {
            //step3.如果有sdcard查看sdcard的剩余空间大小
            strSdkDirectory = Environment.getExternalStorageDirectory().getPath();
            long lAvailableSize = getAvailableSize(strSdkDirectory);
            //if sdcard is not enough
            if(lAvailableSize / (1024L * 1024L) < 5) {
                    //1.Change the directory of storing the program to memory
                    strSdkDirectory = contex.getFilesDir().getPath();
                    //2.if memory is not enough
                    if(getAvailableSize(strSdkDirectory) / (1024L * 1024L) < 5) {
                            strSdkDirectory = Environment.getExternalStorageDirectory().getPath();
                    }
            }
        }
        return strSdkDirectory;
    }
    
    /**
     * Two parent steps from the render directory reach its data directory, so the file is
     * data/sdk_city_ver.json under the root and SDK_DIR_PATH.
     */
    public File getCityVersionFile(Context mcontex) {
        return new File(new File(renderDir).getParentFile().getParentFile(), "sdk_city_ver.json");
    }
    
    public File getCityDir(Context mcontex) throws FileNotFoundException{
    	return new File(renderDir);
    }
    
    /**
     * Free bytes are block size times available blocks; any failure, such as an invalid path,
     * returns 0, which getStorageRoot reads as too little space.
     */
    public long getAvailableSize(String path) {	
         long l = 0;
         try {
             StatFs stfs = new StatFs(path);
             long blockSize = stfs.getBlockSize();
             long availBlocks = stfs.getAvailableBlocks();
             l = blockSize * availBlocks;
         } catch(Exception e) { }
         return l;
     }
}
