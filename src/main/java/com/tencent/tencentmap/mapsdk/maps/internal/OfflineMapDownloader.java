/*
 * Downloads offline map packages for cities on one background worker thread, then installs them.
 * Each package is resumed from its partial file with HTTP range requests, checked against its MD5,
 * unzipped into a temp directory, and its files are moved into the data directory. Callers queue
 * cities with addCity, and startDownload creates or wakes the worker, which runs runDownloads and
 * passes one city at a time through downloadCity. pause, stop, removeCity and deleteCity steer the
 * worker through the shared running, paused and stopCityUrl fields; pauseLock parks and wakes the
 * worker, and queueLock guards the two queues. State changes and byte progress go to the
 * OfflineMapListener, and the DownloadFinishListener receives the count of finished cities when
 * the queues run dry.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.content.Context;
import android.util.Log;

import com.tencent.tencentmap.mapsdk.maps.model.NetUtil;
import com.tencent.tencentmap.mapsdk.maps.offlinemap.OfflineMapListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

public class OfflineMapDownloader {
   /**
    * Null until startDownload creates a thread, and set back to null by stopThread so that the
    * next startDownload builds a fresh one.
    */
   private Thread workThread = null;
   /**
    * Cleared only by stopThread; runDownloads and downloadToFile end their loops once it is false.
    */
   private boolean running = true;
   /**
    * Set by pause, stopThread, removeCity and deleteCity; while it is true the worker blocks on
    * pauseLock at the top of each pass.
    */
   private boolean paused = false;
   private byte[] pauseLock = new byte[0];
   private Context context = null;
   private OfflineMapListener offlineListener = null;
   private DownloadFinishListener finishListener;
   /**
    * Cities not yet started, in the order they will be taken; guarded by queueLock together with
    * downloadingQueue.
    */
   private List<OfflineData> waitingQueue = new ArrayList<OfflineData>();
   /**
    * Holds the city in progress at index 0; runDownloads takes the head of this list first, so an
    * interrupted city is resumed before any new one starts.
    */
   private List<OfflineData> downloadingQueue = new ArrayList<OfflineData>();
   private byte[] queueLock = new byte[0];
   /**
    * pinyin of the city whose download last threw; addCity refuses that city, and runDownloads
    * counts consecutive failures against it.
    */
   private String lastFailedUrl;
   /**
    * pinyin of a city removed or deleted mid-download; fetchRange stops reading when it matches,
    * and runDownloads then drops that city and clears the marker.
    */
   private String stopCityUrl;
   /**
    * The same Runnable is handed to every worker thread that startDownload creates.
    */
   private Runnable downloadTask = new Runnable() {
      @Override
      public void run() {
         runDownloads();
      }
   };

   public OfflineMapDownloader(Context context) {
      this.context = context;
   }

   public void setFinishListener(DownloadFinishListener finishListener) {
      this.finishListener = finishListener;
   }

   public void setOfflineListener(OfflineMapListener listener) {
      this.offlineListener = listener;
   }

   /**
    * True only while a worker exists, has not been stopped and is not paused.
    */
   public boolean isDownloading() {
      return this.workThread != null && this.running && !this.paused;
   }

   /**
    * A missing or finished thread is replaced by a new one. A live thread only has its flags reset
    * and, if it was paused, is woken with notify, which must run while holding pauseLock.
    */
   public void startDownload() {
      if(this.workThread == null || this.workThread.getState() == Thread.State.TERMINATED) {
         this.workThread = new Thread(this.downloadTask);
         this.running = true;
         this.paused = false;
         this.workThread.start();
      } else {
         this.running = true;
         if(this.paused) {
            this.paused = false;
            synchronized(this.pauseLock) {
               this.pauseLock.notify();
            }
         }

      }
   }

   /**
    * Only sets the flag; the worker reacts at its next check in fetchRange, downloadToFile or
    * runDownloads.
    */
   public void pause() {
      if(this.workThread != null) {
         this.paused = true;
      }

   }

   public void stop() {
      this.stopThread();
      this.clearQueues();
   }

   /**
    * Setting both flags before notify means a worker parked in wait wakes, sees running false and
    * leaves its loop; the thread is not joined.
    */
   private void stopThread() {
      if(this.workThread != null) {
         this.paused = true;
         this.running = false;
         synchronized(this.pauseLock) {
            this.pauseLock.notify();
         }

         this.workThread = null;
      }

   }

   private void clearQueues() {
      this.waitingQueue.clear();
      this.downloadingQueue.clear();
   }

   /**
    * Empties waitingQueue under the lock but leaves downloadingQueue intact; with context set to
    * null, later downloadCity calls return false straight away.
    */
   public void release() {
      this.stopThread();

      if(this.waitingQueue != null) {
         synchronized(this.queueLock) {
            this.waitingQueue.clear();
         }

         this.context = null;
      }

   }

   /**
    * Returns true only when the city is newly queued. Null cities, the city named by
    * lastFailedUrl, cities already in either queue and cities in state 1 are rejected. boInsert
    * puts the city at the head, so it runs right after the current one; the worker is not started
    * here.
    */
   public boolean addCity(OfflineData city, boolean boInsert) {
      boolean bo = false;
      if(city != null) {
         if(this.waitingQueue == null) {
            this.waitingQueue = new ArrayList<OfflineData>();
         }

         if(!city.pinyin.equals(this.lastFailedUrl)) {
            synchronized(this.queueLock) {
               if(!this.waitingQueue.contains(city) && !this.downloadingQueue.contains(city) && city.getState() != 1) {
                  if(boInsert) {
                     this.waitingQueue.add(0, city);
                  } else {
                     this.waitingQueue.add(city);
                  }

                  bo = true;
               }
            }
         }
      }

      return bo;
   }

   /**
    * For the city being downloaded by an active worker, the pause/start pair leaves the worker
    * running, and it is stopCityUrl that makes fetchRange abandon the transfer. Returns true if
    * the city was removed from either queue.
    */
   public boolean removeCity(OfflineData city) {
      boolean boRemove = false;
      if(city == null) {
         return boRemove;
      } else {
         synchronized(this.queueLock) {
            if(this.downloadingQueue.contains(city)) {
               if(this.isDownloading()) {
                  this.pause();
                  this.stopCityUrl = city.pinyin;
                  boRemove |= this.downloadingQueue.remove(city);
                  if(this.waitingQueue.contains(city)) {
                     boRemove |= this.waitingQueue.remove(city);
                  }

                  this.startDownload();
               } else {
                  boRemove |= this.downloadingQueue.remove(city);
                  if(this.waitingQueue.contains(city)) {
                     boRemove |= this.waitingQueue.remove(city);
                  }
               }
            } else if(this.waitingQueue.contains(city)) {
               boRemove |= this.waitingQueue.remove(city);
            }

            return boRemove;
         }
      }
   }

   /**
    * Runs the whole pipeline: state 3, download, state 6, MD5 check, unzip, install, delete the
    * archive, state 1. It returns false without throwing when the transfer is incomplete or
    * install throws. It throws IOException for an unknown size, an MD5 mismatch or an unzip
    * failure, and runDownloads counts those as retries.
    */
   private boolean downloadCity(OfflineData offlinedata, Context mContext) throws IOException {
      boolean boResult = false;
      if(offlinedata == null || mContext == null) {
         return boResult;
      } else {
         File fileSingleTem = this.getTempFile(offlinedata, mContext);
         if(fileSingleTem == null) {
            return boResult;
         } else {
            String strUrl = offlinedata.url;
            long lTotalLength = this.fetchTotalLength(strUrl);
            // A total of 0 means the size could not be read; the state is left unchanged and the
            // failure counts towards runDownloads' retry limit.
            if(lTotalLength == 0L) {
               throw new IOException("size unknown: " + strUrl);
            } else {
               OfflineData cityDataInfo = offlinedata;
               this.updateState(offlinedata, 3);
               boolean boDownLoadSuccess = this.downloadToFile(cityDataInfo, strUrl, lTotalLength, fileSingleTem, mContext);
               if(!boDownLoadSuccess) {
                  return boResult;
               } else {
                  this.updateState(cityDataInfo, 6);
                  // On a mismatch the archive is deleted, so the next attempt downloads from byte
                  // zero instead of resuming corrupt data.
                  boolean boResult1 = this.verifyMd5(mContext, offlinedata, fileSingleTem);
                  if(!boResult1) {
                     this.updateState(cityDataInfo, 7);
                     fileSingleTem.delete();
                     throw new IOException("md5 mismatch: " + strUrl);
                  } else {
                     boResult = this.extractZip(mContext, fileSingleTem);
                     if(!boResult) {
                        fileSingleTem.delete();
                        this.updateState(cityDataInfo, 7);
                        throw new IOException("unzip failed: " + strUrl);
                     } else {
                        try {
                           // If installing throws, the archive is kept and the state stays 6.
                           boResult = this.installFiles(mContext, this.getTempDir(mContext));
                        } catch (FileNotFoundException e) {
                           e.printStackTrace();
                           return false;
                        } catch (IOException e) {
                           e.printStackTrace();
                           return false;
                        }

                        fileSingleTem.delete();
                        this.updateState(cityDataInfo, 1);
                        return boResult;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Reports the state read back from the city, not the argument itself.
    */
   private void updateState(OfflineData city, int state) {
      city.setState(state);
      if(this.offlineListener != null) {
         this.offlineListener.onOfflineMapStateChanged(city.pinyin, city.cityName, city.getState());
      }

   }

   /**
    * Creates the data directory on first use.
    */
   public static File getCityDir(Context context) throws FileNotFoundException {
      File file = new File(OfflineStorage.getInstance(context).getDataDir(context).getAbsolutePath());
      if(!file.exists()) {
         file.mkdirs();
      }

      return file;
   }

   /**
    * Moves every regular file at the top level of the temp directory into the data directory;
    * subdirectories are skipped. The result is true even when the directory is missing or empty.
    */
   private boolean installFiles(Context context, String path) throws IOException {
      String source = null;
      String dest = null;
      String temp = null;
      boolean ret = true;
      File dir = new File(path);
      if(dir.exists() && dir.isDirectory()) {
         File[] sourceFiles = dir.listFiles();
         String cityDataDir = getCityDir(context).getAbsolutePath();

         for(File sourceFile : sourceFiles) {
            if(sourceFile.isFile()) {
               source = sourceFile.getAbsolutePath();
               dest = cityDataDir + File.separator + sourceFile.getName();
               temp = dest + ".temp";
               this.replaceFile(source, dest, temp);
            }
         }
      }

      return ret;
   }

   /**
    * The existing destination is first moved aside to the .temp name, the new file is then moved
    * into place, and the aside copy is deleted, so an installed file is replaced by the new one.
    */
   private void replaceFile(String source, String dest, String temp) {
      FileUtil.moveFile(dest, temp);
      FileUtil.moveFile(source, dest);
      File destTempFile = new File(temp);

      try {
         destTempFile.delete();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns false for a null or empty archive and for any exception thrown while unzipping.
    */
   private boolean extractZip(Context context, File zipFile) {
      boolean ret = false;
      if(zipFile != null) {
         try {
            if(zipFile.length() > 0L) {
               String path = this.getTempDir(context);
               // Clearing first keeps files from an earlier city's archive from being installed
               // along with this one.
               FileUtil.clearDir(path);
               ZipUtil.unzip(zipFile, path);
               ret = true;
            }
         } catch (ZipException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return ret;
   }

   /**
    * Only builds the path of the temp subdirectory of the data directory; the directory is not
    * created here.
    */
   public String getTempDir(Context context) throws FileNotFoundException {
      String pathName = OfflineStorage.getInstance(context).getDataDir(context).getAbsolutePath() + File.separator + "temp";
      return pathName;
   }

   /**
    * Returns false when any argument is null, the file is missing, the expected MD5 is blank, or
    * hashing fails. The hex digests are compared ignoring case.
    */
   private boolean verifyMd5(Context context, OfflineData offlineData, File zipFile) {
      String md5 = null;
      boolean z = false;
      if(context != null && offlineData != null && zipFile != null && zipFile.exists()) {
         if(offlineData.md5 != null && offlineData.md5.trim().length() != 0) {
            try {
               md5 = Md5Util.getFileMd5(zipFile);
            } catch (NoSuchAlgorithmException e) {
               e.printStackTrace();
               return z;
            } catch (IOException e) {
               e.printStackTrace();
               return z;
            }

            return offlineData.md5.equalsIgnoreCase(md5)?true:false;
         } else {
            return z;
         }
      } else {
         return z;
      }
   }

   // Resumes from the current file length until the file reaches the total size.
   private boolean downloadToFile(OfflineData cityDt, String strUrl, long lTotalSize, File fileDest, Context mContext) throws IOException {
      // downloadCity has already turned a size of 0 into an exception; these guards cover the
      // remaining invalid inputs.
      if(lTotalSize <= 0L) {
         return false;
      } else if(fileDest == null) {
         return false;
      } else {
         long lReceiveByteCount = 0L;
         long lCurrentSize;
         long lFromSize;
         long lToSize;
         long lDesiredSize;

         // Each pass uses the current file length as the resume offset. For example, with a total
         // of 1000 and a 400-byte file, the pass requests 400..999 and wants 600 bytes; if all 600
         // arrive, the next pass sees 1000 and returns true. A short read ends the loop with
         // false.
         do {
            if(!this.running) {
               return false;
            }

            lCurrentSize = fileDest.length();
            if(lCurrentSize > lTotalSize) {
               // A file longer than the total cannot be resumed, so it is removed and the next
               // attempt starts from zero.
               fileDest.delete();
               return false;
            }

            if(lCurrentSize == lTotalSize) {
               return true;
            }

            lFromSize = lCurrentSize;
            lToSize = lTotalSize - 1L;
            lDesiredSize = lToSize - lFromSize + 1L;

            try {
               try {
                  lReceiveByteCount = this.fetchRange(strUrl, lFromSize, lToSize, lTotalSize, cityDt.pinyin, cityDt.cityName, fileDest);
               } catch (IOException e) {
                  lReceiveByteCount = 0L;
                  throw e;
               }
            } catch (Throwable e) {
               if(this.paused) {
                  this.updateState(cityDt, 5);
                  return false;
               }

               if(lReceiveByteCount == lDesiredSize) {
                  throw e;
               }

               return false;
            }

            // A pause noticed after a completed read also reports state 5, so the city stays at
            // the head of downloadingQueue to be resumed later.
            if(this.paused) {
               this.updateState(cityDt, 5);
               return false;
            }
         } while(lReceiveByteCount == lDesiredSize);

         // Reached when a pass received fewer bytes than requested, as happens when fetchRange
         // stopped early.
         return false;
      }
   }

   /**
    * A null stream, left by a failed open in fetchRange, is skipped. Write errors are printed and
    * dropped, so the bytes read are still counted.
    */
   private void writeBytes(FileOutputStream fileOutputStr, byte[] buffer, long lReceiveByteCount) {
      if(fileOutputStr != null) {
         int toCount = (int)lReceiveByteCount;

         try {
            fileOutputStr.write(buffer, 0, toCount);
            fileOutputStr.flush();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Returns the number of bytes read. After a pause or stop it returns the absolute file position
    * instead: with start 400 and 100 bytes read, it returns 500. It throws on a bad status, a null
    * stream or a read error, and an OutOfMemoryError yields 0.
    */
   private long fetchRange(String strUrl, long start, long end, long totalLength, String cityUrl, String cityName, File fileDest) throws IOException {
      long realDataSize = 0L;
      HttpURLConnection con = null;
      InputStream in = null;
      FileOutputStream fileOutputStr = null;

      try {
         con = NetUtil.createRangeConnection(strUrl, NetConfig.getUserAgent(), start, end);
         int rc = con.getResponseCode();
         // 200 and 206 are both accepted; a 200 carries the whole file, which then replaces the
         // existing content.
         if(rc != 200 && rc != 206) {
            throw new IOException("net error: rc=" + rc);
         }
         // With start forced to 0, the file is opened without append and progress counts from
         // zero.
         if(rc == 200) {
            start = 0L;
         }

         String contentType = con.getContentType();
         // When NetUtil.isWAPFeePage accepts the content type, the connection is disconnected and
         // reconnected before the body is read.
         if(NetUtil.isWAPFeePage(contentType)) {
            con.disconnect();
            con.connect();
         }

         in = con.getInputStream();
         if(in == null) {
            throw new IOException("InputStream is null");
         }

         // Reads up to 20480 bytes at a time; each chunk is written, flushed and reported to the
         // listener.
         byte[] buffer = new byte[20480];

         try {
            // Appending only when start is positive makes resumed bytes follow the existing
            // partial data.
            fileOutputStr = new FileOutputStream(fileDest, start > 0L);
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         }

         while(true) {
            int len = in.read(buffer);
            if(len <= 0) {
               break;
            }

            realDataSize += (long)len;
            this.writeBytes(fileOutputStr, buffer, (long)len);
            if(this.offlineListener != null) {
               // Progress is reported as an absolute position out of the total size.
               this.offlineListener.onDownLoad(cityUrl, cityName, totalLength, start + realDataSize);
            }

            // Paused or this city was removed: release the connection right away.
            if(this.paused || cityUrl.equals(this.stopCityUrl)) {
               if(con != null) {
                  con.disconnect();
               }

               if(in != null) {
                  in.close();
               }

               try {
                  fileOutputStr.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }

               fileOutputStr = null;
               // Turns the count into the file position; downloadToFile then compares it with the
               // desired size, finds they differ and stops.
               realDataSize = start + realDataSize;
               break;
            }
         }
      } catch (IOException e) {
         throw e;
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         realDataSize = 0L;
      } finally {
         if(in != null) {
            in.close();
         }

         try {
            if(fileOutputStr != null) {
               fileOutputStr.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         if(con != null) {
            con.disconnect();
         }

      }

      return realDataSize;
   }

   // Reads the total size from the Content-Range header of a small range request.
   private long fetchTotalLength(String strUrl) {
      long fileLen = 0L;
      HttpURLConnection con = null;

      try {
         con = NetUtil.createRangeConnection(strUrl, NetConfig.getUserAgent(), 1L, 2L);
         String contentRange = con.getHeaderField("Content-Range");
         String[] parts = contentRange.split("/");
         fileLen = Long.parseLong(parts[1]);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(con != null) {
            con.disconnect();
         }

      }

      return fileLen;
   }

   /**
    * Returns null when the city has no savePath, and downloadCity then gives up with false.
    */
   private File getTempFile(OfflineData cityDataInfo, Context mContext) {
      File fileTem = null;

      try {
         fileTem = this.getCityFile(cityDataInfo);
      } catch (FileNotFoundException e) {
         ;
      }

      return fileTem;
   }

   /**
    * Each pass waits while paused, then takes the head of downloadingQueue or moves the head of
    * waitingQueue into it. When both queues are empty it reports finishCounter and returns, which
    * ends the thread. A city is dropped only on success, on removal, or after repeated failures.
    */
   private void runDownloads() {
      boolean boDownload = false;
      int counter = 0;
      int finishCounter = 0;

      while(this.running) {
         synchronized(this.pauseLock) {
            if(this.paused) {
               try {
                  Log.e("****************wait", "bytStop.wait();");
                  this.pauseLock.wait();
                  Log.e("****************bytStop continue", "bytStop");
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         if(this.waitingQueue == null) {
            continue;
         }

         OfflineData city;
         synchronized(this.queueLock) {
            if(!this.downloadingQueue.isEmpty()) {
               city = (OfflineData)this.downloadingQueue.get(0);
            } else {
               int queueSize = this.waitingQueue.size();
               if(queueSize <= 0) {
                  // Called only after at least one city finished during this thread's life, and
                  // the finish listener must be set by then.
                  if(finishCounter > 0) {
                     this.finishListener.finishedDownloadCitys(finishCounter);
                  }

                  return;
               }

               city = (OfflineData)this.waitingQueue.remove(0);
               this.downloadingQueue.add(city);
            }
         }

         if(city == null) {
            continue;
         }

         Log.e("*********" + city.cityName + " url *******", city.url);

         // Reset so a throw below is not taken for the previous city's success.
         boDownload = false;
         try {
            boDownload = this.downloadCity(city, this.context);
            if(boDownload) {
               synchronized(this.queueLock) {
                  this.downloadingQueue.remove(city);
               }

               city.setState(1);
               ++finishCounter;
               continue;
            }

            // A false result while neither paused nor stopped, for example from a short read or a
            // failed install, leaves the city at the head so the next pass retries it.
            if(!this.paused && !city.pinyin.equals(this.stopCityUrl)) {
               continue;
            }

            // While paused but still running, a stopped city is dropped with state 5 and the
            // marker is cleared; any other city stays at the head and waits for resume.
            if(this.running) {
               if(city.pinyin.equals(this.stopCityUrl)) {
                  synchronized(this.queueLock) {
                     this.downloadingQueue.remove(city);
                  }

                  this.stopCityUrl = null;
                  city.setState(5);
               }

               continue;
            }

            Log.e("****************thread finished", "Thread.finished boRunningFlag == false");
         } catch (IOException e) {
            e.printStackTrace();
            if(boDownload) {
               synchronized(this.queueLock) {
                  this.downloadingQueue.remove(city);
               }

               city.setState(1);
               ++finishCounter;
               continue;
            }

            // The first failure of a city records it with counter 0, and each further consecutive
            // failure adds one. The seventh consecutive failure pushes counter to 6, which drops
            // the city with state 7 and clears lastFailedUrl so addCity accepts it again.
            if(!this.paused) {
               if(city.pinyin.equals(this.lastFailedUrl)) {
                  ++counter;
               } else {
                  counter = 0;
                  this.lastFailedUrl = city.pinyin;
               }

               if(counter > 5) {
                  counter = 0;
                  synchronized(this.queueLock) {
                     this.downloadingQueue.remove(city);
                  }

                  this.updateState(city, 7);
                  Log.e("**重试多次，下载失败**abort*****" + city.cityName + " url *******", city.url);
                  this.lastFailedUrl = null;
               }

               continue;
            }

            // While paused the loop returns to the wait; once stopped it breaks out and the thread
            // ends.
            if(this.running) {
               continue;
            }
         }

         break;
      }

   }

   /**
    * A null or empty savePath raises FileNotFoundException; otherwise the directory is created if
    * missing.
    */
   private static File getStorageDir(OfflineData task) throws FileNotFoundException {
      if(task.savePath != null && !task.savePath.equals("")) {
         File storageDir = new File(task.savePath);
         if(!storageDir.exists()) {
            storageDir.mkdirs();
         }

         return storageDir;
      } else {
         throw new FileNotFoundException();
      }
   }

   /**
    * Creates an empty file when none exists, so that its length of 0 becomes the first resume
    * offset.
    */
   private File getCityFile(OfflineData task) throws FileNotFoundException {
      File file = new File(getStorageDir(task), task.fileName);
      if(!file.exists()) {
         try {
            file.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return file;
   }

   /**
    * Unqueues the city as removeCity does, deletes its installed .dat file or its archive, and
    * sets state 0. The worker is restarted only if it was downloading. Returns true if a file was
    * deleted.
    */
   public boolean deleteCity(OfflineData city) {
      boolean deleteFiles = false;
      if(city != null) {
         boolean sholdstartDownload = this.isDownloading();
         synchronized(this.queueLock) {
            if(this.downloadingQueue != null) {
               if(this.downloadingQueue.contains(city)) {
                  if(sholdstartDownload) {
                     this.pause();
                     this.stopCityUrl = city.pinyin;
                     this.downloadingQueue.remove(city);
                  } else {
                     this.downloadingQueue.remove(city);
                  }
               }

               if(this.waitingQueue.contains(city)) {
                  this.waitingQueue.remove(city);
               }
            }
         }

         if(this.deleteDataFile(city) || this.deleteTempFile(city)) {
            deleteFiles = true;
         }

         city.setState(0);
         if(sholdstartDownload) {
            this.startDownload();
         }
      }

      return deleteFiles;
   }

   /**
    * Targets <pinyin>.dat in the data directory and returns true only if that file existed.
    */
   private boolean deleteDataFile(OfflineData data) {
      String fileName = data.pinyin + ".dat";
      File cityFile = null;

      try {
         cityFile = new File(getCityDir(this.context), fileName);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }

      if(cityFile != null && cityFile.exists()) {
         cityFile.delete();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Targets the archive at savePath/fileName; a blank savePath or a missing file gives false.
    */
   private boolean deleteTempFile(OfflineData city) {
      try {
         File fileSingleTem = new File(getStorageDir(city), city.fileName);
         if(fileSingleTem.exists()) {
            fileSingleTem.delete();
            return true;
         }
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }

      return false;
   }
}
