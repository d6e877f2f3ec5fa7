package com.garvidor.didi.util.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays voice tasks one at a time: text through DDTtsPlayer, raw sounds and recorded audio
 * through MediaPlayer. play() queues a task by priority; manualPlay() plays it at once,
 * ending the task that is playing. Every call may come from any thread: it is carried out in
 * order on the main thread, where all listener callbacks are made too, so a caller always has
 * the returned id before the first callback.
 */
public class DDPlayer {

    private static DDPlayer sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger mNextId = new AtomicInteger(1);

    // Main thread only from here on
    private final LinkedList<PlayTask> mQueue = new LinkedList<PlayTask>();
    private PlayTask mCurrent;
    private int mSegment;
    /** Bumped for every segment started or ended, so a late completion of an old one is ignored. */
    private int mToken;
    private boolean mVoicePlaying;
    private MediaPlayer mMediaPlayer;
    private File mTempFile;

    private DDPlayer(Context context) {
        mContext = context != null ? context.getApplicationContext() : BaseApplication.getAppContext();
    }

    public static synchronized DDPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DDPlayer(context);
        }
        return sInstance;
    }

    /** Queues the task behind those of the same or a higher priority. Returns its id (> 0). */
    public int play(final PlayTask task) {
        if (task == null) {
            return -1;
        }
        task.mId = mNextId.getAndIncrement();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (i < mQueue.size() && mQueue.get(i).mType.mPriority >= task.mType.mPriority) {
                    i++;
                }
                mQueue.add(i, task);
                startNext();
            }
        });
        return task.mId;
    }

    /** Plays the task now: the playing task ends (it is not resumed); queued ones wait. */
    public int manualPlay(final PlayTask task) {
        if (task == null) {
            return -1;
        }
        task.mId = mNextId.getAndIncrement();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mQueue.addFirst(task);
                if (mCurrent != null) {
                    finishCurrent();
                } else {
                    startNext();
                }
            }
        });
        return task.mId;
    }

    /** Ends the task, whether playing or queued; its listener gets onPlayComplete. */
    public void stop(final int taskId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrent != null && mCurrent.mId == taskId) {
                    finishCurrent();
                    return;
                }
                for (Iterator<PlayTask> it = mQueue.iterator(); it.hasNext(); ) {
                    PlayTask task = it.next();
                    if (task.mId == taskId) {
                        it.remove();
                        notifyComplete(task);
                        return;
                    }
                }
            }
        });
    }

    /** Ends the playing task and drops every queued one, telling each listener. */
    public void stopAll() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PlayTask> dropped = new ArrayList<PlayTask>(mQueue);
                mQueue.clear();
                if (mCurrent != null) {
                    finishCurrent();
                }
                for (PlayTask task : dropped) {
                    notifyComplete(task);
                }
            }
        });
    }

    /**
     * Adds late content to a task that is playing or queued: the play text, the tip text and the
     * recorded voice of data (those that are set), after its present segments. A non-null
     * listener replaces the task's listener. A null data (the content could not be had), or a
     * task that has ended, changes nothing.
     */
    public void updateTask(final int taskId, final OrderUpdateData data, Context context,
            final PlayTask.PlayStateListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayTask task = null;
                if (mCurrent != null && mCurrent.mId == taskId) {
                    task = mCurrent;
                } else {
                    for (PlayTask queued : mQueue) {
                        if (queued.mId == taskId) {
                            task = queued;
                            break;
                        }
                    }
                }
                if (task == null) {
                    return;
                }
                if (listener != null) {
                    task.mListener = listener;
                }
                if (data != null) {
                    if (data.mPlayText != null) {
                        task.mDataList.add(data.mPlayText);
                    }
                    if (data.mTipText != null) {
                        task.mDataList.add(data.mTipText);
                    }
                    if (data.mVoiceData != null) {
                        task.mDataList.add(new PlayData(data.mVoiceData));
                    }
                }
            }
        });
    }

    private void startNext() {
        if (mCurrent != null || mQueue.isEmpty()) {
            return;
        }
        mCurrent = mQueue.removeFirst();
        mSegment = -1;
        if (mCurrent.mListener != null) {
            mCurrent.mListener.onPlayStart(mCurrent.mId);
        }
        playNextSegment();
    }

    /** Starts the next playable segment of the current task, or ends the task after its last. */
    private void playNextSegment() {
        PlayTask task = mCurrent;
        while (task != null && mCurrent == task) {
            mSegment++;
            if (mSegment >= task.mDataList.size()) {
                finishCurrent();
                return;
            }
            PlayData data = task.mDataList.get(mSegment);
            final int token = ++mToken;
            if (data == null) {
                continue;
            }
            if (data.mText != null) {
                if (TextUtils.isEmpty(data.mText)) {
                    continue;
                }
                DDTtsPlayer.getInstance(mContext).play(data.mText, new PlayTask.SegmentCompleteListener() {
                    @Override
                    public void onSegmentComplete() {
                        postSegmentDone(token);
                    }
                }, task.mId);
                return;
            }
            if (startMedia(data, token)) {
                if (data.isVoice()) {
                    mVoicePlaying = true;
                    if (task.mListener != null) {
                        task.mListener.onVoicePlayStateChanged(true);
                    }
                }
                return;
            }
        }
    }

    private void postSegmentDone(final int token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token != mToken || mCurrent == null) {
                    return;
                }
                releaseMedia();
                endVoice(mCurrent);
                playNextSegment();
            }
        });
    }

    /** Plays a raw sound, audio bytes or an audio file; false if it cannot be played. */
    private boolean startMedia(PlayData data, final int token) {
        MediaPlayer mp = null;
        try {
            if (data.mRawId != 0) {
                mp = MediaPlayer.create(mContext, data.mRawId);
                if (mp == null) {
                    return false;
                }
            } else {
                String path;
                if (data.mFile != null) {
                    path = data.mFile.getAbsolutePath();
                } else if (data.mAudio != null && data.mAudio.length > 0) {
                    mTempFile = new File(mContext.getCacheDir(), "ddplayer_audio.tmp");
                    FileOutputStream out = new FileOutputStream(mTempFile);
                    try {
                        out.write(data.mAudio);
                    } finally {
                        out.close();
                    }
                    path = mTempFile.getAbsolutePath();
                } else {
                    return false;
                }
                mp = new MediaPlayer();
                mp.setDataSource(path);
                mp.prepare();
            }
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    postSegmentDone(token);
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    postSegmentDone(token);
                    return true;
                }
            });
            mMediaPlayer = mp;
            mp.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mp != null) {
                mp.release();
            }
            mMediaPlayer = null;
            deleteTempFile();
            return false;
        }
    }

    private void finishCurrent() {
        PlayTask task = mCurrent;
        mCurrent = null;
        mToken++;
        releaseMedia();
        DDTtsPlayer.getInstance(mContext).stop(task.mId);
        endVoice(task);
        notifyComplete(task);
        startNext();
    }

    private void endVoice(PlayTask task) {
        if (mVoicePlaying) {
            mVoicePlaying = false;
            if (task.mListener != null) {
                task.mListener.onVoicePlayStateChanged(false);
            }
        }
    }

    private void notifyComplete(PlayTask task) {
        if (task.mListener != null) {
            task.mListener.onPlayComplete(task.mId);
        }
    }

    private void releaseMedia() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                // not started or already stopped
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        deleteTempFile();
    }

    private void deleteTempFile() {
        if (mTempFile != null) {
            mTempFile.delete();
            mTempFile = null;
        }
    }
}
