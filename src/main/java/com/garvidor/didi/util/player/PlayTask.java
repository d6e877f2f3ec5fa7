package com.garvidor.didi.util.player;

import android.content.Context;

import java.util.ArrayList;

/**
 * A list of segments played as one unit by DDPlayer, with the listener told about it. DDPlayer
 * gives it its id when it is handed in.
 */
public class PlayTask {

    /**
     * What a task is for; queued tasks play in the order of priority, and in arrival order within
     * one priority. An order's announcement comes first, then high priority messages, navigation,
     * and ordinary messages last.
     */
    public enum TaskType {
        TASK_TYPE_ORDER(3),
        TASK_TYPE_PUSH_MSG_HP(2),
        TASK_TYPE_NAVI(1),
        TASK_TYPE_PUSH_MSG(0);

        final int mPriority;

        private TaskType(int priority) {
            mPriority = priority;
        }
    }

    /** Called on the main thread. */
    public interface PlayStateListener {
        /** The task begins to play. */
        void onPlayStart(int taskId);

        /** The task ended: played to its end, stopped, interrupted or failed. Called once. */
        void onPlayComplete(int taskId);

        /** A recorded voice segment of the task starts (true) or ends (false). */
        void onVoicePlayStateChanged(boolean playing);
    }

    /** A speech back end tells the player that it has finished one segment. */
    public interface SegmentCompleteListener {
        void onSegmentComplete();
    }

    int mId = -1;
    final TaskType mType;
    final ArrayList<PlayData> mDataList;
    PlayStateListener mListener;

    /**
     * The context is not kept (callers may pass a detached fragment's null activity); the
     * player uses the application context.
     */
    public PlayTask(Context context, TaskType type, ArrayList<PlayData> dataList, PlayStateListener listener) {
        mType = type == null ? TaskType.TASK_TYPE_PUSH_MSG : type;
        mDataList = dataList == null ? new ArrayList<PlayData>() : new ArrayList<PlayData>(dataList);
        mListener = listener;
    }
}
