/*
 * Exposes the three DBHelper tables through a ContentProvider under one authority, each table
 * reached by its name as the URI path. Every operation locks on the DBHelper instance, so query,
 * insert, update and delete calls on this provider in the process run one at a time. Writes call
 * notifyChange, and query cursors register for change notification on their URI, so observers of a
 * table URI see changes.
 */
package com.drataro.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.garvidor.didi.util.TextUtil;

/**
 * 数据库
 * 
 */
public class DataProvider extends ContentProvider {

	public static final String AUTHORITY = "com.drataro.driver";
    private static final int TBL_ANNOUNCE 					= 1;
    private static final int TBL_ORDER 						= 2;
    private static final int TBL_ORDER_TRACK 				= 3; // 运行轨迹表
	/**
	 * Unknown URIs match NO_MATCH; insert then finds no table and returns null, while delete and
	 * update return a count of 0.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(AUTHORITY, DBHelper.TABLE_ANNOUNCE, TBL_ANNOUNCE);
		sUriMatcher.addURI(AUTHORITY, DBHelper.TABLE_ORDER, TBL_ORDER);
		sUriMatcher.addURI(AUTHORITY, DBHelper.TABLE_ORDER_TRACK, TBL_ORDER_TRACK);
	}
    
	private DBHelper mDBHelper;
		
    @Override
    public boolean onCreate() {
        mDBHelper = new DBHelper( getContext() );
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        synchronized (mDBHelper) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            switch(sUriMatcher.match(uri)) {
                case TBL_ANNOUNCE:
                	qb.setTables(DBHelper.TABLE_ANNOUNCE);
                	break;
                case TBL_ORDER:
                	qb.setTables(DBHelper.TABLE_ORDER);
                	break;
                case TBL_ORDER_TRACK:
                	qb.setTables(DBHelper.TABLE_ORDER_TRACK);
                	break;
            }
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // Lets the cursor observe the table URI, so notifyChange from insert, update or delete
            // marks it changed.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }
    }

    @Override
    public String getType(Uri uri) {
        synchronized (mDBHelper) {
        	return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (mDBHelper) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            long rowID = -1l;
            Uri noteUri = null;
            String table = null;
            switch (sUriMatcher.match(uri)) {
            	case TBL_ANNOUNCE:
            		table = DBHelper.TABLE_ANNOUNCE;
            		break;
            	case TBL_ORDER:
            		table = DBHelper.TABLE_ORDER;
            		break;
                case TBL_ORDER_TRACK:
            		table = DBHelper.TABLE_ORDER_TRACK;
            		break;
            }
            // Inserts only when the URI mapped to a table; an unmatched URI leaves rowID at -1.
            if(!TextUtil.isEmpty(table)) {
            	rowID = db.insert(table, null, values);
            }
            if (rowID > 0) {
                noteUri = ContentUris.withAppendedId(uri, rowID);
                getContext().getContentResolver().notifyChange(noteUri, null);
            }

            return noteUri;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numInserted = 0;

        synchronized(mDBHelper) {
        }

        return numInserted;
    }

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        synchronized (mDBHelper) {
            int count = 0;
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            switch (sUriMatcher.match(uri)) {
	    		case TBL_ANNOUNCE:
	    			count = db.delete(DBHelper.TABLE_ANNOUNCE, whereClause, whereArgs);
	    			break;
	    		case TBL_ORDER:
	    			count = db.delete(DBHelper.TABLE_ORDER, whereClause, whereArgs);
	    			break;
	    		case TBL_ORDER_TRACK:
	    			count = db.delete(DBHelper.TABLE_ORDER_TRACK, whereClause, whereArgs);
				default:
					break;
			}
            // Notifies on the table URI even when no row was deleted or the URI was unmatched.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause,
            String[] whereArgs) {
        synchronized (mDBHelper) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            int count = 0;
            switch (sUriMatcher.match(uri)) {
	    		case TBL_ANNOUNCE:
	            	count = db.update(DBHelper.TABLE_ANNOUNCE, values, whereClause, whereArgs);
	            	break;
	            case TBL_ORDER:
	            	count = db.update(DBHelper.TABLE_ORDER, values, whereClause, whereArgs);
	            	break;
	    		case TBL_ORDER_TRACK:
	    			count = db.update(DBHelper.TABLE_ORDER_TRACK, values, whereClause, whereArgs);
				default:
					break;
			}
            // Same notification as delete; count is the number of rows changed, 0 for an unmatched
            // URI.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }
}
