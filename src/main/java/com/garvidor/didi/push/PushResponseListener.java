/*
 * Callbacks for one monitored push send: a response with its data, a cancellation, or an error.
 */
package com.garvidor.didi.push;

import android.os.Bundle;

import java.io.Serializable;

public interface PushResponseListener extends Serializable {

	public void onReceiveResponse(Bundle bundle, byte[] resData);
	
	public void onReceiveCancel(Bundle bundle);
	
	public void onReceiveError(Bundle bundle);
	
}
