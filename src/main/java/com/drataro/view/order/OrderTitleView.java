/*
 * Renders the title strip of an order card: order type icon and background, a headline (distance,
 * time or free text), car level, send type, and for an order that can no longer be taken, a reason
 * with driver details. setOrderType picks between the valid and invalid sub-layouts and, for any
 * type other than instant or preorder, starts a short background blink driven by a Runnable on
 * UiThreadHandler. The view tag holds the current blink phase. setAppendix stores the order that
 * setInvalidMessage later reads, and its send-type step can replace the background that
 * setOrderType set, so the order of those calls matters.
 */
package com.drataro.view.order;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.BaseLayout;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.drataro.R;
import com.drataro.devmode.DevModePreferences;
import com.drataro.model.BaseModel;
import com.drataro.model.Order;
import com.drataro.model.OrderCancelled;
import com.drataro.model.OrderStrived;
import com.drataro.model.StriveOrderResult;
import com.drataro.view.handler.UiThreadHandler;

public class OrderTitleView extends BaseLayout {

    private ImageView mImgOrderType;
    private TextView mTxtOrderProperty;
    private TextView mTxtCarLevel;
    private TextView mTxtSendType;

    private View mLayoutValid;
    private View mLayoutInvalid;
    private LinearLayout mDriverInfomationLinearLayout;
    private TextView mTxtDriverCompany;
    private TextView mTxtDriverName;
    private TextView mTxtDriverLisence;
    private TextView mTxtInvalidCause;

    private TextView mTxtDebug;

    private Order mOrder;

    public OrderTitleView(Context context) {
        super(context);
    }

