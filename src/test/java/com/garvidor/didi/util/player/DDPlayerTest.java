package com.garvidor.didi.util.player;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDPlayerTest {
    private final List<String> mLog = new ArrayList<String>();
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
        // A recorded voice that plays for a minute keeps the player busy
        mVoice = new File(mContext.getCacheDir(), "voice.amr");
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
        int a = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_PUSH_MSG, new PlayData(mVoice)));
        int msg = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_PUSH_MSG, new PlayData("message")));
        int order = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_ORDER, new PlayData("new order")));
        shadowOf(getMainLooper()).idle();
        assertEquals(ids("start" + a, "voicetrue"), mLog);

        int manual = mPlayer.manualPlay(task(PlayTask.TaskType.TASK_TYPE_PUSH_MSG, new PlayData("manual")));
        shadowOf(getMainLooper()).idle();
        // The voice's own completion, due later, must not end a task again
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(ids("start" + a, "voicetrue", "voicefalse", "done" + a, "start" + manual, "done" + manual,
                "start" + order, "done" + order, "start" + msg, "done" + msg), mLog);
    }

    @Test
    public void stopEndsOneTaskAndStopAllEndsTheRest() {
        int a = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_NAVI, new PlayData(mVoice)));
        int b = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_NAVI, new PlayData("b")));
        int c = mPlayer.play(task(PlayTask.TaskType.TASK_TYPE_NAVI, new PlayData("c")));
        mPlayer.stop(b);
        shadowOf(getMainLooper()).idle();
        assertEquals(ids("start" + a, "voicetrue", "done" + b), mLog);

        mPlayer.stopAll();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(ids("start" + a, "voicetrue", "done" + b, "voicefalse", "done" + a, "done" + c), mLog);
    }
}
