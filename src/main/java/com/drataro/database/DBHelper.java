/*
 * Opens the didi.db SQLite file at schema version 1 and creates the announce, order and
 * order-track tables that DataProvider serves. The table names are shared with DataProvider's URI
 * matcher and with AnnounceHelper's content URI.
 */
package com.drataro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 默认数据库版本定为 1
 * 
 */
class DBHelper extends SQLiteOpenHelper {
	
	private static final String DBNAME = "didi.db";
	private static final int DB_VERSION = 1;
	
	// 表
	public static final String TABLE_ANNOUNCE = "t_announce";
	public static final String TABLE_ORDER = "t_order";
	public static final String TABLE_ORDER_TRACK = "t_order_track";

	public DBHelper(Context context) {
		super(context, DBNAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from an older version drops all three tables and recreates them, discarding
		// every stored row rather than migrating it.
		if(oldVersion < DB_VERSION) {
			dropTable(db);
			onCreate(db);
		}
	}
	
	private void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS means running createTable again leaves existing tables and data alone.
		db.execSQL(AnnounceHelper.CREATE_TABLE_ANNOUNCE); // 公告消息, 包括置顶公告
		// 订单
		db.execSQL("CREATE TABLE IF NOT EXISTS t_order(_id INTEGER PRIMARY KEY AUTOINCREMENT,oid TEXT,did TEXT,start_time LONG, order_obj BLOB, gson TEXT);");
		// 运行轨迹
		db.execSQL("CREATE TABLE IF NOT EXISTS t_order_track(_id INTEGER PRIMARY KEY AUTOINCREMENT,track_id TEXT, didi TEXT, upload_id TEXT DEFAULT -1, lat DOUBLE, lng DOUBLE, gps_time LONG, speed FLOAT, accuracy FLOAT, direction FLOAT, gps_type TEXT, ax FLOAT, ay FLOAT, az FLOAT , o_y FLOAT, o_r FLOAT, o_p FLOAT,f_upload INTEGER);");
	}
	
	private void dropTable(SQLiteDatabase db) {
		db.execSQL( "DROP TABLE IF EXISTS " + TABLE_ORDER );
		db.execSQL( "DROP TABLE IF EXISTS " + TABLE_ANNOUNCE );
		db.execSQL( "DROP TABLE IF EXISTS " + TABLE_ORDER_TRACK );
	}
}
