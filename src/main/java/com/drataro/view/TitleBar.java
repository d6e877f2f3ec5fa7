/*
 * Drives a title bar whose layout holds a title text, a logo, a left area with main-page and
 * sub-page variants, a right button area, a debug text line and a bottom divider. onInit caches
 * those views once, and each title method then switches which parts show and wires their click
 * listeners. Each of these methods touches only some of the views, so any part it leaves alone
 * keeps the state an earlier call gave it. updateDebugInfo shows server endpoints in developer
 * mode. When BaseApplication reports debug mode, it also lets a double tap on the title or logo
 * open the DevelopMode screen.
 */
package com.drataro.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.BaseLayout;
import com.drataro.R;
import com.drataro.devmode.DevModePreferences;
import com.drataro.devmode.DevelopMode;
import com.drataro.net.UrlHelper;

public class TitleBar extends BaseLayout
{
    private TextView mTitleName;
    
    private View mLayoutTopBack;
    private View mLayoutTopBackMainPage;
    private View mLayoutTopBackSubPage;
    private TextView mLeftBtn;
    private View mLayoutTopRight;
    private TextView mRightBtn;
    private TextView mTxtDebug;
    private ImageView mDidiLogo;
    private View mBottomLine;
    
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public TitleBar(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public TitleBar(Context context) {
	super(context);
    }
    
    @Override
    protected int onInitLayoutResId()
    {
	return R.layout.titlebar;
    }
    
    /**
     * All view lookups happen here, and every other method reads these fields, so they stay null
     * until onInit has run.
     */
    @Override
    protected void onInit()
    {
	mTitleName = (TextView) findViewById(R.id.titlebar_name);
    	mDidiLogo = (ImageView) findViewById(R.id.titlebar_didi_ic);
    	
        mLayoutTopBack = findViewById(R.id.layout_top_back);
        mLayoutTopBackMainPage = findViewById(R.id.layout_top_back_main);
        mLayoutTopBackSubPage = findViewById(R.id.titlebar_left_back);
        
        mLeftBtn = (TextView) findViewById(R.id.titlebar_left_btn);
        mLayoutTopRight = findViewById(R.id.layout_topright);
        mRightBtn = (TextView) findViewById(R.id.titlebar_right_btn);
        mTxtDebug = (TextView) findViewById(R.id.txt_debug);
        mBottomLine = findViewById(R.id.title_line);
    }
    
    /**
     * The debug line reads like "api\npush:port\npassport", built from UrlHelper. Outside
     * developer mode it is GONE, so it takes no space.
     */
    public void updateDebugInfo()
    {
        if (DevModePreferences.getInstance().isDevMode())
        {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlHelper.getApiUrl()).append("\n");
            sb.append(UrlHelper.getPushUrl()).append(":").append(UrlHelper.getPushPort()).append("\n");
            sb.append(UrlHelper.getPassport());
            mTxtDebug.setText(sb);
            mTxtDebug.setVisibility(View.VISIBLE);
        }
        else
            mTxtDebug.setVisibility(View.GONE);

        // Each call in debug mode wraps the title and logo in new double-click handlers that
        // replace the earlier ones. Otherwise both views lose their click listeners entirely.
        if (BaseApplication.isDebugMode())
        {
            registerDoubleClickListener(mTitleName, mDoubleClkOpenDevMenu);
            registerDoubleClickListener(mDidiLogo, mDoubleClkOpenDevMenu);
        }
        else
        {
            mTitleName.setOnClickListener(null);
            mDidiLogo.setOnClickListener(null);
        }
    }
    
    /**
     * Main-page layout: the logo replaces the title, and the left area uses its main-page variant
     * labelled title_my_txt, which runs my. The right area, labelled message, runs app.
     */
    public void setTitleMainView(OnClickListener my, OnClickListener app)
    {
	mTitleName.setVisibility(View.GONE);
    	mDidiLogo.setVisibility(View.VISIBLE);
    	
    	mLayoutTopBack.setVisibility(View.VISIBLE);
    	mLayoutTopBackMainPage.setVisibility(View.VISIBLE);
    	mLayoutTopBackSubPage.setVisibility(View.GONE);
    	
    	mLeftBtn.setText(R.string.title_my_txt);
    	mLayoutTopBack.setOnClickListener(my);
    	
    	mLayoutTopRight.setVisibility(View.VISIBLE);
    	mRightBtn.setText(R.string.message);
    	mLayoutTopRight.setOnClickListener(app);
    }
    
    /**
     * Sets only the title text and leaves its visibility unchanged, so if setTitleMainView has
     * hidden the title, it stays hidden.
     */
    public void setTitleOnlyName(String txt)
    {
	mTitleName.setText(txt);
        mLayoutTopBack.setVisibility(View.GONE);
        mLayoutTopRight.setVisibility(View.GONE);
        mDidiLogo.setVisibility(View.GONE);
    }
    
    /**
     * Sub-page layout with a back area. The right area is set to INVISIBLE rather than GONE, so it
     * still takes up its space in the bar.
     */
    public void setTitleHasBack(String tiltename, View.OnClickListener backListener)
    {
	mTitleName.setText(tiltename);
        mLayoutTopBack.setVisibility(View.VISIBLE);
        mLayoutTopBack.setOnClickListener(backListener);
        mLayoutTopBackMainPage.setVisibility(View.GONE);
        mLayoutTopBackSubPage.setVisibility(View.VISIBLE);
        mLayoutTopRight.setVisibility(View.INVISIBLE);
        mDidiLogo.setVisibility(View.GONE);
    }

