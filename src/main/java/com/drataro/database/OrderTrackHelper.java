/*
 * Records GPS track points for orders in the t_order_track table through a content provider, one
 * row per point, with each row tagged with the current account phone. Points move through an
 * upload cycle: getUnUploadTracks selects rows whose upload_id is -1, uploadTrack stamps an upload
 * id on a point found by order id and GPS time, and setUploaded then sets f_upload on every point
 * of the order that carries that upload id. Reads skip rows that belong to another account. The
 * Context used for every provider call is set only by the first getInstance call.
 */
package com.drataro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garvidor.didi.util.TextUtil;
import com.drataro.config.AppState;
import com.drataro.model.TrackPoint;

import java.util.ArrayList;

public class OrderTrackHelper {

    private static Uri mUri;

    static {
        mUri = Uri.parse("content://com.drataro.driver/t_order_track");
    }

    private static final String _ID = "_id";
    private static final String TRACK_ID = "track_id";
    private static final String UPLOAD_ID = "upload_id";
    /**
     * Here this maps to the column named didi, not did as in the order table.
     */
    private static final String DID = "didi";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String TIME = "gps_time";
    private static final String SPEED = "speed";
    private static final String PROVIDER = "gps_type";
    private static final String ACCURACY = "accuracy";
    private static final String DIRECTION = "direction";
    private static final String AX = "ax";
    private static final String AY = "ay";
    private static final String AZ = "az";
    private static final String OY = "o_y";
    private static final String OR = "o_r";
    private static final String OP = "o_p";
    private static final String F_UPLOAD = "f_upload";

    /**
     * Callers pass the order id as the track_id argument, so one order's points share this key.
     */
    private static final String WHERE = TRACK_ID + "=?";

    /**
     * The -1 default on upload_id applies only when an insert leaves the column out; f_upload has
     * no default and is written only by setUploaded.
     */
    public static final String CREATE_TABLE_ORDER_TRACK = "CREATE TABLE IF NOT EXISTS t_order_track(" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            TRACK_ID + " TEXT, " +
            DID + " TEXT, " +
            UPLOAD_ID + " TEXT DEFAULT -1, " + // 未上传时为-1
            LATITUDE + " DOUBLE, " +
            LONGITUDE + " DOUBLE, " +
            TIME + " LONG, " +
            SPEED + " FLOAT, " +
            ACCURACY + " FLOAT, " +
            DIRECTION + " FLOAT, " +
            PROVIDER + " TEXT, " +
            AX + " FLOAT, " +
            AY + " FLOAT, " +
            AZ + " FLOAT , " +
            OY + " FLOAT, " +
            OR + " FLOAT, " +
            OP + " FLOAT," +
            F_UPLOAD + " INTEGER" + // 是否已经成功上传
            ");";

    private static OrderTrackHelper sInstance;

