/*
 * Wraps every developer-tool screen in a shared frame layout with a title bar, sending subclass
 * content into that frame, and tracks live screens in a static synchronized list. Each instance
 * joins the list in onCreate and leaves it on finish or destroy, and killAllActivity drains the
 * list and finishes each entry. Subclasses must call super.onCreate before setContentView, because
 * the frame layout field is only set there.
 */
package com.drataro.devmode;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drataro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 开发者工具界面
 */
public class DevBaseActivity extends FragmentActivity {
    
    /**
     * 活动栈
     */
    private static List<Activity> mDevActivityStack = Collections.synchronizedList(new ArrayList<Activity>());

    private TextView mTitleTextView;
    private LinearLayout mBaseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through super so the frame layout is installed directly rather than through the
		// overrides below, which would try to add it into a frame that does not exist yet.
		super.setContentView(R.layout.dev_activity_base_layout);
		mDevActivityStack.add(this);
		
		mBaseLayout = (LinearLayout) findViewById(R.id.base_layout);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
	}

    @Override
    public void setContentView(int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        mBaseLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mBaseLayout.addView(view,params);
    }

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		mTitleTextView.setText(titleId);
	}
	
	@Override
	public void finish() {
		super.finish();
		mDevActivityStack.remove(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDevActivityStack.remove(this);
	}
	
	/**
	 * 将Activity加入ActivityStack
	 */
	public static void addActivityToStack(Activity activity){
		mDevActivityStack.add(activity);
	}
	
	/**
	 * 将Activity从ActivityStack中移除
	 */
	public static void removeActivityFromStack(Activity activity){
		mDevActivityStack.remove(activity);
	}

	/**
	 * 结束所有的开发者工具相关界面
	 */
	public static void killAllActivity(){
		while(mDevActivityStack.size() > 0){
			// Removing the entry before finishing keeps the loop finite, because the finish
			// override then finds nothing left to remove.
			Activity activity = mDevActivityStack.remove(0);
			if(activity != null){
				activity.finish();
			}
		}
	}
}
