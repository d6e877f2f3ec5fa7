/*
 * Title bar with a collapsible text box below it for entering a reason of at most 50 characters.
 * Tapping the title asks the TitleListener to show or hide, chosen by whether the edit layout is
 * currently visible, and shows or hides the soft keyboard. The show and hide animations slide the
 * edit box vertically, turning it visible when showing starts and gone when hiding ends, and
 * notify the listener around each. Two more animations slide this whole view up or down and then
 * make the move stick through remargin. A TitleListener must be set before any tap or edit
 * animation, because the callbacks call it directly.
 */
package com.drataro.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drataro.R;

public class EndSlideView extends RelativeLayout {
	/**
	 * Milliseconds for each of the four animations.
	 */
	private final static int ANIMATE_DURATION = 250;
	/**
	 * Character limit for the edit box; also passed into both hint strings.
	 */
	private final static int MAX_LENFTH = 50;
	
	private EditText mEditView;
	private ImageView mIcon;
	private TextView mTitleContent;
	private ImageView mIconShow;
	private LinearLayout mEditLayout;
	private View mTitleLayout;
	/**
	 * When false, the edit animations do nothing and a title tap hides the keyboard instead of
	 * showing it.
	 */
	private boolean isEditable = true;
	
	private TitleListener mListener;
	
