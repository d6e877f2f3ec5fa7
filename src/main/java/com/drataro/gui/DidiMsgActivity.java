/*
 * Lists stored announcements and keeps the list current through an updater registered with
 * AnnounceHelper, which is added in onCreate and removed in onDestroy. Tapping a broadcast
 * announcement plays its voice bytes through DDPlayer, while other kinds run their own
 * handlePortalAction. Both kinds are then marked read. mPlayingTask links each player task id to
 * an announcement index, so play callbacks can find the row with findPosition even after the list
 * has been replaced. The title bar offers a clear action only when the list has entries, and that
 * action asks for confirmation before deleting every announcement.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.drataro.R;
import com.drataro.database.AnnounceHelper;
import com.drataro.model.BaseAnnounce;
import com.drataro.model.BroadcastAnnounce;
import com.drataro.view.adaption.DidiMsgListAdapter;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

import java.util.ArrayList;

public class DidiMsgActivity extends RawActivity {

	private ListView mList;

	private View mTxtEmpty;

	/**
	 * The adapter holds this same list instance, so contents are changed in place and followed by
	 * notifyDataSetChanged rather than reassigned.
	 */
	private ArrayList<BaseAnnounce> mData = new ArrayList<BaseAnnounce>();

	/**
	 * Maps a player task id to the index of the announcement it was started from, so the play
	 * callbacks can flag the right row.
	 */
	private SparseIntArray mPlayingTask = new SparseIntArray();

	private DidiMsgListAdapter mAdapter;

	private AnnounceHelper.AnnounceDataUpdater mDataUpdater = new AnnounceHelper.AnnounceDataUpdater() {

		@Override
		public void onDataUpdated(ArrayList<BaseAnnounce> arr) {
			// Replacing the contents in place keeps the adapter's reference valid; the title is
			// then refreshed because the list may have become empty or non-empty.
			mData.clear();
			mData.addAll(arr);
			mAdapter.notifyDataSetChanged();

			updatePageTitle();
		}
	};

	private View.OnClickListener mBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener mClearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new dialog is built for each click; the submit path removes it before deleting.
			final MyDialog mydialog = new MyDialog(DidiMsgActivity.this);

			mydialog.showDialog(getString(R.string.txt_ask_clear_didi_msg),
					null, null, true, DiDiDialog.IconType.INFO, new DialogListener() {

						@Override
						public void submit() {
							mydialog.removeDialog();
							AnnounceHelper.getInstance(DidiMsgActivity.this)
									.deleteAllAnnounces();
						}

						@Override
						public void cancel() {
							mydialog.removeDialog();
						}
					});
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Guards against stale positions, for example a click that arrives after an update has
			// shortened the list.
			if (position < 0 || position >= mData.size()) {
				return;
			}

			BaseAnnounce data = mData.get(position);
			if (data == null) {
				return;
			}

			if (data instanceof BroadcastAnnounce) {
				BroadcastAnnounce broadcastData = (BroadcastAnnounce) data;
				byte[] voiceData = broadcastData.getVoiceData();
				if (voiceData == null) {
					mLogger.d("voice data is null");
					return;
				}
				ArrayList<PlayData> arr = new ArrayList<PlayData>();
				PlayData d = new PlayData(voiceData);
				arr.add(d);
				PlayTask task = new PlayTask(getApplicationContext(),
						PlayTask.TaskType.TASK_TYPE_PUSH_MSG, arr,
						mPlayStateListener);
				// manualPlay returns the id that the player later passes to onPlayStart and
				// onPlayComplete.
				int taskID = DDPlayer.getInstance(getApplicationContext())
						.manualPlay(task);

				// Player callbacks look up the announcement's current position in mData.
				mPlayingTask.append(taskID, data.getIndex());
			} else {
				data.handlePortalAction(DidiMsgActivity.this, false);
			}

			// Both branches mark the announcement as read by its index, not by its list position.
			AnnounceHelper.getInstance(DidiMsgActivity.this).readAnnounce(
					data.getIndex());
			mAdapter.notifyDataSetChanged();
		}

	};

	private PlayTask.PlayStateListener mPlayStateListener = new PlayTask.PlayStateListener() {

		@Override
		public void onVoicePlayStateChanged(boolean isPlaying) {

		}

		@Override
		public void onPlayStart(int taskId) {
			// An unknown task id yields -1, which findPosition passes through, so the callback
			// does nothing. For example, if task 7 maps to announcement 12 and that announcement
			// now sits at position 3, row 3 is flagged as playing.
			int index = findPosition(mPlayingTask.get(taskId, -1));
			if (index >= 0 && index < mData.size()) {
				BaseAnnounce data = mData.get(index);
				if (data instanceof BroadcastAnnounce) {
					((BroadcastAnnounce) data).mIsPlaying = true;
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onPlayComplete(int taskId) {
			int index = findPosition(mPlayingTask.get(taskId, -1));
			if (index >= 0 && index < mData.size()) {
				BaseAnnounce data = mData.get(index);
				if (data instanceof BroadcastAnnounce) {
					((BroadcastAnnounce) data).mIsPlaying = false;
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_didimsg);

		initViews();
		initData();

		AnnounceHelper.getInstance(getApplicationContext()).addAllListener(
				mDataUpdater);

		mAdapter = new DidiMsgListAdapter(getApplicationContext(), mData);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(mItemClickListener);

		int idx = -1;
		// The requested announcement is scrolled into view only if it is still present in the
		// loaded list.
		if (getIntent() != null) {
			// The extra holds an announcement index, not a list position; -1 means none was given.
			idx = findPosition(getIntent().getIntExtra("idx", -1));
		}

		if (idx != -1) {
			mList.setSelection(idx);
		}

		updatePageTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnnounceHelper.getInstance(getApplicationContext()).removeAllListener(
				mDataUpdater);
	}

	private void updatePageTitle() {
		// With an empty list, only a back button and the empty view show; otherwise the title bar
		// also gets the clear action and the empty view is hidden.
		if (null == mData || mData.isEmpty()) {
			mTitleBar.setTitleHasBack(getString(R.string.didi_msg_title),
					mBackListener);
			mTxtEmpty.setVisibility(View.VISIBLE);
		} else {
			mTitleBar.setTitle(R.string.didi_msg_title, R.string.title_back_txt,
					mBackListener, R.string.title_clear_txt, mClearListener);
			mTxtEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear scan from announcement index to list position. For example, with indexes [5, 9, 12],
	 * 12 gives 2, and a missing index or -1 gives -1.
	 */
	private int findPosition(int announceIdx) {
		if (announceIdx == -1) {
			return -1;
		}
		for (int i = 0; i < mData.size(); i++) {
			BaseAnnounce a = mData.get(i);
			if (a != null && a.getIndex() == announceIdx) {
				return i;
			}
		}
		return -1;
	}

	private void initViews() {
		mList = (ListView) findViewById(R.id.list);
		mTxtEmpty = findViewById(R.id.empty_view);
	}

	private void initData() {
		// Initial load, done before the adapter is created so the first draw already has the
		// stored broadcasts.
		AnnounceHelper helper = AnnounceHelper
				.getInstance(getApplicationContext());
		ArrayList<BaseAnnounce> arr = helper.getAllBroadcast();
		mData.addAll(arr);
	}

}
