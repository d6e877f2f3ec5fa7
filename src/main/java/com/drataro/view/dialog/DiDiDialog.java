/*
 * Builds a message dialog on DialogBase with an optional icon, a main message and an optional
 * description line. Text and icon choice are stored in fields by setters and applied to the views
 * in onStart. The submit and cancel buttons forward to a DialogListener when one was given.
 */
package com.drataro.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvidor.didi.util.TextUtil;
import com.drataro.R;

public class DiDiDialog extends DialogBase {

	private String strMsg = null;
	private String strDesp = null;
	private TextView tvMsg;
	private TextView tvDesp;
	private IconType mIconType = IconType.NONE;
	private DialogListener mListener;

	/**
	 * A null icon type leaves the default NONE, so no icon is shown.
	 */
	public DiDiDialog(Context context, IconType type, DialogListener listener) {
		super(context);
		this.mListener = listener;
		if (type != null) {
			mIconType = type;
		}
	}

	/**
	 * A null label falls back to the confirm string. The button does not dismiss the dialog by
	 * itself; that is left to the listener.
	 */
	public void setSubmitText(String subimt_text) {
		if (null == subimt_text) {
			subimt_text = getContext().getString(R.string.confirm);
		}
		super.setPositiveButton(subimt_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.submit();
				}
			}
		});
	}

	/**
	 * A null label falls back to the cancel string, and the click is forwarded only to the
	 * listener.
	 */
	public void setCancelText(String cancel_text) {
		if (null == cancel_text) {
			cancel_text = getContext().getString(R.string.cancel);
		}

		super.setNegativeButton(cancel_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.cancel();
				}
			}
		});
	}

	private void init() {
		this.tvMsg = (TextView) findViewById(R.id.tvMsg);
		this.tvDesp = (TextView) findViewById(R.id.tv_desp);
		this.tvDesp.setVisibility(View.GONE);
	}

	public void setMsg(String strMsg) {
		this.strMsg = strMsg;
	}

	/**
	 * Empty input is ignored, so an earlier description is kept rather than cleared.
	 */
	public void setDesp(String strDesp) {
		if (!TextUtil.isEmpty(strDesp))
			this.strDesp = strDesp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the message layout into DialogBase's content area before init looks up its text
		// views.
		super.setView(R.layout.didi_dialog);

		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		switch (mIconType) {
		case RIGHT:
			mImgIcon.setBackgroundResource(R.drawable.dialog_ok);
			mImgIcon.setVisibility(View.VISIBLE);
			break;
		case INFO:
			mImgIcon.setBackgroundResource(R.drawable.icon_dialog);
			mImgIcon.setVisibility(View.VISIBLE);
			break;
		case NONE:
			mImgIcon.setVisibility(View.GONE);
		default:
			break;
		}

		tvMsg.setText(strMsg);
		tvDesp.setText(strDesp);
		// The description row is visible only when the stored text is non-empty.
		if (TextUtil.isEmpty(strDesp))
			tvDesp.setVisibility(View.GONE);
		else
			tvDesp.setVisibility(View.VISIBLE);

	}

	public static enum IconType {
		RIGHT, INFO, NONE
	}
}