    public OrderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the layout resource for this view's content.
     */
    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_order_fragment_title_layout;
    }

    @Override
    protected void onInit() {
        super.onInit();
        initViews();
    }

    private void initViews() {
        mImgOrderType = (ImageView) findViewById(R.id.img_order_type);

        mTxtOrderProperty = (TextView) findViewById(R.id.txt_order_property);
        // Drops the extra font padding above and below the headline text so that large digits sit
        // tightly in the strip.
        mTxtOrderProperty.setIncludeFontPadding(false);

        mTxtCarLevel = (TextView) findViewById(R.id.txt_car_level);
        mTxtSendType = (TextView) findViewById(R.id.txt_order_send_type);

        mLayoutValid = findViewById(R.id.layout_order_valid);
        mLayoutInvalid = findViewById(R.id.layout_order_invalid);
        mTxtInvalidCause = (TextView) findViewById(R.id.txt_order_grabed);
        mTxtDriverCompany = (TextView) findViewById(R.id.txt_driver_company);
        mTxtDriverName = (TextView) findViewById(R.id.txt_driver_name);
        mTxtDriverLisence = (TextView) findViewById(R.id.txt_driver_lisence);
        mDriverInfomationLinearLayout = (LinearLayout) findViewById(R.id.layout_order_driver_infomation);

        mTxtDebug = (TextView) findViewById(R.id.txt_debug_order_title);
        // The order-id debug line shows only when both the developer-mode preference and the
        // application debug flag are on.
        if (DevModePreferences.getInstance().isDevMode() && BaseApplication.isDebugMode()) {
            mTxtDebug.setVisibility(View.VISIBLE);
        } else {
            mTxtDebug.setVisibility(View.GONE);
        }
    }

    public void setOrderType(int orderType) {
        // Cancels any blink still pending from an earlier call, so a reused view does not keep
        // toggling after it turns valid or starts a second chain on top of the first.
        stopBlink();
        int resId = R.drawable.main_order_title_bg_instant;
        switch (orderType) {
            case Order.TIMETYPE_INSTANT:
                mLayoutValid.setVisibility(View.VISIBLE);
                mLayoutInvalid.setVisibility(View.GONE);
                mImgOrderType.setImageBitmap(AppUtils.getBitmap(R.drawable.order_fragment_type_instant));
                break;

            case Order.TIMETYPE_PREORDER:
                mLayoutValid.setVisibility(View.VISIBLE);
                mLayoutInvalid.setVisibility(View.GONE);
                resId = R.drawable.main_order_title_bg_preorder;
                mImgOrderType.setImageBitmap(AppUtils.getBitmap(R.drawable.order_fragment_type_preorder));
                break;

            default:
                mLayoutValid.setVisibility(View.GONE);
                mLayoutInvalid.setVisibility(View.VISIBLE);
                // The invalid branch keeps the instant background id in resId, so the red look
                // only appears when the first blink step runs 100 ms later.
                setInvalidTextColor(getContext().getResources().getColor(R.color.white));
                startBlink();
                break;
        }
        super.setBackgroundResource(resId);
    }

    /**
     * Blink state, read and changed only by startBlink, stopBlink and mBlinkRunnable, all on the
     * UI thread via UiThreadHandler.
     */
    private boolean blinkStoped = true;
    private int blinkCount = 0;

    private Runnable mBlinkRunnable = new Runnable() {
        @Override
        public void run() {
            // blinkCount runs 0 to 3 for four toggles; the fifth run sees 4, fails the test and
            // stops reposting. Starting from dark_red, the phases go white, dark_red, white,
            // dark_red, so the strip ends with white text on the invalid background. If the tag
            // has been cleared, the chain also stops.
            if (!blinkStoped && blinkCount++ < 4) {
                Object tagObj = getTag();
                if (tagObj != null) {
                    Integer tag = (Integer) tagObj;
                    if (tag == R.color.dark_red) {
                        tag = R.color.white;
                        setInvalidTextColor(getContext().getResources().getColor(R.color.red));
                        setBackgroundResource(R.drawable.main_order_title_bg_invalid_white);
                    } else {
                        tag = R.color.dark_red;
                        setInvalidTextColor(getContext().getResources().getColor(R.color.white));
                        setBackgroundResource(R.drawable.main_order_title_bg_invalid);
                    }
                    setTag(tag);
                    UiThreadHandler.postDelayed(this, 100);
                }
            }
        }
    };

    private void startBlink() {
        blinkStoped = false;
        blinkCount = 0;
        // The tag seeds the phase the runnable reads, so the first toggle switches to the white
        // background with red text.
        setTag(R.color.dark_red);
        UiThreadHandler.postDelayed(mBlinkRunnable, 100);
    }

    private void stopBlink() {
        blinkStoped = true;
        UiThreadHandler.removeCallbacks(mBlinkRunnable);
    }

    public void setMainInfo(String info) {
        mTxtOrderProperty.setText(info);
    }

    public void setDistance(String distance) {
        // Treats the input as kilometres and shows it in whole metres, truncated: "1.25" gives
        // 1250 and "0.0009" gives 0. Input that does not parse is shown as given.
        int rid = R.string.main_order_order_distance_m;
        String nm = distance;
        try {
            double km = Double.parseDouble(distance);
            nm = String.valueOf((int) (km * 1000));
        } catch (Exception e) {
            //ignore
        }
        String showDisplay = getContext().getString(rid, nm);
        // The span covers only the number, found by its first occurrence in the formatted string,
        // so only the digits get the 48 dimension size and the unit text keeps the view's own
        // styling.
        int start = showDisplay.indexOf(nm);
        //1000m 个单位颜色大小不变
        int end = start + nm.length();
        mTxtOrderProperty.setText(AppUtils.getColoredString(showDisplay, start, end
                , 0, getResources().getDimensionPixelSize(R.dimen.font_size_48), false));
    }

    public void setTime(long timeSec) {

        String displayTime = TimeUtil.convertTime(timeSec * 1000); //毫秒
        mTxtOrderProperty.setText(displayTime);
        // This size is not reset by setMainInfo or setDistance, so it stays on the headline after
        // a later call to either.
        mTxtOrderProperty.setTextSize(40);
    }

    private void setCarLevel(String carLevel) {
        if (TextUtil.isEmpty(carLevel)) {
            mTxtCarLevel.setVisibility(GONE);
        } else {
            mTxtCarLevel.setVisibility(VISIBLE);
            mTxtCarLevel.setText(carLevel);
        }
    }

    private void setSendType(int sendType) {
        // Only the non-assign branch sets a text colour and background, so on a reused view an
        // assign order keeps whatever colour an earlier grab order left.
        if (sendType == Order.SENDTYPE_ASSIGN) {
            mTxtSendType.setText(R.string.order_send_type_assign);
        } else {
            mTxtSendType.setText(R.string.order_send_type_grab);
            mTxtSendType.setTextColor(Color.parseColor("#E0CDB5"));
            // This replaces the background chosen in setOrderType whenever setAppendix runs after
            // it.
            super.setBackgroundResource(R.drawable.main_order_title_bg_instant_grab);
        }
    }

    public void setInvalidMessage(BaseModel messageObj) {
        String text = null;
        String companyText = null;
        // The driver-information row is shown for every message type; in the fallback case
        // companyText stays null, so the company line is cleared.
        mDriverInfomationLinearLayout.setVisibility(View.VISIBLE);
        if (messageObj instanceof OrderStrived) {
            text = getContext().getString(R.string.main_order_order_grabed);
            companyText = ((OrderStrived) messageObj).getDriverInfo();
        } else if (messageObj instanceof OrderCancelled) {
            text = getContext().getString(R.string.main_order_order_canceled);
            companyText = ((OrderCancelled) messageObj).getMsg();
        } else if (messageObj instanceof StriveOrderResult) {
            StriveOrderResult stro = (StriveOrderResult) messageObj;
            text = stro.getErrorMsg();
            // A StriveOrderResult with an empty error message falls back to its title as the
            // reason.
            if (TextUtil.isEmpty(text)) {
                text = stro.getTitle();
            }
            companyText = stro.getText();
        } else {
            int rid = R.string.grab_fail;
            // Depends on setAppendix having been called first; with no stored order, the grab
            // failure text is used.
            if (mOrder != null && mOrder.mSendType == Order.SENDTYPE_ASSIGN) {
                rid = R.string.jiedan_fail;
            }
            text = getContext().getString(rid);
        }
        mTxtInvalidCause.setText(text);
        mTxtDriverCompany.setText(companyText);
    }

    /**
     * The order must be non-null, since its fields are read directly; it is kept for
     * setInvalidMessage.
     */
    public void setAppendix(Order order) {
        mOrder = order;

        setCarLevel(order.mCarLevel);
        setSendType(order.mSendType);
        mTxtDebug.setText(order.mOrderId);
    }

    /**
     * Applies one colour to all four text views in the invalid sub-layout; the blink uses it to
     * swap between white and red.
     */
    public void setInvalidTextColor(int textColor) {
        mTxtInvalidCause.setTextColor(textColor);
        mTxtDriverCompany.setTextColor(textColor);
        mTxtDriverLisence.setTextColor(textColor);
        mTxtDriverName.setTextColor(textColor);
    }
}
