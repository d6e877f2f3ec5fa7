/*
 * One-shot countdown timer whose expiry is delivered as TickCallback.onTick() on the main looper.
 * A private background thread sleeps on a shared monitor until tick() or retick() stores a
 * duration, waits that long, then posts MSG_TICK to the main-thread handler. tick() only arms the
 * timer when no countdown is running. retick() drops any pending tick, replaces the running
 * countdown and restarts it by interrupting the thread, and a sequence number discards a retick
 * wait that a newer retick has superseded. release() stops the thread permanently.
 */
package com.garvidor.didi.util;

import android.os.Handler;
import android.os.Message;

import com.garvidor.didi.base.BaseApplication;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Timer, can renew timer.
 */
public class LocalTimer {
    private TickThread mThread = new TickThread();
    private static final int MSG_TICK = 0;
    /**
     * Bound to the application's main looper, so onTick() runs on the UI thread whichever thread
     * posts MSG_TICK.
     */
    private Handler mHandler = new Handler(BaseApplication.getAppContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK && mCallback != null) {
                mCallback.onTick();
            }
        }

    };
    private final TickCallback mCallback;

    public LocalTimer(TickCallback cb) {
        mCallback = cb;
        mThread.start();
    }
    /**
     * A zero or negative duration fires at once by posting MSG_TICK directly. A positive one is
     * handed to the thread, which rejects it while a countdown is already running; the boolean
     * result is ignored here.
     */
    public void tick(long t) {
        if (t <= 0) {
            mHandler.sendEmptyMessage(MSG_TICK);
        } else {
            mThread.tick(t);
        }
    }

    /**
     * Removing pending MSG_TICK messages first discards an expiry that was posted but not yet
     * handled, so only the new countdown produces a tick.
     */
    public void retick(long t) {
        // clear
        if (mHandler.hasMessages(MSG_TICK)) {
            mHandler.removeMessages(MSG_TICK);
        }
        // tick again
        mThread.retick(t);
    }

    public void release() {
        mThread.release();
    }

    /**
     * Each flag or duration has its own lock. mSig is the monitor the run loop waits on, and tick
     * and retick change durations while holding it.
     */
    private class TickThread extends Thread {
        private Object mSig = new Object();
        private boolean mStop = false;
        private ReentrantLock mStopLock = new ReentrantLock();
        private long mTick = 0;
        private ReentrantLock mTickLock = new ReentrantLock();
        private boolean mIsCounting = false;
        private ReentrantLock mCountingLock = new ReentrantLock();
        private long mRetick = 0;
        private long mRetickSeq = 0;
        private ReentrantLock mRetickLock = new ReentrantLock();
        public boolean tick(long t) {
            if (t <= 0) {
                return false;
            }
            mCountingLock.lock();
            // Only one countdown runs at a time: a tick that arrives while the thread is counting
            // is rejected, not queued.
            if (mIsCounting) {
                mCountingLock.unlock();
                return false;
            }
            mCountingLock.unlock();

            mStopLock.lock();
            if (mStop) {
                mStopLock.unlock();
                return false;
            }
            mStopLock.unlock();

            synchronized (mSig) {
                mTickLock.lock();
                mTick = t;
                mTickLock.unlock();
                // The notify is issued while holding mSig, and the loop checks mTick under the
                // same monitor before it waits, so it either is already waiting and wakes, or sees
                // mTick > 0 and skips the wait.
                mSig.notify();
            }
            return true;
        }

        public boolean retick(long t) {
            if (t <= 0) {
                return false;
            }

            mStopLock.lock();
            if (mStop) {
                mStopLock.unlock();
                return false;
            }
            mStopLock.unlock();

            synchronized (mSig) {
                mTickLock.lock();
                // Clearing mTick sends the next pass into the retick branch, and bumping
                // mRetickSeq marks any retick wait already in progress as stale. For example,
                // retick(3000) during a 5000 ms tick sets mTick to 0, mRetick to 3000 and the
                // sequence from 0 to 1.
                mTick = 0;
                mTickLock.unlock();

                mRetickLock.lock();
                mRetick = t;
                mRetickSeq++;
                mRetickLock.unlock();
            }

            // The interrupt cuts short whichever wait the thread is in, so the new duration takes
            // effect now rather than after the old wait ends; an interrupted wait posts no tick.
            interrupt();
            return true;
        }

        public void release() {
            mStopLock.lock();
            mStop = true;
            mStopLock.unlock();
            interrupt();
        }
        @Override
        public void run() {
            // Each pass idles until a duration is set, checks for release, counts down with
            // mIsCounting set, then posts MSG_TICK if the wait counted as an expiry.
            while (true) {
                mCountingLock.lock();
                mIsCounting = false;
                mCountingLock.unlock();

                synchronized (mSig) {
                    mRetickLock.lock();
                    if (mRetick <= 0) {
                        mRetickLock.unlock();
                        mTickLock.lock();
                        if (mTick <= 0) {
                            mTickLock.unlock();
                            try {
                                mSig.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mTickLock.unlock();
                        }
                    } else {
                        mRetickLock.unlock();
                    }
                }

                mStopLock.lock();
                if (mStop) {
                    mStopLock.unlock();
                    return;
                }
                mStopLock.unlock();

                mCountingLock.lock();
                mIsCounting = true;
                mCountingLock.unlock();

                boolean tick = false;
                // Do wait here and get this timer stopped after retick.
                synchronized (mSig) {
                    mTickLock.lock();
                    if (mTick > 0) {
                        mTickLock.unlock();
                        try {
                            // Any return from this wait counts as expiry, including an early
                            // notify, while an interrupt leaves tick false. In both cases mTick is
                            // cleared, so the same duration is not reused.
                            mSig.wait(mTick);
                            tick = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            mTickLock.lock();
                            mTick = 0;
                            mTickLock.unlock();
                        }
                    } else {
                        mTickLock.unlock();
                        mRetickLock.lock();
                        if (mRetick > 0) {
                            mRetickLock.unlock();
                            long seq = mRetickSeq;
                            try {
                                mSig.wait(mRetick);
                                // The sequence is read before waiting. If a newer retick ran in
                                // the meantime, it changed mRetickSeq while this wait had released
                                // mSig, so this wait is stale and does not tick. mRetick is then
                                // left set, so the next pass waits the new duration.
                                tick = seq == mRetickSeq;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                if (tick) {
                                    mRetickLock.lock();
                                    mRetick = 0;
                                    mRetickLock.unlock();
                                }
                            }
                        } else {
                            mRetickLock.unlock();
                        }
                    }
                }

                mCountingLock.lock();
                mIsCounting = false;
                mCountingLock.unlock();

                if (tick) {
                    mHandler.sendEmptyMessage(MSG_TICK);
                }

                mStopLock.lock();
                if (mStop) {
                    mStopLock.unlock();
                    return;
                }
                mStopLock.unlock();
            }
        }
    }
    public interface TickCallback {
        public void onTick();
    }
}
