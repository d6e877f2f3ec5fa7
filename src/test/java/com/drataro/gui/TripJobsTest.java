/*
 * Robolectric tests of the trip after an order is grabbed, each run with Driver One online and on
 * duty. The passenger and server side is played by the StandIn rule through post and get calls.
 * The app's reactions show up as started activities, dialogs, toasts and view text, which the
 * helpers poll with driver.await, in most waits while advancing the main looper in 20 ms steps.
 * grabbed is the common entry: it creates an order, waits for the order card, taps grab once the
 * button is enabled and returns the go-pick screen. finish and openCancel then build the next
 * screen from the intent the app started, and order reads the server's copy of an order back for
 * checks.
 */
package com.drataro.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.database.OrderHelper;
import com.garvidor.didi.push.PushDataHandler;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.drataro.gui.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip after the grab. Driver One, online and on duty, grabs orders the passenger side of the stand-in
 * creates, then finishes, is paid, cancels, is cancelled on, complains, and finds the orders in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {
    /**
     * The phone of the on-duty driver; orders must be sent to it and grabs are made with it.
     */
    private static final String ONE = OnlineDriver.PHONE;
    /** From (39.90, 116.40) to (39.99, 116.40): 10.0 km, so 10 + 2.0 x 10.008 + 5 = 35.02. */
    private static final String TRIP = "start_name=Mall&dest_name=Harbour&base_cost=10&up_cost=5&disable_time=0"
            + "&passenger_phone=13700000007&start_lat=39.90&start_lng=116.40&dest_lat=39.99&dest_lng=116.40";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * A fresh driver and main screen are made before each test by goOnline.
     */
    private OnlineDriver driver;
    private MainActivity main;

    @Before
    public void goOnline() throws Exception {
        driver = new OnlineDriver(standIn);
        // The stored ongoing order id is cleared before going on duty, so no order in service is
        // recorded in the preferences when a test starts.
        GlobalInfoPreference.getInstance().setOngoingOrderId(null);
        main = driver.onDuty();
    }

    @After
    public void goOffline() {
        // Orders are stopped after every test, even a failed one, since @After always runs.
        driver.stopOrders();
    }

    @Test
    public void theGrabbedOrderShowsAndIsOfferedAgainAfterARestartAndAQrOrderOpensIt() throws Exception {
        // The price line joins the base fee and the float fee with a tab, here 10 and 5 from TRIP.
        OrderGoPickActivity pick = grabbed(TRIP);
        assertEquals(pick.getString(R.string.order_base_fee, "10") + "\t" + pick.getString(R.string.order_float_fee, "5"),
                text(pick, R.id.txt_order_price));
        assertEquals(pick.getString(R.string.order_go_pick_tips, 3), text(pick, R.id.txt_gopick_tips));
        // Only the first five characters of the go-pick time format, filled with zeros, are
        // compared with the start of the shown text.
        assertTrue(text(pick, R.id.txt_order_go_pick_time).startsWith(pick.getString(R.string.order_go_pick_time, 0L, 0L, 0)
                .substring(0, 5)));
        final String oid = pick.getIntent().getStringExtra("params_oid");
        // the app restarts: the main screen offers the order in service
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(pick.getString(R.string.continue_last_order), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.subbmit_btn).performClick();
        Intent again = awaitStarted(OrderGoPickActivity.class);
        assertEquals(oid, again.getStringExtra("params_oid"));
        // Resuming the order from that dialog asks the go-pick screen to play its speech prompt.
        assertTrue(again.getBooleanExtra("play_tts", false));

        JsonObject qr = standIn.post("order/qrcode", "phone=" + ONE + "&start_name=Hotel&dest_name=Zoo&base_cost=12");
        Intent opened = awaitStarted(OrderGoPickActivity.class);
        assertTrue(opened.getBooleanExtra("params_qr_order", false));
        final OrderGoPickActivity qrPick = Robolectric.buildActivity(OrderGoPickActivity.class, opened).setup().get();
        // The price view only shows once the order has loaded, so the test waits for it before
        // reading the fee.
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return qrPick.findViewById(R.id.txt_order_price).isShown();
            }
        });
        assertEquals(qrPick.getString(R.string.order_base_fee, "12"), text(qrPick, R.id.txt_order_price));
        // The QR order is stored in the local order database under the id the server returned.
        assertNotNull(OrderHelper.getInstance(qrPick).getOrder(qr.get("order_id").getAsString()));
    }

    @Test
    public void finishingShowsTheFeeThenCashOrThePassengersPaymentMarksItPaid() throws Exception {
        // 35.02 is the TRIP total given in the comment on TRIP.
        OrderDetailActivity detail = finish(grabbed(TRIP));
        assertEquals("35.02", text(detail, R.id.txt_cost_value));
        assertEquals(detail.getString(R.string.paystatus_nonpay), text(detail, R.id.txt_pay_status));
        detail.findViewById(R.id.btn_got_cash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.subbmit_btn).performClick();
        awaitText(detail, R.id.txt_pay_status, detail.getString(R.string.paystatus_paid));
        ViewGroup fees = (ViewGroup) detail.findViewById(R.id.layout_order_pay);
        // The fee breakdown has three rows. Row 1 holds 20.02, the 2.0 x 10.008 = 20.016 distance
        // part rounded to two places, shown with the yuan sign.
        assertEquals(3, fees.getChildCount());
        assertEquals("\u00a520.02", ((TextView) fees.getChildAt(1).findViewById(R.id.txt_right)).getText().toString());
        String oid = detail.getIntent().getStringExtra("params_oid");
        // On the server, order_paystate becomes 1 once the driver confirms cash.
        assertEquals(1, order(oid).get("order_paystate").getAsInt());

        detail = finish(grabbed(TRIP));
        oid = detail.getIntent().getStringExtra("params_oid");
        // pushed tells that the server delivered the payment to the app over the push link. The
        // screen then turns to paid without any tap.
        assertTrue(standIn.post("order/pay", "oid=" + oid).get("pushed").getAsBoolean());
        awaitText(detail, R.id.txt_pay_status, detail.getString(R.string.paystatus_paid));
        // A second payment of the same order is refused with a non-zero errno.
        assertTrue(standIn.post("order/pay", "oid=" + oid).get("errno").getAsInt() != 0);
    }

    @Test
    public void theDriverCancelsWithAReasonFromTheConfig() throws Exception {
        OrderGoPickActivity pick = grabbed(TRIP);
        String oid = pick.getIntent().getStringExtra("params_oid");
        OrderCancelActivity cancel = openCancel(pick);
        ViewGroup reasons = (ViewGroup) cancel.findViewById(R.id.complaint_items);
        // Row 1 of the reasons is the configured "Car broke down"; the test taps it and submits.
        assertEquals("Car broke down", ((TextView) reasons.getChildAt(1).findViewById(R.id.complaint_item_txt))
                .getText().toString());
        reasons.getChildAt(1).performClick();
        cancel.findViewById(R.id.complaint_submit_btn).performClick();

        Intent success = awaitStarted(OrderCancelledSuccessActivity.class);
        // The cancel screen ends with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        OrderCancelledSuccessActivity shown = Robolectric.buildActivity(OrderCancelledSuccessActivity.class, success)
                .setup().get();
        assertEquals("Car broke down", text(shown, R.id.cancel_content_succ));
        JsonObject o = order(oid);
        // On the server the order now has state 6 and keeps the chosen reason as cancel_text.
        assertEquals(6, o.get("state").getAsInt());
        assertEquals("Car broke down", o.get("cancel_text").getAsString());
        // Robolectric does not route the cancel screen's result back by itself. receiveResult
        // hands it to the go-pick screen, which must then finish.
        shadowOf(pick).receiveResult(cancel.getIntent(), Activity.RESULT_OK, null);
        assertTrue(pick.isFinishing());
    }

    @Test
    public void theDriverCancelsWithATypedReasonKeptAsTyped() throws Exception {
        OrderGoPickActivity pick = grabbed(TRIP);
        String oid = pick.getIntent().getStringExtra("params_oid");
        OrderCancelActivity cancel = openCancel(pick);
        View other = cancel.findViewById(R.id.complaint_other_reason_layout);
        // Tapping the other-reason row makes the typed text the reason. The server must store it
        // word for word.
        other.findViewById(R.id.end_order_layout_reason).performClick();
        ((TextView) other.findViewById(R.id.end_order_content_edit)).setText("Passenger not at the gate");
        cancel.findViewById(R.id.complaint_submit_btn).performClick();

        awaitStarted(OrderCancelledSuccessActivity.class);
        assertEquals("Passenger not at the gate", order(oid).get("cancel_text").getAsString());
    }

    @Test
    public void backWhileTheOrderIsStillLoadingDoesNotCrash() throws Exception {
        // The oid names no loaded order, so back is pressed before the screen has an order. The
        // test passes if onBackPressed does not throw.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderGoPickActivity.class)
                .putExtra("params_oid", "not-loaded-yet");
        OrderGoPickActivity pick = Robolectric.buildActivity(OrderGoPickActivity.class, i).setup().get();
        pick.onBackPressed();
    }

    @Test
    public void thePassengerCancelsTheOrderOnScreen() throws Exception {
        OrderGoPickActivity pick = grabbed(TRIP);
        String oid = pick.getIntent().getStringExtra("params_oid");
        // The grabbed order is in the local database before the passenger cancels; afterwards it
        // must be gone.
        assertNotNull(OrderHelper.getInstance(pick).getOrder(oid));
        assertTrue(standIn.post("order/passengerCancel", "oid=" + oid + "&reason=Plans+changed").get("pushed").getAsBoolean());

        Intent i = awaitStarted(OrderCancelledDetailActivity.class);
        assertNull(OrderHelper.getInstance(pick).getOrder(oid));
        OrderCancelledDetailActivity detail = Robolectric.buildActivity(OrderCancelledDetailActivity.class, i)
                .setup().get();
        assertEquals("Plans changed", text(detail, R.id.txt_cancel_content));
        detail.findViewById(R.id.btn_order_cancel_done).performClick();
        // The done button closes the cancel detail and the go-pick screen under it as well.
        assertTrue(detail.isFinishing());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void theOrderListShowsEveryOrderWithItsStateAndLoadsMore() throws Exception {
        // eleven orders of One: one in service, one cancelled by the passenger, the rest finished
        String[] oids = new String[11];
        // Each order is created from TRIP and grabbed by One. errno 0 means every grab was won.
        for (int n = 0; n < oids.length; n++) {
            oids[n] = standIn.post("order", TRIP).get("order_id").getAsString();
            assertEquals(0, standIn.post("order/strive", "oid=" + oids[n] + "&phone=" + ONE).get("errno").getAsInt());
        }
        // oids[9] is cancelled by the passenger; oids[10], the newest, stays in service.
        standIn.post("order/passengerCancel", "oid=" + oids[9]);
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class).setup();
        final OrderListActivity list = c.get();
        final ListView view = (ListView) list.findViewById(R.id.list);
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
        // The first page holds 10 orders plus one footer row, which is why one is taken off the
        // count.
        assertEquals(10, view.getAdapter().getCount() - 1);
        // Newest first: row 0 is oids[10], in service, and row 1 is oids[9], cancelled.
        assertEquals(list.getString(R.string.order_status_processing), rowStatus(view, 0));
        assertEquals(list.getString(R.string.order_status_canceled), rowStatus(view, 1));

        // Position 10 is the footer. Clicking it loads the next page, and the wait ends when the
        // eleventh order is listed.
        view.getAdapter().getView(10, null, view).performClick();
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter().getCount() - view.getFooterViewsCount() == 11;
            }
        });
        // A cancelled row opens the cancelled-order detail, while the row in service opens the
        // go-pick screen.
        shadowOf(view).performItemClick(1);
        assertEquals(OrderCancelledDetailActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        shadowOf(view).performItemClick(0);
        assertEquals(OrderGoPickActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // live: the passenger cancels the order in service
        standIn.post("order/passengerCancel", "oid=" + oids[10]);
        // The list updates row 0 without a reload once the cancel of oids[10] reaches the app.
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getString(R.string.order_status_canceled).equals(rowStatus(view, 0));
            }
        });
    }

    @Test
    public void finishingAnOrderTheServerNoLongerServesSaysWhyAndCloses() throws Exception {
        OrderGoPickActivity pick = grabbed(TRIP);
        String oid = pick.getIntent().getStringExtra("params_oid");
        // the passenger cancels while the push link is down, so only the finish answer tells
        assertEquals(0, standIn.post("disconnect", "phone=" + ONE).get("errno").getAsInt());
        assertEquals(0, standIn.post("order/passengerCancel", "oid=" + oid).get("errno").getAsInt());
        pick.findViewById(R.id.btn_order_finish).performClick();
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tvMsg) != null
                        && dialogText().startsWith("This order is no longer in service");
            }
        });
        // Confirming the dialog closes the trip and clears the stored ongoing order id.
        ShadowDialog.getLatestDialog().findViewById(R.id.subbmit_btn).performClick();
        assertTrue(pick.isFinishing());
        assertNull(GlobalInfoPreference.getInstance().getOngongOrderId());
    }

    @Test
    public void complainingAboutAFinishedOrderShowsTheComplaintOnce() throws Exception {
        OrderDetailActivity detail = finish(grabbed(TRIP));
        String oid = detail.getIntent().getStringExtra("params_oid");
        // The title bar's right button on the detail screen opens the complaint screen.
        detail.findViewById(R.id.layout_topright).performClick();
        Intent i = shadowOf(detail).getNextStartedActivity();
        OrderComplaintActivity complaint = Robolectric.buildActivity(OrderComplaintActivity.class, i).setup().get();
        ((ViewGroup) complaint.findViewById(R.id.complaint_items)).getChildAt(0).performClick();
        complaint.findViewById(R.id.complaint_submit_btn).performClick();

        OrderComplaintedDetailActivity done = Robolectric.buildActivity(OrderComplaintedDetailActivity.class,
                awaitStarted(OrderComplaintedDetailActivity.class)).setup().get();
        // The done screen shows the chosen reason in curly quotes, and the server keeps it as
        // complaint_txt.
        assertEquals("\u201cPassenger did not show up\u201d", text(done, R.id.complainted_content));
        assertEquals("Passenger did not show up", order(oid).get("complaint_txt").getAsString());

        // a second complaint about the same order is refused with the server's reason
        final OrderComplaintActivity again = Robolectric.buildActivity(OrderComplaintActivity.class, i).setup().get();
        ((ViewGroup) again.findViewById(R.id.complaint_items)).getChildAt(1).performClick();
        again.findViewById(R.id.complaint_submit_btn).performClick();
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                // The server's refusal reaches the user as a toast with the reason and the error
                // code in brackets. The complaint screen stays open.
                return "You have already complained about this order [10001]".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(again.isFinishing());
    }

    @Test
    public void theCallButtonDialsThePassengerOrSaysWhyNot() throws Exception {
        OrderGoPickActivity pick = grabbed(TRIP);
        pick.findViewById(R.id.btn_go_pick_call).performClick();
        Intent dial = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the passenger phone from TRIP as a tel: URI.
        assertEquals("tel:13700000007", dial.getDataString());
        pick.findViewById(R.id.btn_order_finish).performClick();
        // The first order is finished so the next grab starts from no order in service.
        awaitStarted(OrderDetailActivity.class);

        // This form has no passenger_phone, so tapping call starts nothing and shows the
        // don't-call message instead.
        pick = grabbed("start_name=Park&dest_name=Zoo&base_cost=9&disable_time=0");
        pick.findViewById(R.id.btn_go_pick_call).performClick();
        assertNull(shadowOf(pick).getNextStartedActivity());
        assertEquals(pick.getString(R.string.donot_call_msg), dialogText());
    }

    // ---- the passenger side, the app's screens ----

    /** An order the passenger side creates and One grabs on its card; the go-pick screen it opens. */
    private OrderGoPickActivity grabbed(String form) throws Exception {
        // orders are not offered within 5 s of a won grab
        PushDataHandler.mLastestStriveOrderSuccessTime = 0;
        // The order must list One among the drivers it was sent to; otherwise no card would open
        // and the wait below would not end.
        JsonObject o = standIn.post("order", form);
        assertTrue(o.toString(), o.getAsJsonArray("sent_to").toString().contains(ONE));
        final OrderComming card = Robolectric.buildActivity(OrderComming.class, awaitStarted(OrderComming.class))
                .setup().get();
        // The grab button may show before it is enabled, so the looper is ticked until both hold
        // before tapping.
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() {
                View v = card.findViewById(R.id.btn_grab);
                return v.isShown() && v.isEnabled();
            }
        });
        card.findViewById(R.id.btn_grab).performClick();
        return Robolectric.buildActivity(OrderGoPickActivity.class, awaitStarted(OrderGoPickActivity.class))
                .setup().get();
    }

    /** Taps "end service" and opens the detail screen the app starts. */
    /** Opens the cancel screen from the trip's title bar. */
    private static OrderCancelActivity openCancel(OrderGoPickActivity pick) {
        // The title bar's right button starts the cancel screen for a result, so the intent is
        // taken from the for-result queue.
        pick.findViewById(R.id.layout_topright).performClick();
        Intent i = shadowOf(pick).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OrderCancelActivity.class, i).setup().get();
    }

    /**
     * Taps finish on the go-pick screen and builds the detail screen from the intent the app
     * starts for it.
     */
    private OrderDetailActivity finish(OrderGoPickActivity pick) throws Exception {
        pick.findViewById(R.id.btn_order_finish).performClick();
        return Robolectric.buildActivity(OrderDetailActivity.class, awaitStarted(OrderDetailActivity.class))
                .setup().get();
    }

    /**
     * Drains the application's started-activity queue until an intent for the given screen
     * appears. Intents for other screens met on the way are taken off the queue and dropped.
     * Draining stops as soon as a match is found, so later intents stay queued. The one-element
     * array carries the match out of the anonymous class.
     */
    private Intent awaitStarted(final Class<?> screen) throws Exception {
        final Intent[] found = {null};
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() {
                for (Intent i; found[0] == null
                        && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private void awaitTicking(final Callable<Boolean> condition) throws Exception {
        driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Each poll runs 20 ms of the main looper first, so delayed posts and timers move
                // on between checks.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return condition.call();
            }
        });
    }

    /**
     * Polls without ticking the looper until the view with this id shows the expected text.
     */
    private void awaitText(final Activity a, final int id, final String expected) throws Exception {
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads the message view of the latest dialog. Calling this when no dialog was shown fails
        // with a NullPointerException.
        return ((TextView) d.findViewById(R.id.tvMsg)).getText().toString();
    }

    private static String rowStatus(ListView view, int position) {
        // Asks the adapter for a new row with no view to reuse, so the status reflects the
        // adapter's current data.
        return ((TextView) view.getAdapter().getView(position, null, view).findViewById(R.id.order_status))
                .getText().toString();
    }

    /** The Order JSON as the server keeps it. */
    private JsonObject order(String oid) throws Exception {
        // The server wraps the order in an "order" field of its answer.
        return standIn.get("order/info?oid=" + oid).getAsJsonObject("order");
    }
}
