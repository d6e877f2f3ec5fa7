/*
 * Keeps a local cache of splash-screen images and picks one to show. refresh() asks the server for
 * the splash setting and reloads the copy saved in app-private storage. Images that are valid but
 * not yet in the external "Pic" directory are queued in a concurrent map keyed by MD5. When a
 * setting arrives it is saved, and downloadPic works through the queue one request at a time; each
 * response or error starts the next step, and the listener's complete() fires when the queue runs
 * out. getBitmap shows a random usable image, and clearInvalidPic deletes stale files on a
 * background thread.
 */
package com.drataro.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.MD5;
import com.drataro.model.SplashPicEntity;
import com.drataro.model.SplashSettingResponse;
import com.drataro.net.ByteArray;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SplashManager {
	/**
	 * Runs once, inside SingletonHolder. The first iterator walks the still-empty map; the setting
	 * listener replaces it after it fills the map. getExternalFilesDir can return null when
	 * external storage is unavailable, so every user of the directory checks for null.
	 */
	private SplashManager() {
		// 初始化下载迭代器
		if (mDownloadPicIterator == null) {
			mDownloadPicIterator = mDownloadPicHashMap.entrySet().iterator();
		}

		// 图片存储目录
		mStorageDirectory = BaseApplication.getAppContext().getExternalFilesDir("Pic");
	}

	/**
	 * Name of the private app file that holds the serialized SplashSettingResponse between runs.
	 */
	private final String SPLASH_SETTING = "SplashSetting";
	private File mStorageDirectory; // 图片存储的目录
	/**
	 * Setting received from the server in this process. Readers prefer it and fall back to
	 * mSplashSettingResponse, which is read from disk.
	 */
	private SplashSettingResponse mNewSplashSettingResponse; // 启动页设置的回执
	private SplashSettingResponse mSplashSettingResponse; // 启动页设置的回执
	private OnSplashPicDownloadListener mOnSplashPicDownloadListener;
	/**
	 * Download queue keyed by image MD5, so putIfAbsent keeps only the first entry for a repeated
	 * MD5.
	 */
	private ConcurrentHashMap<String, SplashPicEntity> mDownloadPicHashMap = new ConcurrentHashMap<String, SplashPicEntity>();
	private Iterator mDownloadPicIterator;

	/**
	 * The instance is built when getInstance first touches the holder, and JVM class
	 * initialization runs that only once.
	 */
	private static class SingletonHolder {
		private static final SplashManager mInstance = new SplashManager();
	}

	public static final SplashManager getInstance() {
		return SingletonHolder.mInstance;
	}

	public interface OnSplashPicDownloadListener {
		void complete();
	}

	public void setOnSplashPicDownloadListener(
			OnSplashPicDownloadListener onSplashPicDownloadListener) {
		mOnSplashPicDownloadListener = onSplashPicDownloadListener;
	}

	// 更新启动页设置并准备下载列表
	public void refresh() {
		// The server request is sent first. initDownloadPicList then clears the queue and refills
		// it from the saved setting.
		updateSplashSetting();
		initDownloadPicList();
	}

	// 分析需要下载的图片
	private void initDownloadPicList() {
		// Clearing first stops entries from an earlier refresh from being queued again.
		mDownloadPicHashMap.clear();
		readSplashSetting();
		if (mSplashSettingResponse != null) {
			final List<SplashPicEntity> splashSettingList = mSplashSettingResponse
					.getPicList();
			for (SplashPicEntity entity : splashSettingList) {
				if (entity.isValid()) {
					final String picMd5 = entity.getMd5();
					if (!exists(picMd5)) {
						// 该启动页图片是有效的并且未下载
						mDownloadPicHashMap.putIfAbsent(entity.getMd5(), entity);
					}
				}
			}
		}
	}

	// 更新启动页设置
	private void updateSplashSetting() {
		WalleRequestManager.doSplashSetting(mSplashSettingListener, 1);
	}

	// 图片下载操作
	private void downloadPic() {
		// Each call takes at most one entry from the shared iterator. Callbacks and recursion
		// carry the walk forward, so only one image request is pending at a time.
		SplashPicEntity entity = null;

		if (mDownloadPicIterator.hasNext()) {
			Object next = mDownloadPicIterator.next();
			if (next != null) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, SplashPicEntity> en = (Map.Entry<String, SplashPicEntity>) next;
				entity = en.getValue();
			}
		}

		if (entity != null) {
			final String url = entity.getUrl();
			final String picMd5 = entity.getMd5();
			// Example with three queued images where the second is already on disk: request the
			// first; its callback calls here; the second is skipped by recursion; request the
			// third; its callback finds the iterator empty and calls complete().
			if (exists(picMd5)) {
				// 图片已经下载下来了
				downloadPic();
			} else {
				// 需要额外给Listener传递附加的字段标示是哪个图片回执
				WalleRequestManager.doGetSplashPic(url, mPhotoListener, picMd5);
			}
		} else {
			if (mOnSplashPicDownloadListener != null) {
				mOnSplashPicDownloadListener.complete();
			}
		}
	}

	// 获取图片
	public Bitmap getBitmap() {
		final String md5 = getDisplayPicMD5();
		final String path = getFilePath(md5);

		Bitmap bitmap = null;
		// BitmapFactory.decodeFile returns null for a file it can't decode, so callers must handle
		// null even when an MD5 was chosen.
		if (md5 != null && exists(md5) && !TextUtils.isEmpty(path)) {
			bitmap = BitmapFactory.decodeFile(getFilePath(md5));
		}
		return bitmap;
	}

	// 查询是否存在
	private boolean exists(String md5) {
		File file = getFile(md5);
		if (file != null) {
			return getFile(md5).exists();
		}
		return false;
	}

	private File getFile(String md5) {
		File file = null;
		final String absolutePath = getFilePath(md5);
		if (!TextUtils.isEmpty(absolutePath)) {
			file = new File(getFilePath(md5));
		}
		return file;
	}

	/**
	 * Gives "<external Pic dir>/<md5>", or null if the directory is unavailable. The field is
	 * refreshed on every call, and clear() later reads that same field.
	 */
	private String getFilePath(String md5) {
		// 每次重新获取存储目录
		mStorageDirectory = BaseApplication.getAppContext().getExternalFilesDir("Pic");
		return mStorageDirectory != null ? mStorageDirectory.getAbsolutePath() + File.separator
				+ md5
			: null;
	}

	// 存储图片
	private void savePic(String fileName, byte[] b) {
		// The bytes are copied through a 2048-byte buffer. An IOException is only printed, so the
		// download chain goes on either way.
		final String absolutePath = getFilePath(fileName);
		if (absolutePath != null) {
			InputStream in = new ByteArrayInputStream(b);
			InputStream buffIn = new BufferedInputStream(in);
			OutputStream out = null;
			try {
				out = new BufferedOutputStream(new FileOutputStream(absolutePath));
				byte buf[] = new byte[2048];
				int len;
				while ((len = buffIn.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					buffIn.close();
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	// 删除图片
	private void delPic(String md5) {
		final String absolutePath = getFilePath(md5);
		if (absolutePath != null) {
			File file = new File(getFilePath(md5));
			file.delete();
		}
	}

	// 删除无效或已不需要的图片
	private void clear() {
		// Uses the directory cached by the constructor or by the last getFilePath call.
		if (mStorageDirectory != null) {
			String[] list = mStorageDirectory.list();
			if (list != null) {

				final SplashSettingResponse response = mNewSplashSettingResponse != null ? mNewSplashSettingResponse
						: mSplashSettingResponse;
				if (response != null) {

					final List<SplashPicEntity> picList = response.getPicList();
					// With no setting or an empty list nothing is deleted, so a missing setting
					// never empties the cache.
					if (picList != null && picList.size() > 0) {
						// 用HashMap加快查询速度
						HashMap<String, SplashPicEntity> picHashMap = new HashMap<String, SplashPicEntity>();
						for (SplashPicEntity entity : picList) {
							picHashMap.put(entity.getMd5(), entity);
						}
						// A file is kept only if its name equals an MD5 in the list and that entry
						// is valid. Any other file in the directory is deleted.
						for (int i = 0; i < list.length; i++) {
							File file = new File(mStorageDirectory, list[i]);
							final String name = file.getName();
							if (picHashMap.containsKey(name)) {
								SplashPicEntity entity = picHashMap.get(file.getName());
								if (!entity.isValid()) {
									// 删除无效的
									file.delete();
								}
							} else {
								// 已不需要该图片
								file.delete();
							}

						}
					}
				}
			}
		}
	}

	// 清理无效图片
	public void clearInvalidPic() {
		// Each call starts a new thread, so clear() runs off the calling thread.
		new Thread(mDelPicRunnable).start();
	}

	private Runnable mDelPicRunnable = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	// 得到有效的图片
	private String getDisplayPicMD5() {
		String md5 = null;
		// Holds positions in picList, not MD5s, so the chosen index maps back to the entry.
		List<Integer> validPicList = new ArrayList<Integer>();
		final SplashSettingResponse response = mNewSplashSettingResponse != null ? mNewSplashSettingResponse
				: mSplashSettingResponse;
		if (response != null) {
			final List<SplashPicEntity> picList = response.getPicList();
			if (picList != null) {
				int len = picList.size();
				for (int i = 0; i < len; i++) {
					SplashPicEntity pic = picList.get(i);
					if (pic.isValid() && pic.isAvailable()) {
						// 合法并且当前可用
						validPicList.add(i);
					}
				}

				// -1 means no entry is both valid and available, and the method then returns null.
				int index = -1;
				int listSize = validPicList.size();
				// 随机
				if (listSize > 0) {
					if (listSize > 1) {
						Random random = new Random();
						// ABS！取绝对值！
						index = Math.abs(random.nextInt() % listSize);
					} else {
						// 下标为0
						index = 0;
					}
				}

				if (index > -1) {
					md5 = picList.get(validPicList.get(index)).getMd5();
				}
			}
		}

		return md5;

	}

	private ResponseListener<ByteArray> mPhotoListener = new ResponseListener<ByteArray>(false) {

		@Override
		public void onReceiveResponse(ByteArray response) {
			// Only a response with data is saved, but every response continues the chain. The saved
			// file name is the MD5 of the response tag.
			if (response != null && response.getData() != null) {
				savePic(MD5.md5(response.getTag()), response.getData());
			}
			downloadPic();
		}

		@Override
		public void onError(int status, String message) {
			downloadPic();
		}
	};

	private ResponseListener<SplashSettingResponse> mSplashSettingListener = new ResponseListener<SplashSettingResponse>(false) {

		@Override
		public void onReceiveResponse(SplashSettingResponse response) {
			// If the response is not available, or onError is called, nothing is queued, the
			// setting is not saved, and complete() is never called.
			if (response.isAvailable()) {
				// 响应成功
				mNewSplashSettingResponse = response;
				final List<SplashPicEntity> splashSettingList = mNewSplashSettingResponse
						.getPicList();
				if (splashSettingList != null) {
					for (SplashPicEntity entity : splashSettingList) {
						if (entity.isValid()) {
							// 只下载可用的
							final String picMd5 = entity.getMd5();
							if (!exists(picMd5)) {
								// Adds to the queue that initDownloadPicList built from the saved
								// setting. The map is not cleared here, so both sources are
								// downloaded.
								mDownloadPicHashMap.putIfAbsent(entity.getMd5(), entity);
							}
						}
					}
				}

				// 重新生成迭代器，包含新加入的图片
				mDownloadPicIterator = mDownloadPicHashMap.entrySet().iterator();
				// Saved before downloading, so the next start's readSplashSetting sees this list
				// even if the downloads stop partway.
				saveSplashSetting(mNewSplashSettingResponse);
				downloadPic();
			}
		}

		@Override
		public void onError(int status, String message) {
		}
	};

	/**
	 * Writes the response with Java serialization into the private file, replacing what was there.
	 * All exceptions are printed and not thrown.
	 */
	private void saveSplashSetting(SplashSettingResponse response) {
		FileOutputStream fos = null;
		try {
			fos = BaseApplication.getAppContext().openFileOutput(SPLASH_SETTING,
					Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(fos);
			oos.writeObject(response);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads the serialized setting into mSplashSettingResponse. If the file is missing or can't be
	 * read, the field keeps its earlier value, which is null before the first successful read.
	 */
	private void readSplashSetting() {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = BaseApplication.getAppContext().openFileInput(SPLASH_SETTING);
			ois = new ObjectInputStream(fis);
			mSplashSettingResponse = (SplashSettingResponse) ois.readObject();
			ois.close();
		} catch (FileNotFoundException e) {
			// 尚无保存的设置
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
