/*
 * Runs one incoming order's life: it queues the order's speech on DDPlayer, counts down a forbid
 * phase and then a grab phase on a one-second LocalTimer, and reports each tick to a
 * TickCountListener. Server results (cancelled, strived, strive result) are stored by the order*
 * methods and applied through destroyOrderDelayed, which succeeds only once mCanGrab is set;
 * otherwise a later tick or playback completion retries them. Every finish goes through onFinish,
 * which marks the model expired so later destroy calls do nothing, notifies and drops the
 * listener, releases the timer and stops playback. While grabOrder has set the grabbing flag,
 * destroyOrderModel does nothing and only grabSuccess can finish the order.
 */
package com.drataro.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.LocalTimer;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.helper.ScreenHelper;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.OrderUpdateData;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.drataro.R;
import com.drataro.config.ServerConfig;
import com.drataro.manager.DiDiProtobufGenerator;
import com.drataro.net.ByteArray;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.handler.UiThreadHandler;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class OrderModel {

    /**
     * Callbacks for the order card: the tick methods get the count before it is decremented,
     * orderInvalid gets the result model (null when sent from onFinish) with isGrab, and the last
     * two do nothing unless overridden.
     */
    public static abstract class TickCountListener {

		public abstract void grabForbidTick(int tickCount);
		public abstract void grabWaitTick(int tickCount);
		public void orderInvalid(BaseModel baseModel, boolean isGrab) {}
		public void voicePlayStatedChanged(boolean playing) {}
	}
	
	private Logger mLogger = Logger.createLogger(this.getClass().getSimpleName());
	
	private static final int VOICE_ORDER_MAX_TIME = 20 * 1000;
	/**
	 * Age in ms after which isExpired reports true even if onFinish never ran.
	 */
	private static final int MAX_ORDER_LIFE = 90 * 1000;
	
	private final LocalTimer mLocalTimer;
	private Order mOrder;
	private ReentrantLock mTickCountListenerLock = new ReentrantLock();
	private TickCountListener mTickCountListener;
	private boolean mDispCanGrab = false;	//上层可以抢单
	/**
	 * Copied from mDispCanGrab after each decrement but before the phase switch, so it turns true
	 * one tick after the grab phase starts.
	 */
	private boolean mCanGrab = false;		//LocalTimer可以抢单
	private volatile boolean mIsGrabing = false;
	private volatile boolean mIsExpired = false;
	private volatile boolean mPlayComplete = false;
	private volatile OrderCancelled mCancelled = null;
	private volatile OrderStrived mStrived = null;
	private volatile StriveOrderResult mStriveOrderResult = null;
	private byte[] mVoiceData = null;
	/**
	 * Stays -1 until DDPlayer.play returns an id; the voice listeners skip their updates while it
	 * is -1.
	 */
	private int mPlayTaskId = -1;

	private int mTickCount = 0;
	private boolean mIsWaitToResume = false;
	private ReentrantLock mWaitLock = new ReentrantLock();

	private boolean mManualDel;
	/**
	 * 该单生成时间
	 */
	private long mStartTime = 0;
	
	/**
	 * Example with forbid time 3 and max grab time 10: ticks report forbid 3, 2, 1; the decrement
	 * to 0 flips the phase and sets the count to 10; ticks then report wait 10 down to 1, a tick
	 * at 0 reports nothing, and the decrement to -1 calls destroyAndGetNewOne.
	 */
	private LocalTimer.TickCallback mTickCallback = new LocalTimer.TickCallback() {

		@Override
		public void onTick() {
			mLogger.d("ordermodel tickCallback tick=" + mTickCount);
			if (mTickCount > 0) {
				mTickCountListenerLock.lock();
				if (mTickCountListener != null) {
					if (!mDispCanGrab) {
						mTickCountListener.grabForbidTick(mTickCount);
					} else {
						mTickCountListener.grabWaitTick(mTickCount);
					}
				}
				mTickCountListenerLock.unlock();
			}
			
			//抢单阶段开始后的第一次tick，若已收到结果则直接延迟销毁
			if (mCanGrab && mTickCount == mOrder.mMaxGrabTime - 1) {
				boolean isAndroidTimeoutValid = false;
				if (mCancelled != null) {
					isAndroidTimeoutValid = destroyOrderDelayed(mCancelled);
				} else if (mStrived != null) {
					isAndroidTimeoutValid = destroyOrderDelayed(mStrived);
				} else if (mStriveOrderResult != null) {
					isAndroidTimeoutValid = destroyOrderDelayed(mStriveOrderResult);
				}
				if (isAndroidTimeoutValid) {
					mLogger.d(">> already got result, return");
					return;
				}
			}
			
			mTickCount--;
			mCanGrab = mDispCanGrab;
			if (mTickCount <= 0 && !mDispCanGrab) {
				mDispCanGrab = true;
				mTickCount = mOrder.mMaxGrabTime;
			}
			// The timer keeps ticking through count 0 and only reaching -1 ends the order, which
			// is also how the delayed destroy ends after destroyOrderDelayed zeroes the count.
			if (mTickCount >= 0) {
				mLocalTimer.tick(1000);
			} else {
				destroyAndGetNewOne();
			}
		}
	};
	
	//播放超时
	private Runnable mTimeout = new Runnable() {

		@Override
		public void run() {
			mWaitLock.lock();
			if (mIsWaitToResume) {
				mIsWaitToResume = false;
				mTickCount = mOrder.mGrabForbidTime;
				mLocalTimer.tick(0);
			}
			mWaitLock.unlock();
		}
	};
	
	private PlayTask.PlayStateListener mPlayStateListener = new PlayTask.PlayStateListener() {
		
		@Override
		public void onPlayStart(int id) {
			mWaitLock.lock();
			mPlayComplete = false;
			mWaitLock.unlock();
		}
		
		@Override
		public void onPlayComplete(int id) {
			mLogger.d("onPlayComplete:" + mOrder.mOrderId);
			UiThreadHandler.removeCallbacks(mTimeout);
			mWaitLock.lock();
			mPlayComplete = true;
			mWaitLock.unlock();
			// A stored server result wins over resuming the countdown; it is retried now that
			// playback is done, cancelled first, then strived, then strive result.
			if (mCancelled != null) {
				onOrderInvalid(mCancelled);
			} else if (mStrived != null) {
				onOrderInvalid(mStrived);
			} else if (mStriveOrderResult != null) {
				onOrderInvalid(mStriveOrderResult);
			} else {
                mWaitLock.lock();
                if (mIsWaitToResume) {
                    mIsWaitToResume = false;
                    mTickCount = mOrder.mGrabForbidTime;
                    mLocalTimer.tick(0);
                }
                mWaitLock.unlock();
			}
		}

		@Override
		public void onVoicePlayStateChanged(boolean playing) {
			mTickCountListenerLock.lock();
			if (mTickCountListener != null) {
				mTickCountListener.voicePlayStatedChanged(playing);
			}
			mTickCountListenerLock.unlock();
		}
	};

	/**
	 * 更新数据
	 */
	private Response.ErrorListener mGetVoiceErrListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// When the recording cannot be fetched, the play task is updated with null data.
			if (mPlayTaskId != -1) {
				Context ctx = BaseApplication.getAppContext();
				DDPlayer.getInstance(ctx).updateTask(mPlayTaskId, null, ctx, null);
			}
		}
	};
	
	private Response.Listener<ByteArray> mGetVoiceListener = new Response.Listener<ByteArray>() {

		@Override
		public void onResponse(ByteArray response) {
			if (response == null || response.getData() == null) {
				return;
			}
			// The bytes are kept for getVoiceData and also handed to the running play task.
			if (mPlayTaskId != -1) {
			    mVoiceData = response.getData();
				Context ctx = BaseApplication.getAppContext();
				OrderUpdateData data = new OrderUpdateData();
				data.mVoiceData = response.getData();
				DDPlayer.getInstance(ctx).updateTask(mPlayTaskId, data, ctx, null);
			}
		}
	};

	
	public OrderModel(Order order, TickCountListener tickCountListener) {
		mOrder = order;
		mLocalTimer = new LocalTimer(mTickCallback);
		mTickCountListenerLock.lock();
		mTickCountListener = tickCountListener;
		mTickCountListenerLock.unlock();
		mIsExpired = false;
		mDispCanGrab = false;
		mCanGrab = false;
	}
	
	public void startTickCount() {
		if (mOrder != null) {
			XJLog.log2sd("OrderModel startTickCount()"+mOrder.mOrderId);
			mLogger.d("startTickCount:" + mOrder.mOrderId);
			// Starts the forbid phase and records the start time that isExpired measures from.
			mTickCount = mOrder.mGrabForbidTime;
			mStartTime = TimeUtil.currentTimeMillis();
			mLocalTimer.tick(0);
			XJLog.log2sd("play order:"+mOrder.mOrderId);
			Context ctx = BaseApplication.getAppContext();
			PlayData data;
			ArrayList<PlayData> arr = new ArrayList<PlayData>();
			int minute = 0;
			PlayData voice = null;
			// The queue holds a short tip sound, the order-coming sound, then the order text, with
			// the extra info added after a space when it is not empty.
			arr.add(new PlayData(R.raw.order_short_tip));
			arr.add(new PlayData(R.raw.order_coming));
			if (TextUtils.isEmpty(mOrder.mExtraInfo)) {
				data = new PlayData(mOrder.mPlayText);
			} else {
				if (minute == 0) {
					data = new PlayData(mOrder.mPlayText + " " + mOrder.mExtraInfo);
				} else {
					data = new PlayData(mOrder.mPlayText);
				}
			}
			mLogger.d("playtxt=" + data.getText());
			arr.add(data);
			if (minute != 0) {
				arr.add(voice);
				PlayData data2 = null;
				UiThreadHandler.postDelayed(mTimeout, VOICE_ORDER_MAX_TIME);
				if (!TextUtils.isEmpty(mOrder.mExtraInfo)) {
					data2 = new PlayData(mOrder.mExtraInfo);
					arr.add(data2);
				}
			} 
			PlayTask task = new PlayTask(ctx, PlayTask.TaskType.TASK_TYPE_ORDER, arr, mPlayStateListener);
			// This id is how the voice listeners and stopPlay reach the task.
			mPlayTaskId = DDPlayer.getInstance(ctx).play(task);
			mLogger.d("play task id = " + mPlayTaskId);
			// A voice order's recording is fetched; the listeners add it to the task when it arrives.
			if (mOrder.mInput == Order.INPUT_VOICE && !TextUtils.isEmpty(mOrder.mAudioUrl)) {
				WalleRequestManager.doGetVoice(mOrder.mOrderId, mOrder.mAudioUrl, new ResponseListener<ByteArray>(false) {
					@Override
					public void onReceiveResponse(ByteArray result) {
						mGetVoiceListener.onResponse(result);
					}

					@Override
					public void onError(int code, String msg) {
						mGetVoiceErrListener.onErrorResponse(null);
					}
				});
			}
		}
	}

	
	public void setManualDel(boolean manualDel) {
		this.mManualDel = manualDel;
	}

	private void sendGetOrderPushReq() {
		// Sends a GetOrder message over the push channel with the order id and the manual-delete
		// flag; nothing is sent if the generator returns null.
		byte[] data =  DiDiProtobufGenerator.generateGetOrder(mOrder.mOrderId, mManualDel);
		if (data != null) {
			BigInteger bigInteger =  PushManager.getInstance().sendMsg(DiDiCommonProtobuf.MsgType.kMsgTypeDispatchSvrNoRspReq_VALUE,data,new Bundle());
			mLogger.d("GetOrder oid:"+mOrder.mOrderId+" orderGetReq:"+bigInteger+" time:" + TimeUtil.currentTimeMillis());
		}
	}
	
	private void destroyOrderModel(boolean canback, boolean isGrab, boolean doGetOrder) {
		mLogger.d("destroyOrderModel " + canback + ", " + isGrab + ", " + doGetOrder);
		mLogger.d("destroyOrderModel mIsExpired=" + mIsExpired + ", mIsGrabing=" + mIsGrabing);
		// Does nothing once expired, so it finishes the order at most once, and does nothing while
		// a grab is in progress.
		if ((!mIsExpired) && (!mIsGrabing)) {
			ScreenHelper.getInstance().releseWakeLock();
			onFinish(canback, isGrab);
			if(doGetOrder){
				sendGetOrderPushReq();
			}
		}
	}
	
	/**
	 * 非抢单相关处理
	 */
	public void destroyOrderModel(boolean doGetOrder) {
		destroyOrderModel(true, false, doGetOrder);
	}
	
	/**
	 * 非抢单相关处理 - 销毁并请求新单
	 */
	public void destroyAndGetNewOne() {
		destroyOrderModel(true, true, true);
	}
	
	/**
	 * 抢单成功
	 */
	public void grabSuccess() {
		// Finishes only while a grab is in progress; the listener gets orderInvalid with a null
		// model and isGrab false.
		if ((!mIsExpired) && mIsGrabing) {
			onFinish(true, false);
		}
	}
	
	/**
	 * @param canback true表示通知监听者订单失效
	 * @param isGrab 传给监听者，表示是否销毁订单卡片
	 */
	private void onFinish(boolean canback, boolean isGrab) {
		// Setting mIsExpired first turns destroyOrderModel, grabSuccess and destroyOrderDelayed
		// into no-ops from now on.
		mIsExpired = true;
		mTickCount = 0;
		mWaitLock.lock();
		mIsWaitToResume = false;
		mWaitLock.unlock();
		if (canback) {
			mTickCountListenerLock.lock();
			if (mTickCountListener != null) {
				mTickCountListener.orderInvalid(null, isGrab);
				mTickCountListener = null;
			}
			mTickCountListenerLock.unlock();
		} else {
			mTickCountListenerLock.lock();
			mTickCountListener = null;
			mTickCountListenerLock.unlock();
		}
		mLocalTimer.release();
		stopPlay();
	}
	
	public void grabOrder() {
		mIsGrabing = true;
	}
	
	public void finishGrabOrder() {
		mIsGrabing = false;
	}
	
	public boolean isGrabing() {
		return mIsGrabing;
	}
	
	public Order getOrder() {
		return mOrder;
	}

	/**
	 * 获取从服务器取得的语音byte[]数据 <br/>
	 * 注意：这里仅仅是从服务器返回的数据，如果该数据没有返回，值为null
	 */
	public byte[] getVoiceData() {
	    return mVoiceData;
	}
	
	public void orderCancelled(OrderCancelled orderCancelled) {
		mLogger.d("orderCancelled:" + orderCancelled.getOrderId());
		mCancelled = orderCancelled;
		destroyOrderDelayed(orderCancelled);
	}
	
	public void orderStrived(OrderStrived orderStrived) {
		mLogger.d("orderStrived: " + orderStrived.getOrderId());
		mStrived = orderStrived;
		destroyOrderDelayed(orderStrived);
	}
	
	/**
	 * 服务端返回抢单结果（为什么单子会不可见？因为被抢走了，因为单子取消了.etc）
	 */
	public void orderInvalid(StriveOrderResult result) {
		mLogger.d("StriveOrderResult: " + result.getOrderID());
		mStriveOrderResult = result;
		destroyOrderDelayed(result);
	}
	
	public void orderTipChanged(OrderTipChange orderTipChange) {
		// Only a positive tip overwrites the order's tip; a null notice or a tip of zero or below
		// leaves it as is.
		if (orderTipChange != null && orderTipChange.getTip() > 0) {
			mOrder.mTip = orderTipChange.getTip();
		}
	}
	
	public boolean isExpired() {
		// True after onFinish or once MAX_ORDER_LIFE ms have passed since mStartTime.
		return mIsExpired || ((TimeUtil.currentTimeMillis() - mStartTime) >= MAX_ORDER_LIFE);
	}
	
	public boolean isCanGrab() {
		return mCanGrab;
	}

	public int getTickCount() {
		return mTickCount;
	}
	
	public boolean isPlayingVoice() {
		mWaitLock.lock();
		boolean ret = mIsWaitToResume;
		mWaitLock.unlock();
		return ret;
	}
	
	public void setTickCountListener(TickCountListener listener) {
		mTickCountListenerLock.lock();
		mTickCountListener = listener;
		mTickCountListenerLock.unlock();
	}
	
	public void stopPlay() {
		mWaitLock.lock();
		// The lock is released before the player call, so stop never runs while mWaitLock is held.
		if (mPlayTaskId >= 0) {
			mWaitLock.unlock();
			DDPlayer.getInstance(BaseApplication.getAppContext()).stop(mPlayTaskId);
		} else {
			mWaitLock.unlock();
		}
	}

	/**
	 * Reads mCanGrab, so server results are applied only after the grab phase has begun or
	 * updateStatusFromCrash set it.
	 */
	private boolean canDestoryOrder() {
		mWaitLock.lock();
		boolean ret = mCanGrab;
		mLogger.d("canDestoryOrder=" + ret + ", mCanGrab=" + mCanGrab + ", mPlayComplete=" + mPlayComplete);
		mWaitLock.unlock();
		return ret;
	}
	
	/**
	 * Marks playback done and grabbing allowed, so stored results can be applied at once instead
	 * of waiting for the timer.
	 */
	public void updateStatusFromCrash() {
		mWaitLock.lock();
		mPlayComplete = true;
		mCanGrab = true;
		mWaitLock.unlock();
	}
	
	/**
	 * 返回true表示已通知订单失效并安排了延迟销毁
	 */
	private boolean destroyOrderDelayed(BaseModel orderInvalid) {
		boolean ret = false;
		mLogger.d("mIsExpired=" + mIsExpired);
		// On success the listener gets the reason with isGrab false, the count is zeroed and the
		// timer re-armed; the next tick decrements to -1 and calls destroyAndGetNewOne.
		if (canDestoryOrder() && !mIsExpired) {
			stopPlay();
			mTickCountListenerLock.lock();
			if (mTickCountListener != null) {
				mTickCountListener.orderInvalid(orderInvalid, false);
			}
			mTickCountListenerLock.unlock();
			mTickCount = 0;
			mWaitLock.lock();
			mIsWaitToResume = false;
			mWaitLock.unlock();
			// Delay in seconds: 2 by default, or the server-configured show time for a
			// StriveOrderResult; a value of 5, for example, re-arms the timer at 5000 ms.
			long delay = 2;
			if (orderInvalid instanceof StriveOrderResult) {
				delay = ServerConfig.getInstance().getOrderInvalidShowTime();
			}
			mLocalTimer.retick(delay * 1000); //server返回的结果做延迟处理
			ret = true;
		}
		return ret;
	}
	
	private void onOrderInvalid(BaseModel orderInvalid) {
		// Clears the wait flag before the retry, so neither mTimeout nor playback completion
		// restarts the countdown.
		mWaitLock.lock();
		mIsWaitToResume = false;
		mWaitLock.unlock();
		destroyOrderDelayed(orderInvalid);
	}
}
