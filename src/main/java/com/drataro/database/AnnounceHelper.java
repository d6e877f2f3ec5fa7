/*
 * Stores driver announcements in the t_announce table through DataProvider and reads them back for
 * the top banner, the home list and the full list. Each row keeps a type code (0 top, 1 order, 2
 * text, 3 broadcast), the packed JSON, the phone of the account that received it, a "read" column
 * that hides it from the home list, and a read_flag that marks it played. Every read keeps only
 * rows whose did matches the current account phone. Most writes post a message to a main-looper
 * Handler, which re-queries and hands the fresh list to the registered recent or all-data
 * listeners.
 */
package com.drataro.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.Logger;
import com.drataro.config.AppState;
import com.drataro.config.ServerConfig;
import com.drataro.model.BaseAnnounce;
import com.drataro.model.BroadcastAnnounce;
import com.drataro.model.OrderAnnounce;
import com.drataro.model.TextAnnounce;
import com.drataro.model.TopAnnounce;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 公告数据库操作类<br>
 * 0-置顶公告, 1-订单公告, 2-文本公告, 3-播报消息<br>
 * 从数据库读取最新数据并更新数据, 新公告均放在列表顶部
 * 
 */
public class AnnounceHelper {

	private static final String _ID = "_id";
	private static final String DID = "did";
	private static final String TYPE = "type";
	private static final String PORTAL_TYPE = "portal_type";
	private static final String PUSH_TIME = "push_time";
	private static final String EXPIRE_TIME = "expire_time";
	private static final String DATA = "data";
	/**
	 * Despite the column name "read", value 1 means hidden from the home list; getRecentAnnounce
	 * skips such rows while getAllBroadcast still returns them.
	 */
	private static final String REMOVE_FROM_MAIN_PAGE = "read"; // 从列表移除防在首页显示
    
    /**
     * Value 1 means the announcement was played; getAnnounce maps it to setPlayed, and
     * getUnreadList relies on it.
     */
    static final String READ_FLAG         = "read_flag";

	/**
	 * Executed by DBHelper.createTable; DATA is NOT NULL, so a row whose pack() gives null is not
	 * stored.
	 */
	public static String CREATE_TABLE_ANNOUNCE = "CREATE TABLE IF NOT EXISTS t_announce("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "did TEXT, "
			+ "type INTEGER DEFAULT 0,"
			+ "portal_type INTEGER DEFAULT -1,"
			+ "push_time INT8,"
			+ "expire_time INT8,"
			+ REMOVE_FROM_MAIN_PAGE + " INTEGER DEFAULT 0,"
			+ DATA + " TEXT NOT NULL,"
			+ READ_FLAG + " INTEGER DEFAULT 0"
			+ ");";

	// 最新公告回调更新接口
	public static interface AnnounceDataUpdater {
		public void onDataUpdated(ArrayList<BaseAnnounce> data);
	}

	/**
	 * Matched by DataProvider's UriMatcher to the announce table.
	 */
	private static Uri mUri = Uri.parse("content://" + DataProvider.AUTHORITY
			+ "/" + DBHelper.TABLE_ANNOUNCE);
	private static Context mContext;
	private static AnnounceHelper mInstance;
	/**
	 * Listeners are keyed by hashCode, so a listener with an equal hash replaces the earlier
	 * entry; soft references let a listener be collected without being removed, and cleared
	 * entries are skipped when notifying.
	 */
	private SparseArray<SoftReference<AnnounceDataUpdater>> mRecentListeners = new SparseArray<SoftReference<AnnounceDataUpdater>>();
	private SparseArray<SoftReference<AnnounceDataUpdater>> mAllDataListeners = new SparseArray<SoftReference<AnnounceDataUpdater>>();
	Logger mLogger = Logger.createLogger("AnnounceHelper");

