/*
 * Clickable bar that shows an identity-verification message and routes taps by a stored status.
 * setContentText sets the text and shows the bar only when there is text; setAuthStatus stores the
 * status read by the shared click listener, which opens the verification screen, opens the finish
 * screen, or hides the bar.
 */
package com.drataro.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvidor.didi.util.TextUtil;
import com.drataro.R;
import com.drataro.gui.IdentityAuthActivity;
import com.drataro.gui.IdentityAuthFinishActivity;
import com.drataro.model.IdentityAuthInfoResponse;

public class IdentityAuthBar extends RelativeLayout {
    private TextView mAuthDescribe;
    
    /**
     * Holds one of the IdentityAuthInfoResponse status constants; it is 0 until setAuthStatus is
     * called, and a value matching no case makes taps do nothing.
     */
    private int mStatus;

    public IdentityAuthBar(Context context) {
        super(context);

        init(context);
    }

    public IdentityAuthBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }
    
    private void init(Context context) {
        inflate(context, R.layout.identity_auth_bar, this);
        mAuthDescribe = (TextView) findViewById(R.id.auth_describe);
        // The same listener goes on the text and on the whole bar, so a tap anywhere reaches the
        // same switch.
        mAuthDescribe.setOnClickListener(listener);
        setOnClickListener(listener);
    }
    
    public void setContentText(String content) {
    	mAuthDescribe.setText(content);
    	// Visibility follows the text each time, so passing empty text later hides a bar that was
    	// shown.
    	if (TextUtil.isEmpty(content)) {
    		setVisibility(View.GONE);
    	} else {
    		setVisibility(View.VISIBLE);
    	}
    }
    
    public void setAuthStatus(int status) {
        mStatus = status;
    }
    
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (mStatus) {
            case IdentityAuthInfoResponse.AUTH_NOT_YET:
            // Not-yet and failed both open the verification screen.
            case IdentityAuthInfoResponse.AUTH_FAIL:
                Intent intent = new Intent(getContext(), IdentityAuthActivity.class);
                getContext().startActivity(intent);
                break;
                
            case IdentityAuthInfoResponse.AUTH_DOING:
                intent = new Intent(getContext(), IdentityAuthFinishActivity.class);
                getContext().startActivity(intent);
                break;
                
            // Success opens no screen; the tap only hides the bar.
            case IdentityAuthInfoResponse.AUTH_SUCCESS:
                setVisibility(View.GONE);
                break;

            default:
                break;
            }
        }
    };
}
