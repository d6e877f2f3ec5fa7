/*
 * Schedules one-shot reminder alarms for pre-booked orders and turns them into local
 * "msg_action_announce" broadcasts that carry a packed OrderAnnounce. Each alarm action is a
 * prefix plus the order id, so every order gets its own PendingIntent. After notifying, the
 * one-hour reminder schedules the half-hour reminder at the order start minus 30 minutes. The
 * half-hour reminder is marked as the last notice and schedules nothing. Orders that are missing
 * or are not pre-orders are skipped when the alarm fires.
 */
package com.drataro.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AlarmManagerFactory;
import com.garvidor.didi.util.TimeUtil;
import com.drataro.R;
import com.drataro.database.OrderHelper;
import com.drataro.model.Order;
import com.drataro.model.OrderAnnounce;

public class NoticeReceiver extends BroadcastReceiver {
    public static final int ONE_HOUR = 1000 * 60 * 60;

    public static final int HALF_HOUR = 1000 * 60 * 30;

    private static final String ONE_HOUR_NOTICE = "action.one_hour_notice.";

    private static final String HALF_HOUR_NOTICE = "action.half_hour_notice.";

    private static final String KEY_OID = "params_oid";

    @Override
    public void onReceive(Context context, Intent intent) {
        String act = intent.getAction();

        // Uses a prefix match because the order id is appended to the action.
        if (act.startsWith(ONE_HOUR_NOTICE)) {
            String oid = intent.getStringExtra(KEY_OID);
            if (TextUtils.isEmpty(oid)) {
                return;
            }

            // 只提醒预约单
            Order order = OrderHelper.getInstance(context).getOrder(oid);
            // The order is reloaded from the database when the alarm fires, so an order that has
            // been removed or is no longer a pre-order produces no notice.
            if (order == null || order.mTimeType != Order.TIMETYPE_PREORDER) {
                return;
            }

            OrderAnnounce oa = new OrderAnnounce(null);
            oa.setPushTime(TimeUtil.currentTimeSeconds());
            oa.setTitle(context.getString(R.string.main_announce_order_title));
            // mStartTime is in seconds, like the push time, and the announcement expires at the
            // order start.
            oa.setExpireTime(order.mStartTime);
            oa.setOrderId(order.mOrderId);
            oa.setOrderTime(order.mStartTime);
            oa.setFrom(order.mFromName);
            oa.setTo(order.mToName);

            // After notifying, the half-hour alarm is set at mStartTime in milliseconds minus
            // HALF_HOUR. For example, a start of 36,000 s gives an alarm time of 36,000,000 −
            // 1,800,000 = 34,200,000 ms.
            orderNotify(oa.pack());

            // 1小时前后提醒一次, 这个闹钟是30分钟前提醒
            NoticeReceiver.registHalfHourAlarm(order.mOrderId,
                    order.mStartTime * 1000L - HALF_HOUR);
        } else if (act.startsWith(HALF_HOUR_NOTICE)) {
            String oid = intent.getStringExtra(KEY_OID);
            if (TextUtils.isEmpty(oid)) {
                return;
            }

            Order order = OrderHelper.getInstance(context).getOrder(oid);
            if (order == null || order.mTimeType != Order.TIMETYPE_PREORDER) {
                return;
            }

            OrderAnnounce oa = new OrderAnnounce(null);
            oa.setPushTime(TimeUtil.currentTimeSeconds());
            oa.setTitle(context.getString(R.string.main_announce_order_title));
            oa.setExpireTime(order.mStartTime);
            oa.setOrderId(order.mOrderId);
            oa.setOrderTime(order.mStartTime);
            // Marks this second reminder as the final one for the order.
            oa.setLastNotice(true);
            oa.setFrom(order.mFromName);
            oa.setTo(order.mToName);

            orderNotify(oa.pack());
        }
    }

    /**
     * time is an absolute epoch time in milliseconds, and it is turned into a delay from now that
     * is negative once that time has passed. Example: time 34,200,000 with now 33,000,000 gives a
     * 1,200,000 ms (20 minute) delay. An empty oid schedules nothing.
     */
    private static void registerOrderNoticeAlarm(String oid, long time,
                                                 String act) {
        if (!TextUtils.isEmpty(oid)) {
            long delay = time - TimeUtil.currentTimeMillis();
            Context c = BaseApplication.getAppContext();
            Intent i = new Intent(act + oid);
            i.setClass(c, NoticeReceiver.class);
            i.putExtra(KEY_OID, oid);
            // Request code 0 is shared, but the action differs per order and per reminder, so
            // alarms for different orders do not replace each other.
            PendingIntent pi = PendingIntent.getBroadcast(c, 0, i,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManagerFactory.getAdapter().setRct(c, delay, pi);
        }
    }

    public static void registOneHourAlarm(String oid, long time) {
        registerOrderNoticeAlarm(oid, time, ONE_HOUR_NOTICE);
    }

    public static void registHalfHourAlarm(String oid, long time) {
        registerOrderNoticeAlarm(oid, time, HALF_HOUR_NOTICE);
    }

    /**
     * Rebuilds both reminder intents with the same actions, class and request code used when
     * scheduling, so the alarm manager matches and drops whichever alarm is still pending.
     */
    public static void cancelAlarm(String oid) {
        if (!TextUtils.isEmpty(oid)) {
            Context c = BaseApplication.getAppContext();
            Intent intent_half = new Intent(HALF_HOUR_NOTICE + oid);
            intent_half.setClass(c, NoticeReceiver.class);
            intent_half.putExtra(KEY_OID, oid);
            PendingIntent pi_half = PendingIntent.getBroadcast(c, 0, intent_half,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManagerFactory.getAdapter().cancel(c, pi_half);

            Intent intent_hour = new Intent(ONE_HOUR_NOTICE + oid);
            intent_hour.setClass(c, NoticeReceiver.class);
            intent_hour.putExtra(KEY_OID, oid);
            PendingIntent pi = PendingIntent.getBroadcast(c, 0, intent_hour,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManagerFactory.getAdapter().cancel(c, pi);
        }
    }

    public void orderNotify(String msg) {
        Context c = BaseApplication.getAppContext();
        // Empty messages are not broadcast.
        if (!TextUtils.isEmpty(msg)) {

            LocalBroadcastManager bm = LocalBroadcastManager.getInstance(
                    c);
            Intent intent = new Intent();
            intent.setAction("msg_action_announce");
            intent.putExtra("msg_extra_order", msg);
            bm.sendBroadcast(intent);
        }
    }
}