	/**
	 * Only the first caller's context is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static synchronized AnnounceHelper getInstance(Context c) {
		if(mInstance == null) {
			mInstance = new AnnounceHelper();
			mContext = c;
		}
		return mInstance;
	}

	public void addRecentListener(AnnounceDataUpdater listener) {
		if(listener != null) {
			mRecentListeners.put(listener.hashCode(), new SoftReference<AnnounceHelper.AnnounceDataUpdater>(listener));
		}
	}
	
	public void removeRecentListener(AnnounceDataUpdater listener) {
		if(listener != null) {
			mRecentListeners.remove(listener.hashCode());
		}
	}
	
	public void addAllListener(AnnounceDataUpdater listener) {
		if(listener != null) {
			mAllDataListeners.put(listener.hashCode(), new SoftReference<AnnounceDataUpdater>(listener));
		}
	}

	public void removeAllListener(AnnounceDataUpdater listener) {
		if(listener != null) {
			mAllDataListeners.remove(listener.hashCode());
		}
	}
	
	/**
	 * 获取置顶公告
	 */
	public TopAnnounce getTopAnnounce() {
		deleteExpireAnnounce();
		ContentResolver resolver = mContext.getContentResolver();
		
		// Current seconds plus the ServerConfig offset; any top announcement whose expire_time is
		// below this is marked hidden before the query, so it cannot be returned.
		long cur = TimeUtil.currentTimeSeconds();
		cur += ServerConfig.getInstance().getDValue();
		ContentValues cv = new ContentValues();
		cv.put(REMOVE_FROM_MAIN_PAGE, 1);
		resolver.update(mUri, cv, TYPE + "=" + 0 + " AND " + EXPIRE_TIME + " < " + cur, null);
		
		Cursor c = null;
		TopAnnounce top = null;
		try {
			// Only the newest visible top row is examined; if its did differs from the account
			// phone the method returns null rather than looking at older rows.
			c = resolver.query(mUri, null, TYPE + "=0 AND " + REMOVE_FROM_MAIN_PAGE + " = 0", null, PUSH_TIME + " DESC");
			if (c != null && c.moveToFirst()) {
				String did = c.getString(c.getColumnIndex(DID));
				// 筛选掉其他人的置顶公告
				if ( !TextUtil.isEmpty(did) && did.equalsIgnoreCase(AppState.getAccountPhone()) ) {
					int index = c.getInt(c.getColumnIndex(_ID));
					String json = c.getString(c.getColumnIndex(DATA));
					top = new TopAnnounce(json);
					top.setIndex(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return top;
	}

	/**
	 * 获取首页显示的公告
	 */
	public ArrayList<BaseAnnounce> getRecentAnnounce() {
		deleteExpireAnnounce();
		ArrayList<BaseAnnounce> arr = new ArrayList<BaseAnnounce>();
		ContentResolver resolver = mContext.getContentResolver();

		Cursor c = null;
		try {
			// Type 0 rows match too, but getAnnounce turns them into null, so the home list holds
			// only order, text and broadcast items, newest first.
			c = resolver.query(mUri, null, REMOVE_FROM_MAIN_PAGE + " = 0",
					null, PUSH_TIME + " DESC");
			if (c != null) {
				while (c.moveToNext()) {
					BaseAnnounce data = getAnnounce(c);
					if (data != null) {
						arr.add(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return arr;
	}

	/* 获取播报消息 */
	public ArrayList<BaseAnnounce> getAllBroadcast() {
		deleteExpireAnnounce();
		ArrayList<BaseAnnounce> arr = new ArrayList<BaseAnnounce>();
		ContentResolver resolver = mContext.getContentResolver();
		// Purges rows older than thirty days before reading; with no selection, hidden rows are
		// included as well, capped at 1000 rows.
		deleteExpireData();
		Cursor c = null;
		try {
			c = resolver
					.query(mUri, null, null, null, PUSH_TIME + " DESC limit 1000");
			if (c != null) {
				while (c.moveToNext()) {
					BaseAnnounce data = getAnnounce(c);
					if (data != null) {
						arr.add(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return arr;
	}
	
	/**
	 * Returns null for a null cursor, for rows belonging to another account, and for any type
	 * other than 1, 2 or 3.
	 */
	private BaseAnnounce getAnnounce(Cursor c) {
		BaseAnnounce data = null;
		if(c != null) {
			String did = c.getString(c.getColumnIndex(DID));
			// 筛选掉其他人的推送消息
			if ( !TextUtil.isEmpty(did) && did.equalsIgnoreCase(AppState.getAccountPhone()) ) {
				int index = c.getInt(c.getColumnIndex(_ID));
				int type = c.getInt(c.getColumnIndex(TYPE));
				String json = c.getString(c.getColumnIndex(DATA));
				if (type == 1) {
					data = new OrderAnnounce(json);
				} else if (type == 2) {
					data = new TextAnnounce(json);
				} else if (type == 3) {
					data = new BroadcastAnnounce(json);
				}

				if (data != null) {
					data.setIndex(index);
					// A read_flag of 1 becomes played; any other value, including the default 0,
					// is unplayed.
					data.setPlayed(c.getInt(c.getColumnIndex(READ_FLAG)) == 1);
				}
			}
		}
		return data;
	}
	
	/**
	 * Selects SQLite's last_insert_rowid() once per table row and takes the first; returns -1 when
	 * the table is empty or the query throws.
	 */
	private int getInsertIndex() {
		int index = -1;
		ContentResolver resolver = mContext.getContentResolver();
		Cursor c = null;
		try {
			c = resolver.query(mUri, new String[]{ "last_insert_rowid()" }, null, null, null);
			if(c != null && c.moveToFirst()) {
				index = c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return index;
	}
	
	/* 获取未播放的语音公告 */
	public ArrayList<BaseAnnounce> getUnreadList() {
		// Returns null, not an empty list, when the home list is empty; otherwise keeps unplayed
		// TTS text and unplayed broadcast items in newest-first order, e.g. [broadcast played,
		// text TTS unplayed, order] gives [text].
		ArrayList<BaseAnnounce> listAll = getRecentAnnounce();
		ArrayList<BaseAnnounce> list = null;
		if(listAll != null && !listAll.isEmpty()) {
			list = new ArrayList<BaseAnnounce>();
			
			for(BaseAnnounce data : listAll) {
				if(data != null && !data.isPlayed()) {
					if(data instanceof TextAnnounce) {
						TextAnnounce txt = (TextAnnounce) data;
						if(txt.isTTS()) {
							list.add(txt);
						}
					}
					if(data instanceof BroadcastAnnounce) {
						list.add(data);
					}
				}
			}
		}
		return list;
	}

	/* 插入公告, 返回新记录的 id */
	public int insertData(BaseAnnounce announce) {
		int flag = -1;
		ContentValues cv = new ContentValues();
		// The type code must match what getAnnounce decodes; any other subclass returns -1 without
		// touching the database.
		if (announce instanceof TopAnnounce) {
			cv.put(TYPE, 0);
		} else if (announce instanceof OrderAnnounce) {
			cv.put(TYPE, 1);
		} else if (announce instanceof TextAnnounce) {
			cv.put(TYPE, 2);
		} else if (announce instanceof BroadcastAnnounce) {
			cv.put(TYPE, 3);
		}else {
			return flag;
		}
		cv.put(PORTAL_TYPE, announce.getPortalType());
		cv.put(PUSH_TIME, announce.getPushTime());
		cv.put(EXPIRE_TIME, announce.getExpireTime());
		cv.put(DATA, announce.pack());
		// Tagging with the current account phone is what lets every read filter out other
		// accounts' rows.
		cv.put(DID, AppState.getAccountPhone());
		cv.put(READ_FLAG,announce.isPlayed() ? 1 : 0);
		
		// Non-TTS text announcements are stored already hidden, so they show only in the
		// full list. Top announcements stay visible so getTopAnnounce can read them.
		if(announce instanceof TopAnnounce) {
			cv.put(REMOVE_FROM_MAIN_PAGE, 0);
		} else if(announce instanceof TextAnnounce) {
			TextAnnounce text = (TextAnnounce) announce;
			if( !text.isTTS() ) {
	            cv.put(REMOVE_FROM_MAIN_PAGE, 1);
			}
		}
		
		try {
		    mContext.getContentResolver().insert(mUri, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Notifications are only queued on the Handler; listeners re-query later, after this
		// method returns when it is called on the main thread.
		notifyRecentDataChanged();
        notifyAllDataChanged();
        // Read after the insert so last_insert_rowid() reflects this row.
        flag = getInsertIndex();
		return flag;
	}
	
	/* 公告读取过就不再显示在首页 */
	public void readAnnounce(int id) {
		// Sets the hide column, not read_flag, so only recent listeners are notified; the full
		// list is unaffected.
		try {
			ContentValues cv = new ContentValues();
			cv.put(REMOVE_FROM_MAIN_PAGE, 1);
			mContext.getContentResolver().update(mUri, cv, "_id=" + id, null);
			notifyRecentDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isReaded(BaseAnnounce item) {
		boolean isReaded = false;
		if(item != null) {
			ContentResolver resolver = mContext.getContentResolver();
			Cursor c = null;
			try {
				// Reports the hide column for the row whose _id equals the item's index; false for
				// a null item, a missing row or a query error.
				c = resolver.query(mUri, null, "_id=" + item.getIndex(), null, PUSH_TIME + " ASC limit 1000");
				if(c != null && c.moveToFirst()) {
					isReaded = c.getInt(c.getColumnIndex(REMOVE_FROM_MAIN_PAGE)) == 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(c != null) {
					c.close();
				}
			}
		}
		return isReaded;
	}
	
	public void deleteAnnounce(int id) {
		try {
			ContentResolver resolver = mContext.getContentResolver();
			resolver.delete(mUri, "_id=" + id, null);
			notifyRecentDataChanged();
			notifyAllDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Deprecated
	private void deleteExpireAnnounce() {
	}
	
	/**
	 * Thirty days in milliseconds: 30*24*3600*1000 = 2,592,000,000; the long suffix keeps the
	 * product from overflowing int.
	 */
	private static final long MAX_DAY = 30l * 24 * 3600 * 1000;

	private void deleteExpireData() {
		ContentResolver resolver = mContext.getContentResolver();
		try {
			long cur = TimeUtil.currentTimeSeconds() + ServerConfig.getInstance()
					.getDValue();
			// cur is in seconds, so the limit is divided back: rows pushed more than 2,592,000
			// seconds before now are deleted.
			cur -= (MAX_DAY / 1000l);
			resolver.delete(mUri, PUSH_TIME + " < " + cur, null);
		} catch (Exception e) {
		}

		// The announce directory on the SD card is pruned with the same limit in milliseconds.
		IOUtil.deleExpireFile(AppUtils.getSDCardPath() + "announce", MAX_DAY);
	}

	/* 设置播放标记位 */
	public void setPlayFlag(BaseAnnounce data) {
		if (data != null) {
			ContentValues cv = new ContentValues();
			cv.put(READ_FLAG, 1);
			try {
			    // No listener is notified after marking an item played.
			    mContext.getContentResolver().update(mUri, cv,
					"_id=" + data.getIndex(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static final int MSG_TYPE_RECENT = 1;
	private static final int MSG_TYPE_ALL = 2;

	private void notifyRecentDataChanged() {
		mHandler.sendEmptyMessage(MSG_TYPE_RECENT);
	}

	private void notifyAllDataChanged() {
		mHandler.sendEmptyMessage(MSG_TYPE_ALL);
	}

	/**
	 * Bound to the application's main looper, so every listener callback runs on the main thread,
	 * and each message triggers a fresh database query there.
	 */
	private Handler mHandler = new Handler(
			BaseApplication.getAppContext().getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_TYPE_RECENT) {
				AnnounceDataUpdater listener;
				// One list is built per message and shared by all recent listeners.
				ArrayList<BaseAnnounce> arr = getRecentAnnounce();
				for(int i = 0; i < mRecentListeners.size(); i++) {
					SoftReference<AnnounceDataUpdater> ref = mRecentListeners.valueAt(i);
					if(ref != null) {
						listener = ref.get();
						if(listener != null) {
							listener.onDataUpdated(arr);
						}
					}
				}
			} else if (msg.what == MSG_TYPE_ALL) {
				AnnounceDataUpdater listener;
				ArrayList<BaseAnnounce> arr = getAllBroadcast();
				for(int i = 0; i < mAllDataListeners.size(); i++) {
					SoftReference<AnnounceDataUpdater> ref = mAllDataListeners.valueAt(i);
					if(ref != null) {
						listener = ref.get();
						if(listener != null) {
							listener.onDataUpdated(arr);
						}
					}
				}
			}
		}

	};

	public void deleteAllAnnounces() {
		try {
			ContentResolver resolver = mContext.getContentResolver();
			// An empty where clause deletes every announce row for all accounts, then the files
			// under the announce directory are removed.
			resolver.delete(mUri, "", null);
			notifyAllDataChanged();
			notifyRecentDataChanged();
			IOUtil.deleteDir(AppUtils.getSDCardPath() + "announce");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only DATA is rewritten, matched by the broadcast's index; recent listeners are not notified.
	 */
	public void updateBroadcastVoiceData(BroadcastAnnounce broadcast) {
		try {
			ContentValues cv = new ContentValues();
            cv.put(DATA, broadcast.pack());
            mContext.getContentResolver().update(mUri, cv, "_id=" + broadcast.getIndex(), null);
            notifyAllDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
