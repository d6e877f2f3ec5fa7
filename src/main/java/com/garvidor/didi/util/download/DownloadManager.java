/*
 * Runs downloads one at a time through DownloadService and tracks each one by URL, compared
 * without regard to case. A task is either the single running task, waiting in the ready queue, or
 * sitting in the paused list. addTask, resumeTask and offerTask send "add_task" intents, while
 * stopTask and removeTask send "stop_task" or "del_task". The service replies with local
 * broadcasts on "download_progress_action". The receiver passes these to the listener, takes the
 * finished or stopped task out of the running slot, and then calls offerTask so the oldest ready
 * task starts next. Callers get the single instance from getInStance.
 */
package com.garvidor.didi.util.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.drataro.R;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * @ClassName: DownloadManager
 * @Description: 管理多个文件的下载，维护状态
 * 
 */
public class DownloadManager {

	/**
	 * Tasks waiting for the running slot, in the order they were added; offerTask always takes
	 * index 0, so the queue is first in, first out.
	 */
	private Vector<Status> mReadyTasks = new Vector<Status>();
	/**
	 * Stopped or failed tasks; they leave this list only through resumeTask or removeTask.
	 */
	private Vector<Status> mPausedTasks = new Vector<Status>();
	/**
	 * At most one task is handed to the service at a time; null means no task from this manager is
	 * running.
	 */
	private volatile Status mRunningTask;

	private DownloadListener mListener;

	private static DownloadManager mInstance;
	/**
	 * Set by the constructor and used for every service intent, string lookup and temp-file call
	 * in this class.
	 */
	private static Context mContext;

