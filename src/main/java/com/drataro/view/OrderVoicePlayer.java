/*
 * Plays an order's audio when its ViewFlipper is tapped, and animates the flipper while playback
 * runs. For a voice order it plays the locally cached file for that order id if there is one;
 * otherwise it downloads the audio once and plays the bytes it receives. Any other order is spoken
 * from its play text. Taps toggle: when no task id is held a tap starts playback, and when one is
 * held it stops it. mTaskId, mVoiceLoading and the flipper are shared by the click handler, the
 * download listener and the play-state listener, and a tap does nothing while mOrder is null.
 */
package com.drataro.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.drataro.model.Order;
import com.drataro.net.ByteArray;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

import java.io.File;
import java.util.ArrayList;

public class OrderVoicePlayer
{
    private ViewFlipper mViewFlipper;
    private Order mOrder;
    private Context mContext;
    private int mPageNo;
    public static final int PAGE_MAIN_ORDER = 1;
    public static final int PAGE_ORDER_LIST = 2;
    
    /**
     * Field initializers run before this body, so playListener is already set when it is attached.
     * The flipper starts stopped on child 2, the same frame that playback returns to when it
     * completes.
     */
    public OrderVoicePlayer(Context context,Order order,ViewFlipper viewFlipper,int pageNo)
    {
	mContext = context;
	mOrder = order;
	mPageNo = pageNo;
	mViewFlipper = viewFlipper;
	mViewFlipper.setOnClickListener(playListener);
	stopVoiceFlip();
    }

    public void setOrder(Order order)
    {
	mOrder = order;
    }
    
    /**
     * Download callback. The loading flag is cleared on both success and error so that a later tap
     * can retry. A null response or null data plays nothing, and the received bytes are played
     * from memory without any file being written here.
     */
    private ResponseListener<ByteArray> getOrderVoiceListener = new ResponseListener<ByteArray>(false)
    {
	@Override
	public void onReceiveResponse(ByteArray ba)
	{
	    mVoiceLoading = false;
	    if (ba != null && ba.getData() != null)
	    {
		ArrayList<PlayData> arr = new ArrayList<PlayData>();
		PlayData audioData = new PlayData(ba.getData());
		arr.add(audioData);

		PlayTask task = new PlayTask(mContext, PlayTask.TaskType.TASK_TYPE_ORDER, arr, mPlayStateListener);
		// The returned id marks playback as running, so the next tap stops it instead of starting
		// another.
		mTaskId = DDPlayer.getInstance(mContext).manualPlay(task);
	    }
	}

	@Override
	public void onError(int errorNo, String errorMsg)
	{
	    mVoiceLoading = false;
	}
    };

    private PlayTask.PlayStateListener mPlayStateListener = new PlayTask.PlayStateListener()
    {
	@Override
	public void onPlayStart(int tid)
	{
	    mViewFlipper.startFlipping();
	}

	@Override
	public void onPlayComplete(int tid)
	{
	    // This is the only place that resets mTaskId to -1, which lets the next tap start a fresh
	    // playback. It also leaves the flipper on child 2, as at construction.
	    mTaskId = -1;
	    mViewFlipper.stopFlipping();
	    mViewFlipper.setDisplayedChild(2);
	}

	@Override
	public void onVoicePlayStateChanged(boolean isOpen)
	{

	}

    };
    
    /**
     * Sends a request only when no cached file exists for the order id; when one does exist,
     * nothing is sent and the listener is never called.
     */
    private void getVoice(String oid, String url, ResponseListener<ByteArray> listener)
    {
	String voicePath = AppUtils.isExistByOid(oid);
	if (TextUtils.isEmpty(voicePath))
	{
	    WalleRequestManager.doGetVoice(oid, url, listener);
	}
    }
   
    private int mTaskId = -1;
    private boolean mVoiceLoading = false;
    private View.OnClickListener playListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Only PAGE_MAIN_ORDER logs a statistics event, and only for voice orders.
            // PAGE_ORDER_LIST, the page OrderToView passes, logs nothing and goes straight on to
            // playback.
            switch (mPageNo)
            {
                case PAGE_MAIN_ORDER:
                    if (mOrder != null && mOrder.mInput == Order.INPUT_VOICE)
                    {
                        DidiStatistics.onEvent("OrderListen", "VoiceClick");
                    }
                    break;
            }

            if (mOrder != null)
            {
                if (mTaskId < 0)
                {
                    if (mOrder.mInput == Order.INPUT_VOICE)
                    {
                        String voicePath = AppUtils.isExistByOid(mOrder.mOrderId);
                        if (TextUtils.isEmpty(voicePath))
                        {
                            // While a download is pending, mTaskId is still -1. This flag keeps
                            // repeated taps during that time from each sending another request.
                            if (!mVoiceLoading)
                            {
                                mVoiceLoading = true;
                                getVoice(mOrder.mOrderId, mOrder.mAudioUrl, getOrderVoiceListener);
                            }
                        }
                        else
                        {
                            ArrayList<PlayData> arr = new ArrayList<PlayData>();
                            PlayData audioData = new PlayData(new File(voicePath));
                            arr.add(audioData);
                            PlayTask task = new PlayTask(mContext, PlayTask.TaskType.TASK_TYPE_ORDER, arr, mPlayStateListener);
                            mTaskId = DDPlayer.getInstance(mContext).manualPlay(task);
                        }
                    }
                    else
                    {
                        ArrayList<PlayData> arr = new ArrayList<PlayData>();
                        String text;
                        // Text orders speak mPlayText, with mExtraInfo appended after one space
                        // when it is present, e.g. "go" and "now" give "go now".
                        if (TextUtils.isEmpty(mOrder.mExtraInfo))
                        {
                            text = mOrder.mPlayText;
                        }
                        else
                        {
                            text = mOrder.mPlayText + " " + mOrder.mExtraInfo;
                        }
                        PlayData speechData = new PlayData(text);

                        arr.add(speechData);
                        PlayTask task = new PlayTask(mContext, PlayTask.TaskType.TASK_TYPE_ORDER, arr, mPlayStateListener);
                        mTaskId = DDPlayer.getInstance(mContext).manualPlay(task);
                    }
                }
                else
                {
                    // Stopping does not clear mTaskId here; the id stays until onPlayComplete
                    // resets it.
                    DDPlayer.getInstance(mContext).stop(mTaskId);
                }
            }
        }
    };
    
    public void show()
    {
	if (mViewFlipper != null)
	{
	    mViewFlipper.setVisibility(View.VISIBLE);
	}
    }
    
    public void hide()
    {
	if (mViewFlipper != null)
	{
	    mViewFlipper.setVisibility(View.GONE);
	}
    }
    
    public void startFlipping()
    {
	if (mViewFlipper != null)
	{
	    mViewFlipper.startFlipping();
	}
    }
    
    /**
     * Does nothing when no playback task id is held.
     */
    public void stopPlay()
    {
	if (mTaskId >= 0)
	{
	    DDPlayer.getInstance(mContext).stop(mTaskId);
	}
    }
    
    /**
     * Same reset the constructor uses: it stops the animation and shows child 2.
     */
    public void stopVoiceFlip()
    {
	if (mViewFlipper != null)
	{
	    mViewFlipper.stopFlipping();
	    mViewFlipper.setDisplayedChild(2);
	}
    }
}
