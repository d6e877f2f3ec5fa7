/*
 * Builds the offline city list from the bundled city.json asset and merges it with version data
 * and with the city archives found on disk. loadOfflineCities parses the asset, starts a
 * background version request, then merges the cached version file, scans the city directory's .dat
 * and .zip files and fills each city's download URLs. The background request posts the locally
 * stored version number; on a usable answer it saves the new version file, clears .zip files,
 * merges again and hands the result to callback. The host fields are shared state:
 * applyVersionInfo sets them and fillCityUrls reads them, and both threads merge through the
 * synchronized loadAndMerge.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineCityLoader {
	
	public static String SDK_DIR_NAME = "tencentmapsdk";
	public static String SDK_DIR_PATH = "/" + SDK_DIR_NAME + "/";
	

	/**
	 * Download host, backup host and path prefix from the last parsed version info; null until
	 * applyVersionInfo runs, and read by fillCityUrls when building each city's URLs.
	 */
	private String primaryHost;
	private String backupHost;
	private String urlPath;

    /**
     * Receives the merged list after a background version update; it is called on the request
     * thread, not on the thread that called loadOfflineCities.
     */
    public CityListCallback callback;
    
    /**
     * Parses the asset's top-level JSON array, one province object per element, into a new list;
     * any I/O or JSON error propagates to the caller.
     */
    public ArrayList<OfflineData> readCityList(Context context) throws IOException, JSONException {
        ArrayList<OfflineData> firstLevelList = new ArrayList<OfflineData>();
    	String cityData = readAssetText(context, "city.json");
    	JSONArray provinceJsonArray = new JSONArray(cityData);
        final int size = provinceJsonArray.length();
        for(int index = 0; index < size; ++index) {
            JSONObject cityJsonObj = provinceJsonArray.getJSONObject(index);
            OfflineData province = parseCity(cityJsonObj);
            firstLevelList.add(province);
        }
		return firstLevelList;
    }
    
    private String readAssetText(Context context, String fileName) throws IOException {
        InputStream is = NetConfig.openAsset(context, fileName);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[50 * 1024];
        int len;
        while((len = is.read(buffer)) != -1) {
        	bos.write(buffer, 0, len);
        }
        // Decoding once over all collected bytes keeps a multi-byte UTF-8 character that is split
        // across two reads intact.
        String result = new String(bos.toByteArray(), "UTF-8");
        is.close();
        bos.close();
        return result;
    }
    
    /**
     * Recursively turns one JSON object into an OfflineData, including its bus and route string
     * lists and its nested cityList entries.
     */
    private OfflineData parseCity(JSONObject cityJsonObj) throws JSONException {
        int id = optInt(cityJsonObj, "id");
        String name = optString(cityJsonObj, "name");
        String pinyin = optString(cityJsonObj, "pinyin");
        String shotPinyin = optString(cityJsonObj, "shortPinyin");
        String area = optString(cityJsonObj, "area");
        int roadId = optInt(cityJsonObj, "roadid");
        OfflineData city = new OfflineData(id, name, pinyin, shotPinyin, area, roadId);
        // Top-level entries display their own name and pinyin; children get these overwritten by
        // the parent's values below.
        city.displayName = city.name;
        city.displayPinyin = city.pinyin;
        
        int x = optInt(cityJsonObj, "centerX");
        int y = optInt(cityJsonObj, "centerY");
        int scale = optInt(cityJsonObj, "scale");
        city.center = new OfflineData.Center(x, y, scale);
        city.hasBusline = optBoolean(cityJsonObj, "hasBusline");
        if(cityJsonObj.has("bus")) {
            city.busList = new ArrayList<String>();
            JSONArray busArray = cityJsonObj.getJSONArray("bus");
            for(int i = 0; i < busArray.length(); i++)
                city.busList.add(busArray.getString(i));
        }
        if(cityJsonObj.has("route")) {
            city.routeList = new ArrayList<String>();
            JSONArray routeArray = cityJsonObj.getJSONArray("route");
            for(int i = 0; i < routeArray.length(); i++)
                city.routeList.add(routeArray.getString(i));
        }
        
        boolean hasChild = cityJsonObj.has("cityList");
        if(hasChild) {
            JSONArray cityListJsonArr = cityJsonObj.getJSONArray("cityList");
            final int size = cityListJsonArr.length();
            for(int index = 0; index < size; ++index) {
                JSONObject childJsonObj = cityListJsonArr.getJSONObject(index);
                OfflineData child = parseCity(childJsonObj);
                // Each child displays under its parent's name and pinyin, replacing the values set
                // by its own recursive call.
                child.displayName = city.name;
                child.displayPinyin = city.pinyin;
                city.addChild(child);
            }
        }
        return city;
    }
    
    /**
     * These three helpers return a default (empty string, 0, false) only when the key is absent; a
     * present value goes through the strict getter, so a value that getter rejects throws
     * JSONException.
     */
    private static String optString(JSONObject jsonObj, String key) throws JSONException {
        if(!jsonObj.has(key)) {
            return "";
        }else {
            return jsonObj.getString(key);
        }
    }

    private static int optInt(JSONObject jsonObj, String key) throws JSONException {
        if(!jsonObj.has(key)) {
            return 0;
        }else {
            return jsonObj.getInt(key);
        }
    }

    private static boolean optBoolean(JSONObject jsonObj, String key) throws JSONException {
        if(!jsonObj.has(key)) {
            return false;
        }else {
            return jsonObj.getBoolean(key);
        }
    }
    
    /**
     * Reads the whole cached version file into memory; any failure, including a missing file, is
     * swallowed and yields null, which loadAndMerge treats as no cached version info.
     */
    private byte[] readCacheBytes(Context mcontex) {
        File f = OfflineStorage.getInstance(mcontex).getCityVersionFile(mcontex);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] result = null;
        
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            byte[] buffer = new byte[2048];
            int readLen;
            while((readLen = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, readLen);
            }
            bos.flush();
            result = bos.toByteArray();
        }catch(Exception e) {
        }finally {
            try {
                if(fis != null)
                    fis.close();
                bos.close();
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Returns null when the asset cannot be read or parsed; otherwise returns the list merged with
     * the cached version data and local files present right now, while the background request may
     * later merge a newer list and pass it to callback.
     */
    public List<OfflineData> loadOfflineCities(Context mContext) {
        ArrayList<OfflineData> cityData = null;
        try {
            cityData = readCityList(mContext);
        } catch (Exception ignored) {
            cityData = null;
        }
        
        if (cityData == null) 
            return cityData;

        // Started before the synchronous merge; both paths run loadAndMerge, which is why that
        // method is synchronized.
        requestCityVersion(mContext);
        
        loadAndMerge(mContext, cityData);

        return cityData;
    }
    
    /**
     * Applies cached version info first so remote versions and hosts are known before
     * scanCityFiles compares local files against them and updateCityStates builds URLs. A parse
     * failure skips only the version step; the scan and state update still run.
     */
    private synchronized List<OfflineData> loadAndMerge(Context mContext,ArrayList<OfflineData> cityData) {
        try {
            byte[] data = readCacheBytes(mContext);
            if(data != null) {
                CityVersionInfo.Header cityVer = CityVersionInfo.parse(data);
                applyVersionInfo(mContext, cityVer, cityData);
            }
        }catch(Exception ignored) {}
        scanCityFiles(mContext, cityData);
        List<OfflineData> offList = updateCityStates(mContext, cityData);
        return offList;
    }

    /**
     * Rescans local files and rebuilds URLs for an existing list, reusing the hosts and remote
     * versions from the last applyVersionInfo instead of re-reading the version file.
     */
    public synchronized List<OfflineData> getCities(Context mContext, List<OfflineData> mEntireCityList) {
        scanCityFiles(mContext, mEntireCityList);
        List<OfflineData> offList = updateCityStates(mContext, mEntireCityList);
        return offList;
    }

    
    /**
     * Gives top-level entries status 1 and children status 2, links each child to its parent and
     * fills every entry's local directory and URLs. The list is changed in place and returned as
     * is; dir stays null if the city directory cannot be obtained.
     */
    private List<OfflineData> updateCityStates(Context mcontex, List<OfflineData> mEntireCityList) {
        String dir = null;
        try {
            dir = getCityDir(mcontex).getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        int i=0;
        int j=0;
        // Logging is off; i and j only number entries for those log lines.
        boolean logBool = false;
        for(OfflineData data : mEntireCityList) {
            data.status = 1;
            fillCityUrls(data, dir);
            if (logBool) {
                Log.d("Province ", i + " " + data.name + " " + data.pinyin + " id: " + data.id + " size: " + data.getSize()
                        + " havedata: " + data.hasData());
            }
            i++;
            if(data.hasChildren()) {
              List<OfflineData> children = data.getChildren();
                if (children.size() > 0) {
                    if (logBool) {
                        Log.d("Province ", "\t" + data.name + " has " + children.size() + " Citys");
                    }
                    for(OfflineData child : children) {
                        child.parent = data;
                        child.status = 2;
                        fillCityUrls(child, dir);
                        j++;
                        if (logBool) {
                            Log.d("City ", j + "\t" + child.name + " " + child.pinyin + " id: " + child.id + " size: " + child.getSize() + " havedata: " + child.hasData());
                        }
                    }
                }
            }
        }
        
        return mEntireCityList;
    }
    
    private static File getCityDir(Context mContext) throws FileNotFoundException {
        File file = OfflineStorage.getInstance(mContext).getCityDir(mContext);
        if(!file.exists())
            file.mkdirs();
        return file;
    }
    
    /**
     * Handles every .dat file before any .zip file, so a city's .zip result from loadZipFile is
     * applied after its .dat result. Returns without changes if the directory cannot be obtained
     * or listed.
     */
    private void scanCityFiles(Context mContext, List<OfflineData> mEntireCityList) {
        File dataDir;
        try {
            dataDir = getCityDir(mContext);
        } catch (FileNotFoundException e) {
            return;
        }
        File[] fileList = dataDir.listFiles();
        if(fileList == null)
            return;
        sortDatFirst(fileList);
        for(File file : fileList)
            dispatchFile(file,mEntireCityList);
    }
    
    /**
     * Files with any other extension are left untouched.
     */
    void dispatchFile(File file, List<OfflineData> mEntireCityList) {
        String fileName = file.getName();
        if(fileName.endsWith(".dat")) {
            loadDatFile(file, mEntireCityList);
        }else if(fileName.endsWith(".zip")) {
            loadZipFile(file, mEntireCityList);
        }
    }
    
    /**
     * Reads a five-byte header: three bytes are skipped, the fourth must be 'M' and the fifth is
     * the local data version. For example, version 3 against a remoteVersion of 4 flags the city
     * for update with state 2, while version 4 gives state 1 and copies remoteSize into localSize;
     * a file matching no city is deleted.
     */
    private void loadDatFile(File file, List<OfflineData> mEntireCityList) {
        String fileName = file.getName();
        if (fileName.endsWith(".dat")) {
            String cityPinYin = fileName.substring(0,fileName.length() - ".dat".length());
            // check header
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                in.skip(3);
                // read returns -1 at end of file, so a file shorter than four bytes fails the 'M'
                // check and its city gets state 0.
                int sign = in.read();
                int version = in.read();
                OfflineData city = findCityByPinyin(cityPinYin, mEntireCityList);
                if(sign != 'M') {
                    if(city != null)
                        city.setState(0);
                    return;
                }
                if(city != null) {
                    city.localVersion = version;
                    if(city.localVersion < city.remoteVersion) {
                        // needs update
                        city.needsUpdate = true;
                        city.setState(2);
                    }
                    else {
                        city.setState(1);
                        city.localSize = city.remoteSize;
                    }
                }
                else {
                    // no matching city
                    file.delete();
                }
            }
            catch(FileNotFoundException e) {
                e.printStackTrace();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            finally {
                if(in != null) {
                    try {
						in.close();
					} catch (IOException e) {
					}
                }
            }
        }
    }

    /**
     * A .zip counts only when its name equals pinyin plus the current remoteVersion plus .zip; for
     * example beijing3.zip with remoteVersion 4 matches no city and is deleted. A match sets
     * localSize to the file length and state 5, and a city whose status is 1 is also flagged for
     * update.
     */
    private void loadZipFile(File file,List<OfflineData> mEntireCityList) {
        String fileName = file.getName();
        // check city files
        if(fileName.endsWith(".zip")) {
            String cityPinYin = fileName.substring(0, fileName.length() - ".zip".length());
            OfflineData city = findCityByZipName(fileName, mEntireCityList);
            if(city != null) {
                city.localSize = file.length();

                if(city.getStatus() == 1)
                    city.needsUpdate = true;
                city.setState(5);
            }
            else {
                file.delete();
            }
        }
    }

    
    /**
     * Searches top-level entries and their direct children only, returning the first exact pinyin
     * match or null.
     */
    private OfflineData findCityByPinyin(String pinyin,List<OfflineData> mEntireCityList) {
        for(OfflineData city : mEntireCityList) {
            if(city.pinyin.equals(pinyin))
                return city;
            if(!city.hasChildren())
                continue;
            List<OfflineData> childList = city.getChildren();
            for(OfflineData sub : childList) {
                if (sub.pinyin.equals(pinyin))
                    return sub;
            }
        }
        return null;
    }
    
    /**
     * Matches the same name pattern that fillCityUrls builds as zipName; entries with null or
     * empty pinyin are skipped.
     */
    private OfflineData findCityByZipName(String fileName, List<OfflineData> mEntireCityList) {
        for(OfflineData city : mEntireCityList) {
            if (city.pinyin != null && !city.pinyin.equals("")) {
                if ((city.pinyin + city.remoteVersion + ".zip").equals(fileName)) {
                    return city;
                }
            }
            if(!city.hasChildren())
                continue;
            List<OfflineData> childList = city.getChildren();
            for (OfflineData sub : childList) {
                if (sub.pinyin != null && !sub.pinyin.equals("")) {
                    if ((sub.pinyin + sub.remoteVersion + ".zip").equals(fileName)) {
                        return sub;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Stores the hosts and path for later URL building, then copies version, checksum and extra
     * data onto each entry whose pinyin matches. remoteSize is filled only when not already
     * positive, and entries with no matching record keep versionKnown unchanged.
     */
    private void applyVersionInfo(Context context, CityVersionInfo.Header cityVer, ArrayList<OfflineData> cityList) {
        primaryHost = cityVer.primaryHost;
        backupHost = cityVer.backupHost;
        urlPath = cityVer.urlPath;
        for(CityVersionInfo.Entry verInfo : cityVer.entries) {
            OfflineData city = findCityInList(verInfo.pinyin, cityList);
            if(city != null) {
                if(city.remoteSize <= 0)
            	    city.remoteSize = verInfo.size;
                city.remoteVersion = verInfo.version;
                city.checksum = verInfo.checksum;
                city.extra = verInfo.extra;
                city.versionKnown = true;
            }
        }
    }
    
    /**
     * Same two-level pinyin search as findCityByPinyin, run over the asset list.
     */
    private OfflineData findCityInList(String pinyin, ArrayList<OfflineData> cityList) {
        for(OfflineData province : cityList) {
            if(province.pinyin.equals(pinyin))
                return province;
            for(OfflineData city : province.getChildren()) {
                if(city.pinyin.equals(pinyin)) {
                    return city;
                }
            }
        }
        return null;
    }
    
    private OfflineData fillCityUrls(OfflineData data, String dir) {
        data.name = data.name;
        data.needsUpdate = data.needsUpdate;
        data.plainPinyin = stripDigits(data.pinyin);
        data.dirPath = dir;
        data.zipName = data.pinyin + data.remoteVersion + ".zip";
		data.zipUrl = "http://" + primaryHost + urlPath + "/" + data.zipName;
		ArrayList<String> assUrls = new ArrayList<String>();
		if(backupHost != null && backupHost.trim().length() != 0)
			assUrls.add("http://" + backupHost + urlPath + "/" + data.zipName);
		data.backupUrls = assUrls;
        return data;
    }
    
    /**
     * Removes every digit, so beijing2 becomes beijing; null or blank input is returned unchanged.
     */
    private String stripDigits(String mPinYin) {
        if(mPinYin == null || mPinYin.trim().length() == 0) {
            return mPinYin;
        }
        char[] chars = mPinYin.toCharArray();
        StringBuffer sb = new StringBuffer();
        for(char c : chars) {
            if(!Character.isDigit(c))
                sb.append(c);
        }
        mPinYin = sb.toString();
        return mPinYin;
    }
    
    /**
     * Swaps each .dat file down to index 0, so all .dat files end up before the rest, in reverse
     * of their found order. For [a.zip, b.dat, c.dat] the result is [c.dat, b.dat, a.zip].
     */
    private void sortDatFirst(File[] fileList) {
        for(int i = 0; i < fileList.length; i++) {
            if(fileList[i].getName().endsWith(".dat")) {
                for(int j = i; j > 0; --j) {
                    File tempFile = fileList[j];
                    fileList[j] = fileList[j - 1];
                    fileList[j - 1] = tempFile;
                }
            }
        }
    }
    /**
     * Runs the version check on a new thread so the caller is not blocked by network I/O. It sends
     * the version saved by the last successful update, or 1 if none, under the item name
     * sdk_city_ver.
     */
    private void requestCityVersion(final Context mcontex){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				SharedPreferences sp = mcontex.getSharedPreferences("com.tencent.tencentmap.mapsdk.maps.offlinemap",0);
				int intVersion = sp.getInt("intVersion", 1);
								
				CityVersionRequest req = new CityVersionRequest(new ArrayList<CityVersionRequestItem>());
				req.items.add(new CityVersionRequestItem("sdk_city_ver", intVersion, 1));
				
				String url = "http://config.example:8080/";
				byte[] data = buildRequest(req).encode("UTF-8");
				
				sendCityRequest(url, data,mcontex);
				
			}
		}).start();
    }
    
     /**
      * Persists the version so the next request reports it; commit writes synchronously.
      */
     private void saveVersion(int version,Context mcontex){
    	SharedPreferences sp = mcontex.getSharedPreferences("com.tencent.tencentmap.mapsdk.maps.offlinemap",0);
		sp.edit().putInt("intVersion", version).commit();
	}

    /**
     * Makes up to three attempts: a network or read failure, a header error from parseResponse, a
     * missing results list or any later exception starts the next attempt, while a result code
     * other than 1 ends the method without changes.
     */
    private void sendCityRequest(String url, byte[] data, Context mcontex) {

		final int RETRY_TIMES = 3;
		
        HttpPost request = new HttpPost(url);
		request.setEntity(new ByteArrayEntity(data));
		
        // Each attempt uses a new client whose connection manager is shut down in the finally
        // block.
        for (int i = 0; i < RETRY_TIMES; ++i) {
            byte[] respData;
            HttpClient client = null;
            InputStream in = null;
        	try {
				client = new DefaultHttpClient();
				HttpResponse response = client.execute(request);
				in = response.getEntity().getContent();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
        		byte[] buf = new byte[8192];
        		while (true) {
        			int count = in.read(buf, 0, buf.length);
        			if (count == -1) {
        				break;
        			}
        			baos.write(buf, 0, count);
        		}
        		baos.flush();

                respData = baos.toByteArray();

				in.close();
                baos.close();
        	} catch (Exception e) {
        		e.printStackTrace();
        		continue;
        	} finally {
        		if (in != null) {
        			try {
        				in.close();
        			} catch (IOException e) {
        			}
        		}
        		if (client != null)
        			client.getConnectionManager().shutdown();
        	}

            try {
        		ResponsePackage respPkg = parseResponse(respData);
        		
        		CityVersionResponse rsp = new CityVersionResponse();
        		// The package body holds a CityVersionResponse; only its first result is used.
        		JceInputStream jceStream = new JceInputStream(respPkg.getBody());
        		jceStream.setEncoding("utf-8");
        		rsp.readFrom(jceStream);
        		
        		if(rsp.results == null)
        			continue;
        		
        		CityVersionResult result = rsp.results.get(0);
        		if(result.code != 1)
                    return;

                // Once a new version list arrives, every .zip in the city directory is deleted
                // before the new list is stored.
                try {
                    File[] fileList = null;
                    fileList = getCityDir(mcontex).listFiles();
                    if(fileList == null)
                        return;
                    for(File file : fileList) {
                        String fileName = file.getName();
                        if(fileName.endsWith(".zip")) {
                            file.delete();
                        }
                    }
                }catch(FileNotFoundException e) {
                }

                byte[] jsonData = result.data;
                // A compressed flag of 1 means the data is zlib-compressed and must be inflated
                // before decoding.
                if(result.compressed == 1)
                    jsonData = inflate(jsonData);
                String jsonStr = new String(jsonData, "utf-8");

                // The city list is reread from the asset so the merge starts from fresh entries;
                // if that fails nothing is saved.
                ArrayList<OfflineData> cityData = null;
                try {
                    cityData = readCityList(mcontex);
                }catch(Exception e) {
                }
                if(cityData == null)
                    return;

                // The version number is saved even when the returned JSON is empty, but not when
                // writing a non-empty file fails, so the next request then reports the old
                // version.
                if(!TextUtils.isEmpty(jsonStr)) {
                    try {
                    	File file = OfflineStorage.getInstance(mcontex).getCityVersionFile(mcontex);
                        FileWriter fw = new FileWriter(file);
                        fw.write(jsonStr);
                        fw.flush();
                        fw.close();
                        saveVersion(result.version, mcontex);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    saveVersion(result.version, mcontex);
                }
                // Merges using the file just written; a failure anywhere in this block falls to
                // the outer catch and repeats the request.
                List<OfflineData> offlineCityList = loadAndMerge(mcontex, cityData);
                if(callback != null) {
                    callback.onCityListLoaded(offlineCityList);
                }
                return;
				
        	} catch (Exception e) {
        		// retried on the next pass
        	} 
        }

    }
    
    /**
     * Decompresses zlib data into an array that grows by copying on every read; 2500 output bytes
     * arrive as reads of 1024, 1024 and 452. Stops at the first read returning 0 or -1, and
     * returns null if a read fails.
     */
    public static byte[] inflate(byte[] data) {
    	InflaterInputStream is = new InflaterInputStream(
                new ByteArrayInputStream(data));
    	
    	byte[] rdata = new byte[0];
	    byte[] data_atime = new byte[1024];
	    int len, total = 0;
	    do { 
	    	try {
				len = is.read(data_atime);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
	        if ( len > 0 ) {
	        	total += len;
	        	byte[] temp = new byte[total];
	        	System.arraycopy(rdata, 0, temp, 0, rdata.length);
	        	System.arraycopy(data_atime, 0, temp, rdata.length, len);
	        	rdata = temp;
	        }
	    }
	    while (len > 0);
	    
	    try {
            is.close();
	    } catch (IOException e) {
            e.printStackTrace();
	    }
        
	    return rdata;
    }
    
    /**
     * Decodes the outer package, then the header from its headerBytes; a nonzero header result
     * code throws with the server's message, which sendCityRequest treats as a failed attempt.
     */
    private ResponsePackage parseResponse(byte[] data) throws Exception {
        ResponsePackage responsePackage = new ResponsePackage();
        JceInputStream stream = new JceInputStream(data);
        stream.setEncoding("utf-8");
        responsePackage.readFrom(stream);

        byte[] byte_header = responsePackage.headerBytes;
        
        JceInputStream headerStream = new JceInputStream(byte_header);
        ResponseHeader resheader = new ResponseHeader();
        resheader.readFrom(headerStream);

        if(resheader.result.code != 0)
        	throw new Exception(resheader.result.message);
        
        return responsePackage;
    }
    
    /**
     * Wraps the request in a package with fixed packet and request type values and the
     * CMD_ConfCheck command, a header carrying the current time, and the request encoded in UTF-8
     * as the body.
     */
    private ResponsePackage buildRequest(RequestStruct data) {
        StringBuilder sb = new StringBuilder();
        data.appendTo(sb, 0);
        
        ResponsePackage req = new ResponsePackage();
        req.packetType = 0;
        req.requestType = 8;
        req.cmdName = "CMD_ConfCheck";
        req.reserved1 = 0;
        req.reserved2 = 0;
        req.sessionKey = "0";
        req.userId = "0";
        
        ResponseHeader header = new ResponseHeader();
        header.timestamp = System.currentTimeMillis();
        req.headerBytes = header.toBytes();
        
        req.bodyBytes = data.encode("UTF-8");
        
        return req;
    }

}
