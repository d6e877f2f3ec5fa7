/*
 * Drives one online driver through pushed announcements from start to finish. A broadcast posted
 * to the StandIn is checked in three places: the main screen's status strip, the
 * AnnounceFragment's shown list and the AnnounceHelper store. The message centre is then opened
 * from the strip, and its rows are tapped and cleared. The scenario must run in order, because
 * each step's counts and unread summary build on the posts before it. The small helpers read,
 * awaitText and row serve that scenario. A second test checks row reuse in DidiMsgListAdapter
 * alone, with no server involved.
 */
package com.drataro.gui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.database.AnnounceHelper;
import com.drataro.model.BaseAnnounce;
import com.drataro.model.BroadcastAnnounce;
import com.drataro.view.AnnounceFragment;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType;
import com.garvidor.didi.view.Speaker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import com.drataro.model.TextAnnounce;
import com.drataro.view.adaption.DidiMsgListAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Announcements pushed by the stand-in show on the main screen, are spoken or played, and are kept in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceJobsTest {
    /**
     * Reuses OnlineDriver's phone, so every post addresses the account the driver opened.
     */
    private static final String PHONE = OnlineDriver.PHONE;

    /**
     * A fresh StandIn for each test; posting, polling with await and the driver's gateway all go
     * through it.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Returns the whole stream and closes it even if reading throws; used to compare the voice
     * bytes served at voice_url with the bytes that were stored.
     */
    private static byte[] read(InputStream in) throws Exception {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /**
     * Polls until the view is visible and shows exactly this text; a hidden view with matching
     * text does not pass.
     */
    private static void awaitText(final TextView view, final String text) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Looks up a row by title instead of relying on the adapter's order. It returns the first
     * match, and the test fails with an AssertionError when no row has that title.
     */
    private static int row(ListAdapter adapter, String title) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((BaseAnnounce) adapter.getItem(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void pushedAnnouncementsShowPlayAndStayInTheMessageCentreUntilCleared() throws Exception {
        // Posts are made only after the driver reports online, so each push finds the driver
        // connected.
        final OnlineDriver driver = new OnlineDriver(standIn);
        MainActivity main = driver.openMain();
        driver.awaitOnline();
        final Application app = RuntimeEnvironment.getApplication();
        TextView strip = (TextView) main.findViewById(R.id.txt_pop_msg_status);
        // The fragment at msg_pop_layout holds the shown announcements; its list is read below to
        // watch playback flags.
        AnnounceFragment fragment = (AnnounceFragment) main.getSupportFragmentManager().findFragmentById(R.id.msg_pop_layout);
        // the player hands recorded voice to the media player as this file: a one second sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(app.getCacheDir(), "ddplayer_audio.tmp").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // A spoken text announcement: the strip shows it and it is spoken (marked played)
        assertEquals(0, standIn.post("broadcast", "phone=" + PHONE + "&show_type=1&title=Notice&text=Road+works+on+Elm+Avenue")
                .get("errno").getAsInt());
        // A single announcement shows its own text on the strip.
        awaitText(strip, "Road works on Elm Avenue");
        // Index 0 of the recent announcements is taken as the one just posted; it must already be
        // marked played when its text appears.
        assertTrue(AnnounceHelper.getInstance(app).getRecentAnnounce().get(0).isPlayed());

        // A voice broadcast: its voice file is fetched from the stand-in, kept and played
        String voiceUrl = standIn.post("broadcast", "phone=" + PHONE + "&show_type=2&title=Voice+notice").get("voice_url").getAsString();
        // With a second announcement, the strip switches from message text to its unread summary,
        // and the count 2 follows the number of announcements so far.
        awaitText(strip, "您有2条未读消息！");
        // mData is private, so it is read by reflection. The same list object is polled here and
        // checked again after the looper runs.
        final ArrayList<BaseAnnounce> shown = ReflectionHelpers.getField(fragment, "mData");
        // Passes once any shown announcement is playing, which requires the voice to have been
        // fetched and handed to the media player that was registered above as one second long.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                for (BaseAnnounce a : shown) {
                    if (a.mIsPlaying) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Keeps the last BroadcastAnnounce in getAllBroadcast's order; text announcements leave it
        // unchanged.
        BroadcastAnnounce voice = null;
        for (BaseAnnounce a : AnnounceHelper.getInstance(app).getAllBroadcast()) {
            voice = a instanceof BroadcastAnnounce ? (BroadcastAnnounce) a : voice;
        }
        assertEquals(voiceUrl, voice.getVoiceUrl());
        // The stored bytes must equal those served at the URL, so the voice itself is kept and not
        // only its address.
        assertArrayEquals(read(new URL(voiceUrl).openStream()), voice.getVoiceData());
        // once played, it is no longer marked as playing
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After two seconds of main-looper time, the one-second sound has ended, so no shown item
        // may still be playing; the title names any that is.
        for (BaseAnnounce a : shown) {
            assertFalse(a.getTitle(), a.mIsPlaying);
        }

        // A payment message (type 19); the same order's payment pushed again is dropped
        String pay = "phone=" + PHONE + "&oid=O-7001&show_type=1&portal_type=3&title=Paid&text=The+passenger+paid+23.5";
        // portal_type=3 decides what a tap on this message does later: it opens MyAccountActivity.
        standIn.post("payMsg", pay);
        // The count rises to 3 for the payment.
        awaitText(strip, "您有3条未读消息！");
        // Identical query, same oid O-7001.
        standIn.post("payMsg", pay);
        // Counts the driver's push responses with binary type 19. Two of them show that both
        // pushes arrived and were answered, even though only one is kept.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                int acks = 0;
                for (com.drataro.standin.PushGateway.Received r : driver.gateway().received(PHONE)) {
                    acks += r.type == MsgType.kMsgTypeAppPushMessageRsp_VALUE && r.binaryType() == 19 ? 1 : 0;
                }
                return acks == 2;
            }
        });
        // Drains the main looper so that a store of the duplicate, had one been made, is done
        // before the count.
        ShadowLooper.idleMainLooper();
        // Three stored: the text, the voice and one payment.
        assertEquals(3, AnnounceHelper.getInstance(app).getAllBroadcast().size());

        // Tapping the strip with several messages opens the message centre
        strip.performClick();
        // With several messages, the click starts DidiMsgActivity; its intent is then used to
        // build the activity here.
        Intent centre = shadowOf(main).getNextStartedActivity();
        assertEquals(DidiMsgActivity.class.getName(), centre.getComponent().getClassName());
        DidiMsgActivity msgs = Robolectric.buildActivity(DidiMsgActivity.class, centre).setup().get();
        ListView list = (ListView) msgs.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        int voiceRow = row(adapter, "Voice notice");
        // The voice row is still unread, so its new-message dot shows.
        assertEquals(View.VISIBLE, adapter.getView(voiceRow, null, list).findViewById(R.id.msg_new_point).getVisibility());

        // Tapping the broadcast plays it and marks it read
        list.performItemClick(adapter.getView(voiceRow, null, list), voiceRow, voiceRow);
        // Runs the click's posted work before the row is rebuilt.
        ShadowLooper.idleMainLooper();
        // A fresh getView reflects the state changed by the click.
        View voiceView = adapter.getView(voiceRow, null, list);
        assertEquals(View.INVISIBLE, voiceView.findViewById(R.id.msg_new_point).getVisibility());
        assertTrue(((Speaker) voiceView.findViewById(R.id.speaker)).isSpeaking());

        // Tapping the payment message runs its portal action: the account
        int payRow = row(adapter, "Paid");
        // The payment row's portal action starts the account screen and also marks the row read.
        list.performItemClick(adapter.getView(payRow, null, list), payRow, payRow);
        assertEquals(MyAccountActivity.class.getName(), shadowOf(msgs).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, adapter.getView(payRow, null, list).findViewById(R.id.msg_new_point).getVisibility());

        // Clearing, once confirmed, empties the message centre, but not one already closed
        ListAdapter closed = ((ListView) Robolectric.buildActivity(DidiMsgActivity.class, centre).setup().destroy().get()
                .findViewById(R.id.list)).getAdapter();
        // closed is the adapter of a second centre built from the same intent and already
        // destroyed; after the clear it keeps its three rows, while the live one empties.
        msgs.findViewById(R.id.layout_topright).performClick();
        // Clearing only happens after the confirm button in the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.subbmit_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, adapter.getCount());
        assertEquals(3, closed.getCount());
        assertEquals(View.VISIBLE, msgs.findViewById(R.id.empty_view).getVisibility());
        // Ends what OnlineDriver started for this test.
        driver.stopAll();
    }

    /**
     * Row 1 is given row 0's view to reuse, so the untitled message must clear the title "Fuel
     * price" instead of keeping it.
     */
    @Test
    public void aReusedMessageRowShowsNoTitleForAnUntitledMessage() {
        ArrayList<BaseAnnounce> list = new ArrayList<BaseAnnounce>();
        list.add(new TextAnnounce("{\"title\":\"Fuel price\",\"content\":\"Up 2%\"}"));
        // JSON with content and no title.
        list.add(new TextAnnounce("{\"content\":\"Road closed\"}"));
        DidiMsgListAdapter adapter = new DidiMsgListAdapter(RuntimeEnvironment.application, list);
        ListView parent = new ListView(RuntimeEnvironment.application);
        View row = adapter.getView(0, null, parent);
        assertEquals("Fuel price", ((TextView) row.findViewById(R.id.msg_title)).getText().toString());
        // Passing the old row as convertView makes the adapter reuse it.
        row = adapter.getView(1, row, parent);
        assertEquals("", ((TextView) row.findViewById(R.id.msg_title)).getText().toString());
    }
}
