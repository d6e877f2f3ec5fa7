/*
 * Keeps order records in the t_order table through a content provider reached by a fixed URI, with
 * one order stored as JSON and tagged with the current account phone. Writes are upserts: each
 * tries an update matched on order id and inserts a new row, adding the oid column, only when the
 * update changed nothing. Reads turn the JSON column back into an Order and drop rows whose
 * account column does not match the current account. Every provider call goes through the static
 * Context that only getInstance sets, so the singleton must be obtained that way before use.
 */
package com.drataro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.Logger;
import com.drataro.config.AppState;
import com.drataro.model.Order;

public class OrderHelper {

    private static final String DID = "did";
    private static final String OID = "oid";
    private static final String START_TIME = "start_time";
    private static final String WHERE_BY_OID = OID + "=?";
    private static final String WHERE_BY_START_TIME = START_TIME + "<?";
    private static final String GSON_DATA = "gson";
    static final String ORDER_OBJ = "order_obj";

    /**
     * oid has no UNIQUE constraint, so the update-then-insert steps in the insert methods are what
     * keep a single row per order id.
     */
    public static final String CREATE_TABLE_ORDER = "CREATE TABLE IF NOT EXISTS t_order(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            OID + " TEXT," +
            DID + " TEXT," +
            START_TIME + " LONG, " +
            ORDER_OBJ + " BLOB, " +
            GSON_DATA + " TEXT);";

    private static Uri mUri;
    private Logger mLogger;

    private static OrderHelper mInstance;
    private static Context mContext;

    static {
        mUri = Uri.parse("content://com.drataro.driver/t_order");
    }

    public OrderHelper() {
        mLogger = Logger.createLogger("OrderHelper");
    }

    /**
     * Only the Context from the first call is stored; later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized OrderHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OrderHelper();
            mContext = context;
        }
        return mInstance;
    }

    /**
     * 插入抢单成功的订单记录
     */
    public void insertStrivedOrder(Order order) {
        // Unlike insertOrderHistory, this path applies no age check, so an order of any start time
        // is stored; a null order is ignored.
        if (order != null) {
            ContentValues value = new ContentValues();
            value.put(OrderHelper.START_TIME, order.mStartTime);
            value.put(OrderHelper.GSON_DATA, order.toJson());
            // When no account phone is available the did column is left unset, and
            // getOrder(Cursor) will later reject that row.
            String didi = AppState.getAccountPhone();
            if (didi != null) {
                value.put(DID, didi);
            }
            // update stays 0 when the provider throws, so a failed update falls through to the
            // insert below.
            int update = 0;
            try {
                update = mContext.getContentResolver().update(mUri, value, WHERE_BY_OID,
                        new String[]{order.mOrderId});
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (update <= 0) {
                try {
                    // The id is added only for the insert, because the update already matched rows
                    // by oid.
                    value.put(OID, order.mOrderId);
                    mContext.getContentResolver().insert(mUri, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same upsert as insertStrivedOrder, gated by canInsert; an order with an id that fails the
     * gate has any existing row removed, so an outdated entry does not stay behind.
     */
    public void insertOrderHistory(Order order) {
        if (!canInsert(order)) {
            if (order != null) {
                delete(order.mOrderId, false);
            }
            return;
        }

        ContentValues value = new ContentValues();
        value.put(START_TIME, order.mStartTime);
        value.put(GSON_DATA, order.toJson());

        String didi = AppState.getAccountPhone();
        if (didi != null) {
            value.put(DID, didi);
        }

        int update = 0;
        try {
            update = mContext.getContentResolver().update(mUri, value, WHERE_BY_OID,
                    new String[]{order.mOrderId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (update <= 0) {
            try {
                value.put(OID, order.mOrderId);
                mContext.getContentResolver().insert(mUri, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean canInsert(Order order) {
        if (isNullOrder(order)) {
            return false;
        }
        // The window is 60*24*60*60 = 5,184,000 seconds, that is 60 days; a start time 61 days
        // back returns false, and a start time in the future gives a negative difference and
        // passes.
        return (TimeUtil.currentTimeSeconds() - order.mStartTime) <= 60 * 24 * 60 * 60;
    }

    private boolean isNullOrder(Order order) {
        return order == null || TextUtil.isEmpty(order.mOrderId);
    }

    /**
     * Reads the row the cursor is already on, so the caller positions it first; the account match
     * ignores case, and an empty did returns null.
     */
    private Order getOrder(Cursor cursor) {
        Order order = null;
        if (cursor != null) {
            String didi = cursor.getString(cursor.getColumnIndex(DID));
            if (TextUtil.isEmpty(didi) || !didi.equalsIgnoreCase(AppState.getAccountPhone())) {
                return null;
            }

            // 历史订单信息
            String json = cursor.getString(cursor.getColumnIndex(GSON_DATA));
            order = Order.fromJson(json);
        }
        return order;
    }

    public Order getOrder(String oid) {
        if (TextUtils.isEmpty(oid)) {
            return null;
        }
        Order order = null;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(mUri, null, WHERE_BY_OID,
                    new String[]{oid}, null);
            // Only the first matching row is decoded, even if several rows share the id.
            if (cursor != null && cursor.moveToFirst()) {
                order = getOrder(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return order;
    }

    /**
     * 判断是否存在该订单的记录
     */
    public boolean hasOrder(String oid) {
        // Reports any row with this id whatever its account, so it can return true where getOrder
        // returns null.
        if (TextUtils.isEmpty(oid)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(mUri, null, WHERE_BY_OID,
                    new String[]{oid}, null);
            if (cursor != null) {
                // Returning inside try still runs the finally block, so the cursor is closed on
                // every path.
                return cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    public void clearOrderList() {
        try {
            mContext.getContentResolver().delete(mUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String oid) {
        delete(oid, true);
    }

    /**
     * Removes every row with this oid; a null or empty id makes no provider call.
     */
    public void delete(String oid, Boolean withVisitHistory) {
        if (!TextUtil.isEmpty(oid)) {
            try {
                mContext.getContentResolver().delete(mUri, WHERE_BY_OID,
                        new String[]{oid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * expireTime is in seconds and -1 turns the purge off; with now = 1,000,000 and expireTime =
     * 86,400 the cutoff is 913,600 and rows starting earlier are deleted.
     */
    public void delete(long expireTime) {
        if (expireTime == -1) {
            return;
        }
        long endSeconds = TimeUtil.currentTimeSeconds() - expireTime;
        try {
            mContext.getContentResolver().delete(mUri, WHERE_BY_START_TIME,
                    new String[]{String.valueOf(endSeconds)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the rows of the given account; an empty value deletes nothing rather than
     * matching everything.
     */
    public void clear(String didi) {
        String where = DID + "=?";
        if (!TextUtil.isEmpty(didi)) {
            try {
                mContext.getContentResolver().delete(mUri, where, new String[] {didi});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