    public void setTitleHasBack(int resId, View.OnClickListener backListener) 
    {
	setTitleHasBack(getResources().getString(resId), backListener);
    }

    /**
     * A resource id of 0 means none: the title falls back to app_name and the button strings stay
     * null. The String overload then applies its own rules to them.
     */
    public void setTitle(int titleNameResId, int leftStrResId, OnClickListener leftListener, int rightStrResId, OnClickListener rightListener)
    {
	Context context = getContext();
	String titleName = context.getString(R.string.app_name);
	if (titleNameResId!=0)
	{
	    titleName = context.getString(titleNameResId);
	}
	String leftStr = null;
	if (leftStrResId!=0)
	{
	    leftStr = context.getString(leftStrResId);
	}
	String rightStr = null;
	if (rightStrResId!=0)
	{
	    rightStr = context.getString(rightStrResId);
	}
	setTitle(titleName, leftStr, leftListener, rightStr, rightListener);
    }

    public void setTitle(String titleName, String leftStr, OnClickListener leftListener, String rightStr, OnClickListener rightListener) 
    {
	if (TextUtils.isEmpty(titleName))
	{
	    titleName = getContext().getString(R.string.app_name);
	}
	mTitleName.setText(titleName);
        // The left area appears only when a listener is given; leftStr may be null, which leaves
        // the button without text. Without a listener the left area becomes INVISIBLE but keeps
        // its width.
        if (leftListener != null)
        {
        	mLeftBtn.setText(leftStr);
            mLayoutTopBack.setVisibility(View.VISIBLE);
            mLayoutTopBack.setOnClickListener(leftListener);
            mLayoutTopBackMainPage.setVisibility(View.GONE);
        	mLayoutTopBackSubPage.setVisibility(View.VISIBLE);
        }
        else
        {
            mLayoutTopBack.setVisibility(View.INVISIBLE);
        }

        // The right area needs both non-empty text and a listener, so a label with a null listener
        // still leaves it invisible.
        if (!TextUtils.isEmpty(rightStr) && rightListener != null)
        {
        	mRightBtn.setText(rightStr);
            mLayoutTopRight.setVisibility(View.VISIBLE);
            mLayoutTopRight.setOnClickListener(rightListener);
        }
        else
        {
            mLayoutTopRight.setVisibility(View.INVISIBLE);
        }
        mDidiLogo.setVisibility(View.GONE);
    }

    public void setBottomLineVisible(boolean isVisible)
    {
        // Uses INVISIBLE rather than GONE, so hiding the line keeps the bar's height.
        mBottomLine.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
    

    /**
     * Debug double-click action: a single tap does nothing, and a double tap starts the
     * DevelopMode activity from this view's context.
     */
    private OnDoubleClickListener mDoubleClkOpenDevMenu = new OnDoubleClickListener()
    {

        @Override
        public void OnSingleClick(View v)
        {
        }

        @Override
        public void OnDoubleClick(View v)
        {
            Intent in = new Intent(getContext(), DevelopMode.class);
            getContext().startActivity(in);
        }
    };
    
    /**
     * Callback pair for registerDoubleClickListener; each tap sequence ends in one of the two.
     */
    interface OnDoubleClickListener
    {

        public void OnSingleClick(View v);

        public void OnDoubleClick(View v);
    }

    /**
     * 注册View的双击事件
     */
    private void registerDoubleClickListener(View view, final OnDoubleClickListener listener)
    {
        // A null listener leaves the view's current click listener in place.
        if (listener != null)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                // waitDouble true means idle; false means a first tap is waiting out the 350 ms
                // window. clickSeq numbers each window so that a late message from an older window
                // can be recognised.
                private static final int DOUBLE_CLICK_TIME = 350;
                private boolean waitDouble = true;
                private int clickSeq = 0;

                // The no-argument Handler binds to the looper of the thread that runs
                // registerDoubleClickListener, so the single-click callback is delivered on that
                // thread and not on the sleeping worker.
                private Handler handler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        // Example: tap 1 opens window 1, tap 2 at 100 ms counts as a double, and
                        // tap 3 at 200 ms opens window 2. At 350 ms, window 1's message finds
                        // waitDouble false but arg1 1 against clickSeq 2, so it is ignored. At 550
                        // ms, window 2's message reports the single click.
                        if (!waitDouble && msg.arg1 == clickSeq)
                        {
                            waitDouble = true;
                            listener.OnSingleClick((View) msg.obj);
                        }
                    }
                };

                @Override
                public void onClick(final View v)
                {
                    if (waitDouble)
                    {
                        waitDouble = false;
                        final int seq = ++clickSeq;
                        // Each first tap gets a new thread that sleeps through the window and then
                        // posts that tap's sequence number; an interrupt only cuts the wait short.
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    Thread.sleep(DOUBLE_CLICK_TIME);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                Message msg = handler.obtainMessage();
                                msg.obj = v;
                                msg.arg1 = seq;
                                handler.sendMessage(msg);
                            }
                        }.start();
                    }
                    else
                    {
                        // A second tap inside the window resets the flag. The delayed message then
                        // finds it true and skips the single click, and the next tap starts a
                        // fresh window.
                        waitDouble = true;
                        listener.OnDoubleClick(v);
                    }
                }
            });
        }
    }
}
