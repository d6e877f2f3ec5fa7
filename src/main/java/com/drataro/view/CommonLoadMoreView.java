/*
 * Wraps an inflated load-more footer and switches it between three display modes: a spinner with
 * loading text, a tappable prompt, and hidden. Callers put getLoadMoreView() into their list,
 * attach a click listener, and call the mode setters as loading starts, finishes or runs out of
 * data.
 */
package com.drataro.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drataro.R;

public class CommonLoadMoreView {

	private Context mContext;
	private View mLoadMoreRoot;
	private ProgressBar mProgressBar;
	private TextView mLoadTextView;

	public CommonLoadMoreView(Context context) {
		mContext = context;
		// Inflated with no parent, so the view has no layout params until the caller adds it to a
		// container.
		mLoadMoreRoot = View.inflate(context, R.layout.common_load_more_view, null);
		mProgressBar = (ProgressBar) mLoadMoreRoot.findViewById(R.id.loading_progress);
		mLoadTextView = (TextView) mLoadMoreRoot.findViewById(R.id.load_text);
	}
	
	public View getLoadMoreView() {
		return mLoadMoreRoot;
	}

	/**
	 * Shows only the spinner and text and leaves the root's visibility alone, so after
	 * setNoDataMode the footer stays hidden until setNormalMode runs.
	 */
	public void setLoadingMode() {
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadTextView.setText(R.string.loading);
	}

	public void setNormalMode() {
		mLoadMoreRoot.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mLoadTextView.setText(R.string.load_more);
	}

	public void setNoDataMode() {
		mLoadMoreRoot.setVisibility(View.GONE);
	}
	
	public void setOnClickListener(View.OnClickListener listener) {
		mLoadMoreRoot.setOnClickListener(listener);
	}
}
