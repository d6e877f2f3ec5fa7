/*
 * Forwards screen-on and screen-off broadcasts to a caller-supplied Handler as Messages whose obj
 * is the action string. The caller registers and unregisters the receiver at runtime through a
 * Context.
 */
package com.drataro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

public class ScreenReceiver extends BroadcastReceiver{
    private Handler mHandler = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if(mHandler != null){
                Message msg = new Message();
                msg.obj = Intent.ACTION_SCREEN_ON;
                // dispatchMessage handles the message right away on the receiver's thread instead
                // of queueing it.
                mHandler.dispatchMessage(msg);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if(mHandler != null){
                Message msg = new Message();
                msg.obj = Intent.ACTION_SCREEN_OFF;
                mHandler.dispatchMessage(msg);
            }
        }

	}

    /**
     * The handler is stored even when context is null, but then nothing is registered and no
     * events arrive.
     */
    public void registerReceiver(Context context,Handler handler) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mHandler = handler;
        if(context != null){
            context.registerReceiver(this, filter);
        }
    }
    public void unRegisterReceiver(Context context){
        if(mHandler != null){
            mHandler = null;
        }
        // Unregistering a receiver that was never registered throws, and that exception is
        // swallowed, so repeated calls do not fail.
        try{
            if(context != null){
                context.unregisterReceiver(this);
            }
        }catch(Exception ex)
        {

        }
    }
}