	/**
	 * Chooses by the edit layout's current visibility rather than a stored flag, so it stays in
	 * step with changes made by the animation listeners.
	 */
	private View.OnClickListener titleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if (isEditShow()) {
		        mListener.onHideAnimate();
		        hideInputMethod();
		    } else {
		        mListener.onShowAnimate();
		        if (!isEditable) {
        		    hideInputMethod();
        		} else {
        		    showInputMethod();
        		}
		    }
		}
	};
	
	/**
	 * The edit layout becomes visible as the slide-in starts, so the box is on screen while it
	 * moves down into place.
	 */
	private Animation.AnimationListener showListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			mEditLayout.setVisibility(View.VISIBLE);
			mListener.onStartAnimate();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		    mListener.onEndAnimate();
		}
		
	};
	
	/**
	 * The layout is hidden only when the slide-out ends, so the box stays visible while it moves
	 * up.
	 */
	private Animation.AnimationListener hideListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		    mListener.onStartAnimate();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mEditLayout.setVisibility(View.GONE);
			mListener.onEndAnimate();
		}
		
	};
	
	/**
	 * Once the downward slide of the whole view ends, the same distance is applied for real,
	 * because a TranslateAnimation moves only the drawing, not the view's position.
	 */
	private Animation.AnimationListener showLastItemListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		    remargin(EndSlideView.this, (int)getResources().getDimension(R.dimen.end_order_title_animate_y));
		}
		
	};
	
	/**
	 * Mirror of the listener above with a negative shift, run after the upward slide.
	 */
	private Animation.AnimationListener hideLastItemListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		    remargin(EndSlideView.this, -(int)getResources().getDimension(R.dimen.end_order_title_animate_y));
		}
		
	};
	
	public EndSlideView(Context context) {
		super(context);
		
		init();
	}

	public EndSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public EndSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.end_slide_view, this);
		mEditLayout = (LinearLayout) findViewById(R.id.end_order_layout_edit);
		
		mTitleLayout = findViewById(R.id.end_order_layout_reason);
		mTitleLayout.setOnClickListener(titleListener);
		
		mEditView = (EditText) findViewById(R.id.end_order_content_edit);
		// Replaces any filters set in the layout with one 50-character limit.
		mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENFTH)});
		mIcon = (ImageView) findViewById(R.id.end_order_reason_sign);
		mTitleContent = (TextView) findViewById(R.id.end_order_reason_title);
		mIconShow = (ImageView) findViewById(R.id.img_item_opned);
	}
	
	/**
	 * 设置View的输入状态
	 * 
	 * @param isEditable
	 */
	public void setEditable(boolean isEditable) {
	    this.isEditable = isEditable;
	}
	
	public boolean isEditable() {
	    return isEditable;
	}
	
	public void setTitleContent(String name) {
		mTitleContent.setText(name);
	}
	
	public void setTitleContent(int resid) {
		mTitleContent.setText(resid);
	}
	
	public String getTitleContent() {
		return mTitleContent.getText().toString();
	}
	
	public void setTitleResource(int icon, int textcolor, int bg, int icon_show) {
		mIcon.setImageResource(icon);
		mTitleContent.setTextColor(getContext().getResources().getColor(textcolor));
		mTitleLayout.setBackgroundResource(bg);
		mIconShow.setImageResource(icon_show);
	}
	
	/**
	 * 与 setTitleResource 相同，但不设置背景；icon 为 -1 时隐藏图标
	 * 
	 * @param icon
	 * @param textcolor
	 * @param icon_show
	 */
	public void setTitleResource1(int icon, int textcolor, int icon_show) {
	    // Nothing in this class sets the icon visible again, so once -1 hides it, a later call
	    // with a real icon leaves it hidden.
	    if (icon == -1) {
	        mIcon.setVisibility(View.GONE);
	    }
	    mIcon.setImageResource(icon);
	    mTitleContent.setTextColor(getContext().getResources().getColor(textcolor));
	    mIconShow.setImageResource(icon_show);
	}
	
	/**
	 * 获取当前编辑状态
	 * 
	 * @return true 表示编辑框可见
	 */
	public boolean isEditShow() {
	    return mEditLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 设置整个title是否可点击
	 * 
	 * @param flag
	 */
	public void setTitleClickable(boolean flag) {
	    mTitleLayout.setClickable(flag);
	}
	
	/**
	 * true picks the plain hint and false the not-empty hint; both are formatted with the
	 * 50-character limit.
	 */
	public void setReasonContentEmpty(boolean on) {
	    String text;
	    if (!on) {
	        text = getResources().getString(R.string.end_order_reason_txt_not_empty, MAX_LENFTH);
	    } else {
	        text = getResources().getString(R.string.end_order_reason_txt, MAX_LENFTH);
	    }
		mEditView.setHint(text);
	}
	
	public String getReasonContent() {
		// Trimmed, so input made only of spaces comes back as an empty string.
		return mEditView.getText().toString().trim();
	}
	
	public void showEditAnimation() {
	    // When not editable nothing happens, not even the visibility change, so the listener gets
	    // no start or end callback.
	    if (isEditable) {
    		mEditLayout.setVisibility(View.VISIBLE);
    		// Starts one title step above its resting place, as a negative y delta, and ends at
    		// zero offset.
    		TranslateAnimation showEditAnimation = new TranslateAnimation(mEditLayout.getLeft(), mEditLayout.getLeft(),
    				-getResources().getDimension(R.dimen.end_order_title_animate_y), 0f);
    		showEditAnimation.setDuration(ANIMATE_DURATION);
    		
    		showEditAnimation.setAnimationListener(showListener);
    		
    		// The animation runs on the edit text while visibility is switched on its parent
    		// layout.
    		mEditView.startAnimation(showEditAnimation);
	    }
	}
	
	public void hideEditAnimation() {
	    if (isEditable) {
    		// Same step in reverse, from zero to one title step up; the layout is hidden only when
    		// hideListener sees the end.
    		TranslateAnimation hideEditAnimation = new TranslateAnimation(mEditLayout.getLeft(), mEditLayout.getLeft(),
    				0f, -getResources().getDimension(R.dimen.end_order_title_animate_y));
    		hideEditAnimation.setDuration(ANIMATE_DURATION);
    		
    		hideEditAnimation.setAnimationListener(hideListener);
    		
    		mEditView.startAnimation(hideEditAnimation);
	    }
	}
	
	/**
	 * 位移最后图层
	 */
	public void moveLayoutAnimation() {
	    // Slides this whole view up by one title step; hideLastItemListener then applies the shift
	    // through remargin, so the view does not snap back when the animation ends.
	    TranslateAnimation hideEditAnimation = new TranslateAnimation(mEditLayout.getLeft(), mEditLayout.getLeft(),
                0f, -getResources().getDimension(R.dimen.end_order_title_animate_y));
        hideEditAnimation.setDuration(ANIMATE_DURATION);
        
        hideEditAnimation.setAnimationListener(hideLastItemListener);
        
        startAnimation(hideEditAnimation);
	}
	
    /**
     * 降低最后图层
     */
	public void downLayoutAnimation() {
	    // Downward counterpart, finished by showLastItemListener with a positive shift.
	    TranslateAnimation showEditAnimation = new TranslateAnimation(mEditLayout.getLeft(), mEditLayout.getLeft(),
                0f, getResources().getDimension(R.dimen.end_order_title_animate_y));
        showEditAnimation.setDuration(ANIMATE_DURATION);
        
        showEditAnimation.setAnimationListener(showLastItemListener);
        
        startAnimation(showEditAnimation);
	}
	
	public void setTitleListener(TitleListener listener) {
		mListener = listener;
	}
	
	public interface TitleListener {
		public void onShowAnimate();
		public void onStartAnimate();
		public void onEndAnimate();
		public void onHideAnimate();
	}
	
	/**
	 * Commits a vertical offset: clears any animation, moves the current bounds at once, then adds
	 * the offset to the top margin so later layout passes keep the position. Example: top 30 with
	 * topMargin 10 moves the bounds 30 pixels down and sets topMargin to 40. If the params are
	 * null or not margin params, only the immediate move happens.
	 */
	public static void remargin(View view, int top) {
        view.clearAnimation();
        
    	view.layout(view.getLeft(), view.getTop() + top, view.getRight(), view.getBottom() + top);
        
    	MarginLayoutParams marginParams;
        try {
            marginParams = (MarginLayoutParams) view.getLayoutParams();
            if (marginParams == null) return;
        } catch (ClassCastException e) {
            return;
        }
        
        marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin + top, marginParams.rightMargin, marginParams.bottomMargin);
        view.setLayoutParams(marginParams);
    }
	
	 /**
	 * 获取 InputMethodManager，显示软键盘
	 */
	private void showInputMethod()
	{
	    InputMethodManager imm = (InputMethodManager) getContext().
	            getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.showSoftInput(mEditView, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * 获取 InputMethodManager，隐藏软键盘
	 */
	private void hideInputMethod()
	{
	    InputMethodManager imm = (InputMethodManager) getContext().
	            getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(mEditView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Gives callers the edit text itself, for example to read the raw, untrimmed text or to add a
	 * text watcher.
	 */
	public EditText getEditText() {
	    return mEditView;
	}
}
