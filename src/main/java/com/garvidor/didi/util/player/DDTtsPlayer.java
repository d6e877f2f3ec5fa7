/*
 * Speaks text through Android's TextToSpeech as one shared instance, tagging each utterance with
 * its task id so that a per-task listener hears once when that utterance ends or fails. play
 * stores the listener and id, substitutes words and separators, then speaks with QUEUE_FLUSH,
 * which drops whatever was queued. Engine callbacks go through segmentComplete, which fires only
 * for the latest task id. stop(int) halts speech for the current task or for any negative id.
 */
package com.garvidor.didi.util.player;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

public class DDTtsPlayer {

    /**
     * Created on the first getInstance call with that call's Context; a Context passed on a later
     * call is ignored.
     */
    private static DDTtsPlayer sInstance;
    private volatile PlayTask.SegmentCompleteListener mSegmentCompleteListener;
    private Context mContext;
    private TextToSpeech mTts;

    private static final String VOICE_NAME = "xiaoyan";

    /**
     * Starts at -1, so no utterance id matches before the first play.
     */
    private int mTaskId = -1;

    //不允许外部构造，用getInstance()
    private DDTtsPlayer(Context context) {
        mContext = context;
        createPlayer();
    }

    private void createPlayer() {
        mTts = new TextToSpeech(mContext, null);
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                segmentComplete(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                segmentComplete(utteranceId);
            }
        });
    }

    private void stop() {
        mTts.stop();
    }

    /**
     * The utterance of the current task has ended (or could not be spoken): the listener fires once.
     */
    private synchronized void segmentComplete(String utteranceId) {
        // Progress callbacks arrive on the engine's thread. Matching the id ignores late callbacks
        // from an utterance that a newer play flushed, and clearing the listener keeps it to one
        // call.
        if (null != mSegmentCompleteListener && String.valueOf(mTaskId).equals(utteranceId)) {
            mSegmentCompleteListener.onSegmentComplete();
            mSegmentCompleteListener = null;
        }
    }

    /**
     * 获取DDTtsPlayer的实例
     */
    public static synchronized DDTtsPlayer getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new DDTtsPlayer(context);
        }
        return sInstance;
    }


    /**
     * 播放文本
     */
    public synchronized void play(String words, PlayTask.SegmentCompleteListener listener, int taskId) {
        if (null == mContext || TextUtils.isEmpty(words) || taskId < 0) {
            return;
        }

        words = filterWords(words);

        mSegmentCompleteListener = listener;
        mTaskId = taskId;

        // Spoken under the task id; the listener fires when that utterance ends. An engine not yet
        // bound (or none) refuses the words, and the segment ends at once.
        if (TextToSpeech.SUCCESS
                != mTts.speak(words, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(taskId))) {
            segmentComplete(String.valueOf(taskId));
        }
    }

    /**
     * 停止播放
     */
    public synchronized void stop(int taskId) {

        // Reads as (same positive id) or (negative id). With mTaskId 3, stop(3) and stop(-1) stop
        // speech, while stop(2) and stop(0) do not.
        if (taskId > 0 && mTaskId > 0 && taskId == mTaskId || taskId < 0) {
            stop();
        }
    }

    /**
     * 语音包文词语替换处理
     */
    private String filterWords(String words) {
        // Latin letters are lowercased, and the replacements run in order, each on the result of
        // the ones before.
        words = words.toLowerCase();
        words = words.replace("抢单", "抢丹");
        words = words.replace("南角", "南脚");
        words = words.replace("北角", "北脚");
        words = words.replace("望都新地", "望都新第");
        words = words.replace("咯咯哒", "哥哥达");
        words = words.replace("高地", "高第");
        words = words.replace("岸", "暗");
        words = words.replace("地", "第");
        words = words.replace("听单", "听丹");
        words = words.replace("订单", "定丹");
        words = words.replace("顺行", "顺型");
        words = words.replace("|", "");
        // Bars are removed before spaces become commas, so "a b|c" becomes "a,bc".
        words = words.replace(" ", ",");
        words = words.replace("的哥", "滴哥");
        words = words.replace("的姐", "滴姐");
        words = words.replace("的哥的姐", "滴哥滴姐");
        words = words.replace("京藏高速", "京葬高速");
        words = words.replace("得实大厦", "德实大厦");
        return words;
    }
}