	/**
	 * Every message type except progress ends the running task and then calls offerTask, so the
	 * queue keeps moving after completion, stop, error or delete.
	 */
	private DownloadService.ProgressReceiver mReceiver = new DownloadService.ProgressReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			if ("download_progress_action".equalsIgnoreCase(act)) {
				// 1: 进度, 2: 完成, 3: 暂停, 4: 错误, 5: 删除
				int msgType = intent.getIntExtra("msg_type", 0);
				if (msgType == DownloadService.VAL_MSG_UPDATE_PROGRESS) {
					if (mListener != null) {
						String downUrl = intent.getStringExtra("down_url");
						long curProgress = intent.getLongExtra("task_progress", 0L);
						long totalProgress = intent.getLongExtra("task_total", 0L);
						mListener.onProgressUpdate(downUrl, totalProgress, curProgress);
					}
				}
				else if (msgType == DownloadService.VAL_MSG_TASK_COMPLETE) {
					if (mListener != null) {
						String downUrl = intent.getStringExtra("down_url");
						mListener.onComplete(downUrl);
					}
					// Completed tasks are not kept in any list, so the same URL can be added again
					// later.
					mRunningTask.mState = DownloadService.DownloadState.DELETE;
					mRunningTask = null;
					// 检查并开启下一个任务
					offerTask();
				}
				else if (msgType == DownloadService.VAL_MSG_TASK_STOP) {
					if (mListener != null) {
						String downUrl = intent.getStringExtra("down_url");
						mListener.onStop(downUrl);
					}
					// A stopped task goes to the end of the paused list, so resumeTask can find it
					// later.
					mRunningTask.mState = DownloadService.DownloadState.STOP;
					mPausedTasks.add(mRunningTask);
					mRunningTask = null;
					// 检查并开启下一个任务
					offerTask();
				}
				else if (msgType == DownloadService.VAL_MSG_TASK_ERR) {
					if (mListener != null) {
						String downUrl = intent.getStringExtra("down_url");
						String errMsg = intent.getStringExtra("err_msg");
						mListener.onError(downUrl, errMsg);
					}
					// An error is handled the same way as a stop, so a failed download can be
					// resumed.
					mRunningTask.mState = DownloadService.DownloadState.STOP;
					mPausedTasks.add(mRunningTask);
					mRunningTask = null;
					// 检查并开启下一个任务
					offerTask();
				}
				else if (msgType == DownloadService.VAL_MSG_TASK_DELETE) {
					if (mListener != null) {
						String downUrl = intent.getStringExtra("down_url");
						mListener.onDelete(downUrl);
					}
					mRunningTask.mState = DownloadService.DownloadState.DELETE;
					mRunningTask = null;
					// 检查并开启下一个任务
					offerTask();
				}
			}
		}
	};

	private DownloadManager(Context c) {
		mContext = c;

		// 注册广播接收器
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter("download_progress_action"));
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; only the context from
	 * the first call is kept, and later arguments are ignored.
	 */
	public synchronized static DownloadManager getInStance(Context c) {
		if (mInstance == null) {
			mInstance = new DownloadManager(c);
		}
		return mInstance;
	}

	public void setDownloadListener(DownloadListener listener) {
		mListener = listener;
	}

	/**
	 * 添加一个下载任务
	 * 
	 * @param downUrl
	 * @param toPath
	 *            下载保存路径
	 * @return string, 提示信息
	 */
	public String addTask(String downUrl, String toPath) {
		// Stays null when the task is accepted; a non-null value is the duplicate message.
		String infoMsg = null;
		// 查重
		if (mRunningTask != null) {
			if (downUrl.equalsIgnoreCase(mRunningTask.mDownParam.getUrl())) {
				infoMsg = mContext.getString(R.string.same_task_exists);
				return infoMsg;
			}
		}
		if (mReadyTasks.isEmpty() == false) {
			for (Status st : mReadyTasks) {
				if (downUrl.equalsIgnoreCase(st.mDownParam.getUrl())) {
					infoMsg = mContext.getString(R.string.same_task_exists);
					return infoMsg;
				}
			}
		}
		if (mPausedTasks.size() > 0) {
			for (Status st : mPausedTasks) {
				if (downUrl.equalsIgnoreCase(st.mDownParam.getUrl())) {
					infoMsg = mContext.getString(R.string.same_task_exists);
					return infoMsg;
				}
			}
		}

		// 查重结束，没有重复的
		Status newTask = new Status();
		newTask.mDownParam = new DownloadParam(downUrl, toPath);
		// Starts at once if the slot is empty; otherwise the task waits at the end of the ready
		// queue.
		if (mRunningTask == null) {
			mRunningTask = newTask;
			mRunningTask.mState = DownloadService.DownloadState.RUNNING;
			// 启动服务
			Intent serviceIntent = new Intent(mContext, DownloadService.class);
			serviceIntent.setAction("add_task");
			serviceIntent.putExtra("down_param", mRunningTask.mDownParam);
			mContext.startService(serviceIntent);
		}
		else {
			mReadyTasks.add(newTask);
		}
		return infoMsg;
	}

	/**
	 * 停止正在运行的DownloadTask<br>
	 * 若指定的Task在等待队列中，则把它移到mPausedTasks列表结尾
	 * 
	 * @param downUrl
	 */
	public void stopTask(String downUrl) {
		if (mRunningTask != null) {
			// The running task is not moved here; it reaches the paused list only when the service
			// broadcasts the stop message.
			if (downUrl.equalsIgnoreCase(mRunningTask.mDownParam.getUrl())) {
				Intent serviceIntent = new Intent(mContext, DownloadService.class);
				serviceIntent.setAction("stop_task");
				serviceIntent.putExtra("down_param", mRunningTask.mDownParam);
				mContext.startService(serviceIntent);
			}
			else if (mReadyTasks.isEmpty() == false) {
				Iterator<Status> it = mReadyTasks.iterator();
				while (it.hasNext()) {
					Status st = it.next();
					if (downUrl.equalsIgnoreCase(st.mDownParam.getUrl())) {
						it.remove();
						st.mState = DownloadService.DownloadState.STOP;
						mPausedTasks.add(st);
						break;
					}
				}
			}
		}
	}

	/**
	 * 恢复暂停的Task
	 * 
	 * @param downUrl
	 */
	public void resumeTask(String downUrl) {
		if (mPausedTasks.isEmpty() == false) {
			Iterator<Status> it = mPausedTasks.iterator();
			while (it.hasNext()) {
				Status st = it.next();
				if (downUrl.equalsIgnoreCase(st.mDownParam.getUrl())) {
					it.remove();
					// A resumed task runs at once if the slot is free; otherwise it joins the end
					// of the ready queue marked IDLE.
					if (mRunningTask == null) {
						mRunningTask = st;
						mRunningTask.mState = DownloadService.DownloadState.RUNNING;
						// 启动服务
						Intent serviceIntent = new Intent(mContext, DownloadService.class);
						serviceIntent.setAction("add_task");
						serviceIntent.putExtra("down_param", mRunningTask.mDownParam);
						mContext.startService(serviceIntent);
					}
					else {
						st.mState = DownloadService.DownloadState.IDLE;
						mReadyTasks.add(st);
					}
					break;
				}
			}
		}
	}

	/**
	 * 删除一个下载任务，连同本地文件
	 * 
	 * @param downUrl
	 */
	public void removeTask(String downUrl) {
		if (mRunningTask != null) {
			// For the running task, the deletion is left to the service, and the state is cleared
			// when the delete broadcast arrives.
			if (downUrl.equalsIgnoreCase(mRunningTask.mDownParam.getUrl())) {
				// 启动服务
				Intent serviceIntent = new Intent(mContext, DownloadService.class);
				serviceIntent.setAction("del_task");
				serviceIntent.putExtra("down_param", mRunningTask.mDownParam);
				mContext.startService(serviceIntent);
				return;
			}
		}
		if (mReadyTasks.isEmpty() == false) {
			Iterator<Status> it = mReadyTasks.iterator();
			while (it.hasNext()) {
				Status st = it.next();
				if (downUrl.equalsIgnoreCase(st.mDownParam.getUrl())) {
					it.remove();
					// A queued or paused task has no live download, so its partial file is found
					// through DownloadService by URL, deleted, and its stored path removed.
					String tempFile = DownloadService.getTempFilePath(mContext, st.mDownParam.getUrl());
					if (!TextUtils.isEmpty(tempFile)) {
						new File(tempFile).delete();
						DownloadService.removeTempFilePath(mContext, downUrl);
					}
					return;
				}
			}
		}
		if (mPausedTasks.isEmpty() == false) {
			Iterator<Status> it = mPausedTasks.iterator();
			while (it.hasNext()) {
				Status st = it.next();
				if (downUrl.equalsIgnoreCase(st.mDownParam.getUrl())) {
					it.remove();
					String tempFile = DownloadService.getTempFilePath(mContext, st.mDownParam.getUrl());
					if (!TextUtils.isEmpty(tempFile)) {
						new File(tempFile).delete();
						DownloadService.removeTempFilePath(mContext, downUrl);
					}
					break;
				}
			}
		}
	}

	/**
	 * Searches the running task, then the ready queue, then the paused list, and returns the first
	 * match or null.
	 */
	public Status getDownloadStatus(String downUrl) {
		Status st = null;
		if (mRunningTask != null && downUrl.equalsIgnoreCase(mRunningTask.mDownParam.getUrl())) {
			st = mRunningTask;
			return st;
		}
		if (!mReadyTasks.isEmpty()) {
			for (Status info : mReadyTasks) {
				if (downUrl.equalsIgnoreCase(info.mDownParam.getUrl())) {
					st = info;
					return st;
				}
			}
		}
		if (!mPausedTasks.isEmpty()) {
			for (Status info : mPausedTasks) {
				if (downUrl.equalsIgnoreCase(info.mDownParam.getUrl())) {
					st = info;
					return st;
				}
			}
		}
		return st;
	}

	/**
	 * 检查并开启下一个任务
	 */
	private void offerTask() {
		// Does nothing while a task runs or the queue is empty. For example, with ready [A, B]
		// after a completion, A starts and ready becomes [B].
		if (mRunningTask == null) {
			if (mReadyTasks.isEmpty() == false) {
				mRunningTask = mReadyTasks.remove(0);
				mRunningTask.mState = DownloadService.DownloadState.RUNNING;
				// 启动服务
				Intent serviceIntent = new Intent(mContext, DownloadService.class);
				serviceIntent.setAction("add_task");
				serviceIntent.putExtra("down_param", mRunningTask.mDownParam);
				mContext.startService(serviceIntent);
			}
		}
	}

	public interface DownloadListener {

		/**
		 * Task progress active callback method.
		 * 
		 * @param downUrl
		 *            关联 task
		 * @param totalSize
		 *            下载文件总长
		 * @param curSize
		 *            已经下载长度
		 */
		void onProgressUpdate(String downUrl, long totalSize, long curSize);

		/**
		 * 下载被暂停时回调此方法
		 * 
		 * @param downUrl
		 *            关联 task
		 */
		void onStop(String downUrl);

		/**
		 * 下载完成后回调此方法
		 * 
		 * @param downUrl
		 *            关联 task
		 */
		void onComplete(String downUrl);

		/**
		 * 下载错误之后回调此方法
		 * 
		 * @param downUrl
		 *            关联 task
		 * @param err
		 *            错误信息
		 */
		void onError(String downUrl, String err);

		/**
		 * 下载任务被删除时回调此方法
		 * 
		 * @param downUrl
		 *            关联 task
		 */
		void onDelete(String downUrl);
	}
}