    /**
     * Only the first Context is kept; later arguments are ignored.
     */
    public static synchronized OrderTrackHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OrderTrackHelper();
            sInstance.mContext = context;
        }
        return sInstance;
    }

    private Context mContext;

    public void insertTrack(TrackPoint track) {
        if (track == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(TRACK_ID, track.mTrackId);
        // The value is copied as is, and getUnUploadTracks finds this point only while the value
        // equals -1.
        values.put(UPLOAD_ID, track.uploadId);
        values.put(LATITUDE, track.lat);
        values.put(LONGITUDE, track.lng);
        values.put(TIME, track.time);
        values.put(SPEED, track.speed);
        values.put(ACCURACY, track.accuracy);
        values.put(DIRECTION, track.direction);
        values.put(PROVIDER, track.provider);
        values.put(AX, track.ax);
        values.put(AY, track.ay);
        values.put(AZ, track.az);
        values.put(OY, track.oy);
        values.put(OR, track.or);
        values.put(OP, track.op);
        // Stamping the account here lets getTrack skip points recorded under a different account.
        values.put(DID, AppState.getAccountPhone());

        try {
            mContext.getContentResolver().insert(mUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each point is a separate provider insert with no transaction, so if one fails the earlier
     * ones stay stored; null entries are skipped by insertTrack.
     */
    public void insertTracks(ArrayList<TrackPoint> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            return;
        }

        for (TrackPoint track : tracks) {
            insertTrack(track);
        }
    }

    /**
     * Maps the current row into a TrackPoint; uploadFlag comes only from the f_upload column,
     * which insertTrack never sets.
     */
    private TrackPoint getTrack(Cursor cursor) {
        if (cursor != null) {
            String didi = cursor.getString(cursor.getColumnIndex(DID));
            if (TextUtil.isEmpty(didi) || !didi.equalsIgnoreCase(AppState.getAccountPhone())) {
                return null;
            }

            TrackPoint track = new TrackPoint();
            track.mTrackId = cursor.getString(cursor.getColumnIndex(TRACK_ID));
            track.uploadId = cursor.getString(cursor.getColumnIndex(UPLOAD_ID));
            track.lat = cursor.getDouble(cursor.getColumnIndex(LATITUDE));
            track.lng = cursor.getDouble(cursor.getColumnIndex(LONGITUDE));
            track.time = cursor.getLong(cursor.getColumnIndex(TIME));
            track.speed = cursor.getFloat(cursor.getColumnIndex(SPEED));
            track.accuracy = cursor.getFloat(cursor.getColumnIndex(ACCURACY));
            track.direction = cursor.getFloat(cursor.getColumnIndex(DIRECTION));
            track.provider = cursor.getString(cursor.getColumnIndex(PROVIDER));
            track.ax = cursor.getFloat(cursor.getColumnIndex(AX));
            track.ay = cursor.getFloat(cursor.getColumnIndex(AY));
            track.az = cursor.getFloat(cursor.getColumnIndex(AZ));
            track.oy = cursor.getFloat(cursor.getColumnIndex(OY));
            track.or = cursor.getFloat(cursor.getColumnIndex(OR));
            track.op = cursor.getFloat(cursor.getColumnIndex(OP));
            track.uploadFlag = cursor.getInt(cursor.getColumnIndex(F_UPLOAD));
            return track;
        }

        return null;
    }

    public ArrayList<TrackPoint> getTracks(String orderId) {
        ArrayList<TrackPoint> arr = new ArrayList<>();
        // This query has no try/catch, unlike most methods here, so provider exceptions reach the
        // caller.
        Cursor cursor = mContext.getContentResolver().query(mUri, null, WHERE, new String[]{orderId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TrackPoint track = getTrack(cursor);
                if (track != null) {
                    arr.add(track);
                }
            }
            cursor.close();
        }
        return arr;
    }

    /**
     * limitCount counts only points that were added, so rows skipped for another account do not
     * use up the limit; with 50 the loop stops right after the 50th point is added, and 0 or less
     * reads every row.
     */
    public ArrayList<TrackPoint> getUnUploadTracks(String orderId, int limitCount) {
        ArrayList<TrackPoint> arr = new ArrayList<>();
        Cursor cursor = null;
        try{
            // Besides the order id, the filter keeps only rows whose upload_id still holds the
            // not-uploaded marker -1.
            cursor= mContext.getContentResolver().query(mUri, null, WHERE + " AND " +UPLOAD_ID +"=\"-1\"", new String[]{orderId}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TrackPoint track = getTrack(cursor);
                    if (track != null) {
                        arr.add(track);
                    }
                    // limitCount <= 0 表示不限数量
                    if (limitCount > 0 && arr.size() >= limitCount) {
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * Passing 0 makes the limit check never trigger, so every pending point is returned.
     */
    public ArrayList<TrackPoint> getUnUploadTracks(String orderId) {
        return getUnUploadTracks(orderId, 0);
    }

    /**
     * Deletes the points of every order and every account.
     */
    public void clear() {
        try {
            mContext.getContentResolver().delete(mUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearOrderTrack(String orderId) {
        try {
            mContext.getContentResolver().delete(mUri, WHERE, new String[]{orderId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A point is identified by order id plus GPS time, so all points sharing that time are removed
     * together; an empty order id makes no call.
     */
    public void deleteTrack(String orderId, long gpsTime) {

        String[] selectionArgs = new String[2];
        selectionArgs[0] = orderId;
        selectionArgs[1] = String.valueOf(gpsTime);
        String where = TRACK_ID + "=? AND " + TIME + "=?";
        if (!TextUtils.isEmpty(orderId)) {
            try {
                mContext.getContentResolver().delete(mUri, where, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting a non -1 upload id takes the matching points out of getUnUploadTracks results; this
     * call is not wrapped, so provider exceptions propagate.
     */
    public void uploadTrack(String orderId, long gpsTime, String uploadId) {
        if (TextUtils.isEmpty(orderId) || TextUtil.isEmpty(uploadId)) {
            return;
        }

        String where = TRACK_ID + "=? AND " + TIME + "=?";
        ContentValues values = new ContentValues();
        values.put(UPLOAD_ID, uploadId);
        mContext.getContentResolver().update(mUri, values, where, new String[]{orderId, String.valueOf(gpsTime)});
    }

    /**
     * Marks with f_upload = 1 every point of the order that uploadTrack tagged with this upload
     * id, so it must follow uploadTrack for the same id to match anything.
     */
    public void setUploaded(String orderId, String uploadId) {
        if (TextUtils.isEmpty(orderId) || TextUtil.isEmpty(uploadId)) {
            return;
        }

        String where = TRACK_ID + "=? AND " + UPLOAD_ID + "=?";
        ContentValues values = new ContentValues();
        values.put(F_UPLOAD, 1);
        mContext.getContentResolver().update(mUri, values, where, new String[]{orderId, uploadId});
    }
}
