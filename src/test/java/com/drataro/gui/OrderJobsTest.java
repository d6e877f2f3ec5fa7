/*
 * Checks how orders created through the StandIn server's HTTP API reach driver One's order card,
 * and what the app sends back when the card times out, is grabbed, dismissed or invalidated. Two
 * tests at the end check single views without the server. Each server test starts on duty through
 * OnlineDriver.onDuty and ends in stopOrders. Orders are made with create, and nextCard builds the
 * card from the started intent, or hands the intent to the card still open through the card field.
 * Waits go through awaitTicking, which also moves the main looper's clock forward so countdowns,
 * polls and sounds make progress.
 */
package com.drataro.gui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.manager.OrderManager;
import com.drataro.model.OrderAnnounce;
import com.drataro.receiver.MediaButtonReceiver;
import com.drataro.standin.PushGateway;
import com.drataro.view.dialog.AuctionGrabbedOrderLoadingDialog;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType;
import com.garvidor.didi.protobuf.DiDiDispatchProtobuf.DriverOrderGetReq;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import com.drataro.model.Order;
import com.drataro.model.StriveOrderResult;
import com.drataro.model.TendererInfo;
import com.drataro.view.OrderFromView;
import com.drataro.view.order.OrderStrivedDetailView;

import static com.drataro.gui.MainScreenJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders the passenger side of the stand-in creates reach driver One, online on the main
 * screen: the order card, grabbing (won, taken by another, waiting), dismissing, the order voice, the
 * reservation reminders and the passenger push relation.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The phone every create call expects among the order's recipients.
     */
    private static final String ONE = OnlineDriver.PHONE;
    /**
     * A second driver, used only to strive for or settle orders through the server.
     */
    private static final String OTHER = "13900000009";

    @Rule
    public StandIn standIn = new StandIn();

    private OnlineDriver driver;
    /**
     * Null until the first nextCard; afterwards holds the card's controller and is reused while
     * its activity is not finishing.
     */
    private ActivityController<OrderComming> card;

    @Before
    public void goOnline() throws Exception {
        driver = new OnlineDriver(standIn);
        // onDuty clears order statics and waits until the server records car_status 2 for this
        // driver.
        driver.onDuty();
    }

    @After
    public void goOffline() {
        // JUnit runs this after failing tests too.
        driver.stopOrders();
    }

    @Test
    public void anOrderShowsOnTheCardCountsDownAndTimesOutTellingTheGateway() throws Exception {
        // With disable_time=1 the countdown starts at 1 (checked below); the card then shows the
        // grab button and, left untouched, finishes by itself.
        String oid = create("start_name=Central+Station&start_address=North+gate&dest_name=Airport"
                + "&dest_address=Terminal+2&base_cost=35&up_cost=5&distance=1.2&disable_time=1&t_wait=1");
        final OrderComming c = nextCard();

        assertEquals("Central Station", text(c, R.id.txt_name_from));
        assertEquals("North gate", text(c, R.id.txt_address_from));
        assertEquals("Airport", text(c, R.id.txt_name_to));
        // The fee strings are format resources filled with the form's base_cost and up_cost.
        assertEquals(c.getString(R.string.order_base_fee, "35"), text(c, R.id.main_order_fragment_order_fee));
        assertEquals(c.getString(R.string.order_float_fee, "5"), text(c, R.id.main_order_fragment_order_float_fee));
        assertEquals("1", ((TextView) ((ViewGroup) c.findViewById(R.id.btn_count_down)).getChildAt(0)).getText().toString());
        awaitTicking(shown(c, R.id.btn_grab));
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });

        // A card that timed out reports cancel_order 0, while the close button and back report 1
        // in the dismiss test.
        DriverOrderGetReq.LastStatus last = getOrderSent(oid).getLastStatus();
        assertEquals(0, last.getCancelOrder());
    }

    @Test
    public void grabbingOpensTheGoPickScreenAndLaterStrivesFail() throws Exception {
        String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20&disable_time=0");
        OrderComming c = nextCard();
        grab(c);

        // params_oid in the go-pick intent names the grabbed order.
        assertEquals(oid, awaitStarted(OrderGoPickActivity.class).getStringExtra("params_oid"));
        assertTrue(c.isFinishing());
        JsonObject info = standIn.get("order/info?oid=" + oid);
        assertEquals(ONE, info.get("driver").getAsString());
        // After the grab the server's record names One as driver, with order state 2.
        assertEquals(2, info.getAsJsonObject("order").get("state").getAsInt());
        // A strive by OTHER after One has won must be refused; the test pins the errno 2998 the
        // server returns for it.
        assertEquals(2998, standIn.post("order/strive", "oid=" + oid + "&phone=" + OTHER).get("errno").getAsInt());
    }

    @Test
    public void anOrderTakenByAnotherDriverOrCancelledShowsSoAndCloses() throws Exception {
        String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20&disable_time=0");
        final OrderComming c = nextCard();
        // The server accepts OTHER's strive and pushes the change to One; nextCard then hands that
        // push to the open card.
        assertEquals(0, standIn.post("order/strive", "oid=" + oid + "&phone=" + OTHER).get("errno").getAsInt());
        nextCard();
        awaitTicking(shown(c, R.id.layout_order_invalid));
        assertEquals(c.getString(R.string.main_order_order_grabed), text(c, R.id.txt_order_grabed));
        // Once the order is invalid the grab button stays disabled.
        assertFalse(c.findViewById(R.id.btn_grab).isEnabled());
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });

        // The first card has finished, so nextCard builds a new controller for this order.
        oid = create("start_name=Park&dest_name=Zoo&base_cost=9&disable_time=0");
        final OrderComming c2 = nextCard();
        // The cancel reason travels with the push and appears where the taken case shows a driver.
        assertEquals(0, standIn.post("order/cancel", "oid=" + oid + "&reason=Plans+changed").get("errno").getAsInt());
        nextCard();
        awaitTicking(shown(c2, R.id.layout_order_invalid));
        assertEquals(c2.getString(R.string.main_order_order_canceled), text(c2, R.id.txt_order_grabed));
        assertEquals("Plans changed", text(c2, R.id.txt_driver_company));
    }

    @Test
    public void aStriveTheServerTurnsDownShowsWhy() throws Exception {
        String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20&disable_time=0");
        OrderComming c = nextCard();
        // Another driver takes it while the push link is down, so only the strive answer tells.
        assertEquals(0, standIn.post("disconnect", "phone=" + ONE).get("errno").getAsInt());
        assertEquals(0, standIn.post("order/strive", "oid=" + oid + "&phone=" + OTHER).get("errno").getAsInt());
        // Without the push, the grab's HTTP answer carries the refusal: its message and the
        // winning driver's phone fill the invalid layout.
        grab(c);

        awaitTicking(shown(c, R.id.layout_order_invalid));
        assertEquals("Taken by another driver", text(c, R.id.txt_order_grabed));
        assertEquals(OTHER, text(c, R.id.txt_driver_company));
        assertFalse(c.findViewById(R.id.btn_grab).isEnabled());
        // the order's text, then the refusal's reason, are spoken
        assertEquals(Arrays.asList("mall,-,harbour", "taken,by,another,driver"), spoken());
    }

    /** What the host's text-to-speech was given, in order. */
    private static List<String> spoken() {
        // Entries come back lower case with words joined by commas, as the expected lists show.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    @Test
    public void aWaitingStriveShowsTheCountdownAndSettlesByPolling() throws Exception {
        // wait=1 is short enough for the app's striveResult poll to settle the strive inside the
        // wait; the next test uses wait=60, so the passenger side has to settle it.
        String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20&disable_time=0&wait=1");
        grab(nextCard());
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() {
                // auctionDialog is called twice because it returns null until the dialog has been
                // shown.
                return auctionDialog() != null && auctionDialog().isShowing();
            }
        });

        // Nobody else bid, so no push came: the striveResult poll after the wait settled it.
        assertEquals(oid, awaitStarted(OrderGoPickActivity.class).getStringExtra("params_oid"));
        assertEquals(ONE, standIn.get("order/info?oid=" + oid).get("driver").getAsString());
        // By the time the go-pick screen has started, the countdown dialog is no longer showing.
        assertFalse(auctionDialog().isShowing());
    }

    @Test
    public void aWaitingStriveSettledByThePassengerSideEndsByPush() throws Exception {
        String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20&disable_time=0&wait=60");
        grab(nextCard());
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() {
                return auctionDialog() != null && auctionDialog().isShowing();
            }
        });
        // order/settle answers with the winner; its push reaches the app as another card intent,
        // which nextCard delivers to the open card.
        assertEquals(ONE, standIn.post("order/settle", "oid=" + oid).get("driver").getAsString());
        nextCard();
        assertEquals(oid, awaitStarted(OrderGoPickActivity.class).getStringExtra("params_oid"));
    }

    @Test
    public void theHeadsetKeyGrabsTheShownOrder() throws Exception {
        String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20&disable_time=0");
        OrderComming c = nextCard();
        // The key is sent only once the grab phase is shown.
        awaitTicking(shown(c, R.id.btn_grab));

        // As AudioManager hands it to the receiver MainActivity registered.
        Application app = RuntimeEnvironment.getApplication();
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        // The go-pick start that follows proves the key press grabbed the order on the card.
        app.sendOrderedBroadcast(key, null);
        assertEquals(oid, awaitStarted(OrderGoPickActivity.class).getStringExtra("params_oid"));
    }

    @Test
    public void aGrabRefusedForMockLocationsLeavesTheGrabButtonUsable() throws Exception {
        String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20&disable_time=0");
        OrderComming c = nextCard();
        View button = c.findViewById(R.id.btn_grab);
        awaitTicking(shown(c, R.id.btn_grab));
        // With mock locations allowed the tap is refused with a toast and the button stays
        // enabled; after setting it back to 0 the same button grabs.
        Settings.Secure.putInt(c.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 1);
        button.performClick();
        assertEquals(c.getString(R.string.tips_close_mocklocations), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());

        Settings.Secure.putInt(c.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
        button.performClick();
        assertEquals(oid, awaitStarted(OrderGoPickActivity.class).getStringExtra("params_oid"));
    }

    @Test
    public void theCloseButtonAndBackDismissTheCardAndTellTheGateway() throws Exception {
        String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20");
        OrderComming c = nextCard();
        c.findViewById(R.id.main_order_fragment_layout_close).performClick();
        assertTrue(c.isFinishing());
        // cancel_order 1 marks a dismissal, against the 0 a timeout reports.
        assertEquals(1, getOrderSent(oid).getLastStatus().getCancelOrder());

        oid = create("start_name=Park&dest_name=Zoo&base_cost=9");
        c = nextCard();
        c.onBackPressed();
        assertTrue(c.isFinishing());
        assertEquals(1, getOrderSent(oid).getLastStatus().getCancelOrder());
    }

    @Test
    public void anAssignedOrderCannotBeDismissed() throws Exception {
        // order_sendtype=1 makes an assigned order: no close control, the grab label reads
        // receive, and back leaves the card open.
        create("start_name=Mall&dest_name=Harbour&base_cost=20&order_sendtype=1");
        OrderComming c = nextCard();
        assertFalse(c.findViewById(R.id.main_order_fragment_layout_close).isShown());
        assertEquals(c.getString(R.string.main_control_panel_receive), text(c, R.id.txt_grab));
        c.onBackPressed();
        assertFalse(c.isFinishing());
    }

    @Test
    public void aVoiceOrdersRecordingIsFetchedAndPlayed() throws Exception {
        // Every sound plays for a second (of the looper's clock).
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // The bytes are Base64 and then URL encoded for the form; after the fetch the order model
        // must hold the same bytes.
        byte[] voice = "recorded destination".getBytes(StandardCharsets.UTF_8);
        create("start_name=Park&base_cost=9&disable_time=5&voice="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(voice), "UTF-8"));
        OrderComming c = nextCard();
        assertTrue(c.findViewById(R.id.rl_destination_voice_play).isShown());
        assertFalse(c.findViewById(R.id.txt_name_to).isShown());

        final ViewFlipper flipper = (ViewFlipper) c.findViewById(R.id.viewflipper_destination_voice_play);
        // The test waits for the flipper to run rather than for the sound itself.
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() {
                return flipper.isFlipping();
            }
        });
        assertArrayEquals(voice, OrderManager.getInstance().getOrderModel().getVoiceData());
    }

    @Test
    public void grabbingABookedOrderSetsItsRemindersWhichAnnounceIt() throws Exception {
        // Start time in Unix seconds two hours ahead, now / 1000 + 7200, so both the one-hour and
        // the half-hour reminders lie in the future.
        long start = System.currentTimeMillis() / 1000 + 2 * 3600;
        String oid = create("start_name=Hotel&dest_name=Station&base_cost=50&disable_time=0&order_timetype=1"
                + "&play_txt=Hotel+to+Station&start_time=" + start);
        grab(nextCard());
        awaitStarted(OrderGoPickActivity.class);

        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> reminders = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms whose saved intent action contains _notice. count as reminders; other
            // scheduled alarms are skipped.
            if (shadowOf(alarm.operation).getSavedIntent().getAction().contains("_notice.")) {
                reminders.add(alarm);
            }
        }
        assertEquals(2, reminders.size());
        final List<String> announced = new ArrayList<String>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("msg_extra_order") != null) {
                    // The extra is parsed by OrderAnnounce to get the order id.
                    announced.add(new OrderAnnounce(intent.getStringExtra("msg_extra_order")).getOrderId());
                }
            }
        }, new IntentFilter("msg_action_announce"));

        for (ShadowAlarmManager.ScheduledAlarm alarm : reminders) {
            // Sending the pending intents directly runs both reminders now instead of hours later.
            alarm.operation.send();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(2, announced.size());
        assertEquals(oid, announced.get(0));
        // Sixty seconds of looper time let the queued speech finish: the order's play_txt first,
        // then the two reminders.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("hotel,to,station", "you,have,a,booked,order,starting,in,one,hour",
                "you,have,a,booked,order,starting,in,half,an,hour"), spoken());
    }

    @Test
    public void grabbingAnInstantOrderBuildsThePassengersPushRelation() throws Exception {
        final String oid = create("start_name=Mall&dest_name=Harbour&base_cost=20&disable_time=0");
        grab(nextCard());
        awaitStarted(OrderGoPickActivity.class);
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The server marks push_relation once the app has built the passenger relation
                // after the grab; the wait polls the order record.
                return standIn.get("order/info?oid=" + oid).get("push_relation").getAsBoolean();
            }
        });
    }

    // ---- the passenger side, the app's screens ----

    /** The passenger side creates an order; returns its id. */
    private String create(String form) throws Exception {
        JsonObject o = standIn.post("order", form);
        // Both asserts carry the whole response as message, so a failure shows the server's
        // answer.
        assertEquals(o.toString(), 0, o.get("errno").getAsInt());
        // If One is not among the recipients, no card would ever come.
        assertTrue(o.toString(), o.getAsJsonArray("sent_to").toString().contains(ONE));
        return o.get("order_id").getAsString();
    }

    /** The order card the app opened for a push: a new one, or the open one (singleTask) given the push. */
    private OrderComming nextCard() throws Exception {
        Intent intent = awaitStarted(OrderComming.class);
        // A new controller is built when there is none or the old card is finishing; otherwise
        // newIntent gives the push to the same activity.
        if (card == null || card.get().isFinishing()) {
            card = Robolectric.buildActivity(OrderComming.class, intent).setup();
        } else {
            card.newIntent(intent);
        }
        return card.get();
    }

    /** Waits for the grab phase and taps the grab button. */
    private void grab(OrderComming c) throws Exception {
        // Tapping waits until the button is both visible and enabled.
        awaitTicking(shown(c, R.id.btn_grab));
        c.findViewById(R.id.btn_grab).performClick();
    }

    /** Waits until the app starts the screen; other screens it starts meanwhile are skipped. */
    private Intent awaitStarted(final Class<?> screen) throws Exception {
        final Intent[] found = {null};
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll drains the queue up to the match, so screens started before it are
                // discarded and screens after it stay queued.
                for (Intent i; found[0] == null
                        && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    if (screen.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The get-order message (0x0801, BinaryMsg type 1) the app sent the gateway about the order. */
    private DriverOrderGetReq getOrderSent(final String oid) throws Exception {
        final DriverOrderGetReq[] found = {null};
        // Every matching message overwrites the slot, so when the app reported the order more than
        // once, the last report is returned.
        awaitTicking(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (PushGateway.Received r : driver.gateway().received(ONE)) {
                    if (r.type == MsgType.kMsgTypeDispatchSvrNoRspReq_VALUE && r.binaryType() == 1) {
                        DriverOrderGetReq req = DriverOrderGetReq.parseFrom(r.binary.getPayload());
                        if (oid.equals(req.getLastStatus().getOid())) {
                            found[0] = req;
                        }
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** As OnlineDriver.await, with the looper's clock running along (countdowns, polls, sounds). */
    private void awaitTicking(final Callable<Boolean> condition) throws Exception {
        driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // 20 ms per poll moves countdowns on in small steps; the outer wait's limit caps
                // the total.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return condition.call();
            }
        });
    }

    /** The grab-wait countdown dialog, once shown (other dialogs, e.g. the GPS prompt, may come later). */
    private static Dialog auctionDialog() {
        // ShadowDialog keeps dialogs after they close, so a dismissed one is still returned;
        // callers check isShowing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AuctionGrabbedOrderLoadingDialog) {
                return d;
            }
        }
        return null;
    }

    private static Callable<Boolean> shown(final OrderComming c, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View v = c.findViewById(id);
                // Both conditions together keep a grab button that is shown but disabled, as after
                // the order turned invalid, from counting.
                return v.isShown() && v.isEnabled();
            }
        };
    }

    @Test
    public void aReusedListRowHidesThePreviousOrdersStartAddress() {
        // Inflated without a parent, as an adapter does for a new row.
        View row = View.inflate(RuntimeEnvironment.application, R.layout.order_list_item, null);
        OrderFromView from = (OrderFromView) row.findViewById(R.id.order_from);
        Order first = new Order();
        first.mFromName = "Mall";
        first.mFromAddr = "North gate";
        from.setOrder(first);
        // The second order has no mFromName, so its address moves into the name line and the
        // address line is hidden.
        Order second = new Order();
        second.mFromAddr = "Harbour road";
        // Calling setOrder again on the same view stands for a recycled row.
        from.setOrder(second);
        assertEquals("Harbour road", ((TextView) from.findViewById(R.id.txt_order_from)).getText().toString());
        assertEquals(View.GONE, from.findViewById(R.id.txt_order_from_addr).getVisibility());
    }

    @Test
    public void theTakenByAnotherDetailShowsBothDistancesWhenTheScoresAreMissing() {
        StriveOrderResult result = new StriveOrderResult();
        // Distances 800 and 1200 are expected back as the detail's two distance texts.
        result.setMyTendererInfo(tenderer("One", 800));
        result.setCompareTendererInfo(tenderer("Other", 1200));
        OrderStrivedDetailView detail = new OrderStrivedDetailView(RuntimeEnvironment.application);
        detail.setStriveOrderResult(result);
        assertEquals("800", ((TextView) detail.findViewById(R.id.txt_order_grabbed_by_others_vs_my_distance)).getText().toString());
        assertEquals("1200", ((TextView) detail.findViewById(R.id.txt_order_grabbed_by_others_vs_his_leng)).getText().toString());
    }

    /**
     * buff is 10 and multi is INVALID_BUFF; the test relies on these to leave the scores missing,
     * so the detail view falls back to distances.
     */
    private static TendererInfo tenderer(String name, int leng) {
        TendererInfo info = new TendererInfo();
        info.setName(name);
        info.setLeng(leng);
        info.setBuff(10);
        info.setMulti(TendererInfo.INVALID_BUFF);
        return info;
    }
}
