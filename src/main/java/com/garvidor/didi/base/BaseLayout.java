/*
 * Base RelativeLayout for custom views that inflate their own layout. Each constructor calls
 * initialize, which inflates the subclass's layout resource into this view, keeps the first child
 * as mContentView and then runs the onInit hook. The background setter and onDestroy act on that
 * inflated child.
 */
package com.garvidor.didi.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvidor.didi.util.log.Logger;

public abstract class BaseLayout extends RelativeLayout {
    /**
     * The tag comes from the runtime subclass name, so every subclass logs under its own name.
     */
    protected Logger mLogger = Logger.createLogger(getClass().getSimpleName());

    protected View mContentView;

    public BaseLayout(Context context) {
        super(context);
        initialize();
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Runs inside the constructor, before the subclass's own field initializers, so
     * onInitLayoutResId and onInit must not rely on subclass fields set in their declarations.
     */
    private void initialize() {
        setContentView(onInitLayoutResId());
        onInit();
    }

    private void setContentView(int layoutResID) {
        // Inflating with this as root attaches the layout, so child 0 is the inflated root view.
        this.inflate(getContext(), layoutResID, this);
        mContentView = this.getChildAt(0);
    }

    protected abstract int onInitLayoutResId();

    protected void onInit() {

    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Applies to the inflated child rather than this layout, and so must not be called after
        // onDestroy clears mContentView.
        mContentView.setBackgroundResource(resid);
    }

    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * Detaches all children and drops the content view's background. Any exception from that reset
     * is ignored.
     */
    public void onDestroy() {
        removeAllViews();
        if (mContentView != null) {
            try {
                mContentView.setBackgroundResource(0);
            } catch (Exception e) {

            }
        }
        mContentView = null;
    }
}
