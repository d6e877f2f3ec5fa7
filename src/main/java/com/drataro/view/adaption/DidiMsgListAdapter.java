/*
 * Binds announcement messages to list rows, reusing each row's views through a ViewHolder kept in
 * the row's tag. getView picks the content panel by the announcement's runtime type and syncs the
 * broadcast speaker with the item's playing flag. It then asks AnnounceHelper whether the item is
 * read, to show or hide the unread dot, and writes the title, push time and detail arrow for every
 * row.
 */
package com.drataro.view.adaption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.view.Speaker;
import com.drataro.R;
import com.drataro.database.AnnounceHelper;
import com.drataro.model.BaseAnnounce;
import com.drataro.model.BroadcastAnnounce;
import com.drataro.model.TextAnnounce;

import java.util.List;

/**
 * didi消息{@link DidiMsgListAdapter}
 */

public class DidiMsgListAdapter extends ArrayAdapter<BaseAnnounce> {

	private Logger mLogger = Logger.createLogger(getClass().getSimpleName());

	public DidiMsgListAdapter(Context context, List<BaseAnnounce> objects) {
		// The -1 layout resource is never used for inflation, because getView builds every row
		// from didi_msg_list_item itself.
		super(context, -1, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder  = null;
	    View view =null;
	    // A recycled row already carries its ViewHolder in its tag, so only a fresh row pays for
	    // inflation and findViewById lookups.
	    if (convertView!=null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.didi_msg_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.initViews(view);
            view.setTag(viewHolder);
        }
	    
		BaseAnnounce announce = getItem(position);
		// Each branch sets the visibility of both the text area and the broadcast area, since a
		// recycled row may still show whichever panel its previous item used.
		if (announce instanceof TextAnnounce) {
			viewHolder.mTextContent.setVisibility(View.VISIBLE);
			viewHolder.mLayoutBroadcastAnnounce.setVisibility(View.GONE);
			TextAnnounce textAnnounce = (TextAnnounce) announce;
			viewHolder.mTextContent.setText(textAnnounce.getContent());
		} else if (announce instanceof BroadcastAnnounce) {    
			viewHolder.mTextContent.setVisibility(View.GONE);
			viewHolder.mLayoutBroadcastAnnounce.setVisibility(View.VISIBLE);
			BroadcastAnnounce broadcastAnnounce = (BroadcastAnnounce) announce;
			// The speaker calls are guarded by isSpeaking, so rebinding a row while scrolling only
			// starts or stops the speaker when its state differs from the item's playing flag.
			if (broadcastAnnounce.mIsPlaying) {
				if (!viewHolder.mSpeaker.isSpeaking()) {
				    viewHolder.mSpeaker.startSpeak();
				}
			} else {
				if (viewHolder.mSpeaker.isSpeaking()) {
				    viewHolder.mSpeaker.stopSpeak();
				}
			}
		}
		
		// INVISIBLE rather than GONE keeps the dot's space, so read and unread rows keep the same
		// layout.
		if (AnnounceHelper.getInstance(getContext()).isReaded(announce)) {
			viewHolder.mImgReadFlag.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mImgReadFlag.setVisibility(View.VISIBLE);
		}
		String title = announce.getTitle();
		// An empty title still writes an empty string, so a recycled row never keeps the previous
		// item's title.
		if (!TextUtil.isEmpty(title)) {
			viewHolder.mTitle.setText(title);
		} else {
			viewHolder.mTitle.setText("");
		}
		
		// Push time is in seconds, and the long literal makes the product long, so 1500000000
		// becomes 1500000000000 ms without int overflow before it is formatted as month-day
		// hour:minute.
		String time = TimeUtil.formatTime(announce.getPushTime() * 1000L, "MM-dd HH:mm");
		viewHolder.mPushTime.setText(time);

		// The arrow also uses INVISIBLE, so rows with and without it keep the same width.
		if (announce.isHandleProtalEvent()) {
		    viewHolder.mArrow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mArrow.setVisibility(View.INVISIBLE);
        }
		
		return view;
	}

	private class ViewHolder {
		
		TextView mPushTime;
		TextView mTextContent;
		View mImgReadFlag;
		TextView mTitle;
		View mArrow;

		// 广播公告部分
		View mLayoutBroadcastAnnounce;
		Speaker mSpeaker;
		TextView mVoiceLen;

		public void initViews(View view) {
			mPushTime = (TextView) view.findViewById(R.id.msg_push_time);
			mTextContent = (TextView) view.findViewById(R.id.msg_content);
			mImgReadFlag = view.findViewById(R.id.msg_new_point);
			mTitle = (TextView) view.findViewById(R.id.msg_title);
			mLayoutBroadcastAnnounce = view.findViewById(R.id.layout_broadcast_announce);
			mVoiceLen = (TextView) view.findViewById(R.id.voice_len);
			mSpeaker = (Speaker) view.findViewById(R.id.speaker);
			mArrow = view.findViewById(R.id.arrow_announce);
		}
	}

}
