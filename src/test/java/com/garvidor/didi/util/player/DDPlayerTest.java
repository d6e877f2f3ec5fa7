/*
 * Drives the shared DDPlayer on the main looper and records each listener callback as a string in
 * mLog, so a test can compare the whole order of events against ids built from the task ids that
 * play returns. Speech runs through Robolectric's TextToSpeech shadow, and recorded voice runs
 * through its MediaPlayer shadow. setUp gives the voice file a 60-second duration, so a task
 * playing it keeps the player busy until it is stopped. setUp also clears DDTtsPlayer's static
 * instance before each test.
 */
package com.garvidor.didi.util.player;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDPlayerTest {
    private final List<String> mLog = new ArrayList<String>();
    /**
     * Events are encoded as start or done plus the task id, and voice plus the playing flag, so
     * expected lists can be written with the returned ids.
     */
    private final PlayTask.PlayStateListener mListener = new PlayTask.PlayStateListener() {
        public void onPlayStart(int taskId) {
            mLog.add("start" + taskId);
        }

        public void onPlayComplete(int taskId) {
            mLog.add("done" + taskId);
        }

        public void onVoicePlayStateChanged(boolean playing) {
            mLog.add("voice" + playing);
        }
    };
    private Context mContext;
    private DDPlayer mPlayer;
    private File mVoice;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mPlayer = DDPlayer.getInstance(mContext);
        // its speech engine outlives the test; each test gets its own
        ReflectionHelpers.setStaticField(DDTtsPlayer.class, "sInstance", null);
        // A recorded voice that plays for a minute keeps the player busy
        mVoice = new File(mContext.getCacheDir(), "voice.amr");
        // MediaInfo(60000, 0) gives the file a duration of 60 seconds and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mVoice.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private PlayTask task(PlayTask.TaskType type, PlayData data) {
        return new PlayTask(mContext, type, new ArrayList<PlayData>(Arrays.asList(data)), mListener);
    }

    private List<String> ids(String... events) {
        return Arrays.asList(events);
    }

    @Test
    public void playQueuesByPriorityAndManualPlayInterrupts() {
        int a = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_PUSH_MSG, new PlayData("Turn left")));
        int msg = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_PUSH_MSG, new PlayData("message")));
        int order = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_ORDER, new PlayData("new order")));
        // The three are handed in: a is being spoken, the others wait for its utterance to end
        for (int i = 0; i < 3; i++) {
            // Exactly three main-looper tasks are run, so the first utterance has not yet finished
            // when the spoken text is checked.
            shadowOf(getMainLooper()).runOneTask();
        }
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine is expected to receive the text lower-cased, with a comma between the words.
        assertEquals(ids("turn,left"), tts.getSpokenTextList());
        assertEquals(ids("start" + a), mLog);

        int manual = mPlayer.manualPlay(task(PlayTask.TaskType.TASK_TYPE_PUSH_MSG, new PlayData("manual")));
        // a's speech is stopped; its utterance's own end, due later, must not end a task again
        shadowOf(getMainLooper()).idle();
        // The order task, though queued after msg, plays before it once the queue resumes, so
        // ORDER outranks PUSH_MSG. The manual task runs ahead of both, right after a ends.
        assertEquals(ids("start" + a, "done" + a, "start" + manual, "done" + manual,
                "start" + order, "done" + order, "start" + msg, "done" + msg), mLog);
        assertEquals(ids("turn,left", "manual", "new,order", "message"), tts.getSpokenTextList());
        // This shows that stop was called on the engine when manualPlay interrupted a.
        assertTrue(tts.isStopped());
    }

    @Test
    public void stopEndsOneTaskAndStopAllEndsTheRest() {
        int a = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_NAVI, new PlayData(mVoice)));
        int b = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_NAVI, new PlayData("b")));
        int c = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_NAVI, new PlayData("c")));
        // a is busy with its one-minute file, so b is still waiting; stopping it reports done with
        // no start.
        mPlayer.stop(b);
        shadowOf(getMainLooper()).idle();
        // Playing a recorded file reports voicetrue right after a starts.
        assertEquals(ids("start" + a, "voicetrue", "done" + b), mLog);

        mPlayer.stopAll();
        // Idling past a's 60 seconds shows that stopAll ended it early: voicefalse and done come
        // for a, then c is ended without ever starting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(ids("start" + a, "voicetrue", "done" + b, "voicefalse", "done" + a, "done" + c), mLog);
    }
}
