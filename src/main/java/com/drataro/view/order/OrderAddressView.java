/*
 * Renders an order's pickup and destination, its extra notes and an optional voice-destination
 * player inside a BaseLayout-inflated layout. onInit binds the child views. setOrder then chooses,
 * per order, between the voice player block and text rows, and between one combined "address+name"
 * line or separate name and address lines, depending on ServerConfig. setNightMode switches text
 * colours, and the playback methods forward to the OrderVoicePlayer, which only the two-argument
 * constructor creates.
 */
package com.drataro.view.order;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garvidor.didi.base.BaseLayout;
import com.garvidor.didi.util.TextUtil;
import com.drataro.R;
import com.drataro.config.ServerConfig;
import com.drataro.model.Order;
import com.drataro.view.OrderVoicePlayer;

public class OrderAddressView extends BaseLayout {

    // 出发地
    private TextView mTxtNameFrom;
    private TextView mTxtAddressFrom;
    private ImageView mImgAddrFrom;
    // 目的地
    private RelativeLayout mLayoutTo;
    private TextView mTxtNameTo;
    private TextView mTxtAddressTo;
    private ImageView mImgAddrTo;
    // 出发与目的之间线
    private View mLineFromTo;
    // 补充信息
    private TextView mTxtExtaInfo;

    // 目的地语音
    private View mDestinationVoicePlayRelativeLayout;
    // 目的地播放动画
    private ViewFlipper mDestinationVoicePlayViewFlipper;
    // 目的地语音时长
    private TextView mDestinationVoicePlayTimeLengthTextView;

    private OrderVoicePlayer mVoicePlayer;

    private Order mOrderInfo;

    public OrderAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mOrderInfo is still null at this point; the real order reaches the player later through
        // setOrder.
        mVoicePlayer = new OrderVoicePlayer(getContext(), mOrderInfo, mDestinationVoicePlayViewFlipper, OrderVoicePlayer.PAGE_MAIN_ORDER);
    }

    public OrderAddressView(Context context) {
        super(context);
    }

    @Override
    protected int onInitLayoutResId() {
        // onInit looks up every child view by id in this layout, so renaming an id there means
        // changing onInit as well.
        return R.layout.main_order_fragment_address_layout;
    }

    @Override
    protected void onInit() {
        super.onInit();

        mTxtNameFrom = (TextView) findViewById(R.id.txt_name_from);
        mTxtAddressFrom = (TextView) findViewById(R.id.txt_address_from);
        mImgAddrFrom = (ImageView) findViewById(R.id.img_address_from);

        mLayoutTo = (RelativeLayout) findViewById(R.id.layout_to);
        mTxtNameTo = (TextView) findViewById(R.id.txt_name_to);
        mTxtAddressTo = (TextView) findViewById(R.id.txt_address_to);
        mImgAddrTo = (ImageView) findViewById(R.id.img_address_to);

        mLineFromTo = findViewById(R.id.img_line_from_to);
        mTxtExtaInfo = (TextView) findViewById(R.id.txt_extinfo);

        mDestinationVoicePlayRelativeLayout = findViewById(R.id.rl_destination_voice_play);
        mDestinationVoicePlayViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper_destination_voice_play);
        mDestinationVoicePlayTimeLengthTextView = (TextView) findViewById(R.id.tv_voice_time_length);
    }

    /**
     * Must run after onInit has bound the views. Voice-input orders show the player block and hide
     * both destination text views; otherwise the voice block is hidden and the destination text
     * depends on isAddrBeforeName.
     */
    public void setOrder(Order order) {
        mOrderInfo = order;
        mVoicePlayer.setOrder(order);
        if (order.mInput == Order.INPUT_VOICE) {
            mDestinationVoicePlayRelativeLayout.setVisibility(View.VISIBLE);
            mTxtNameTo.setVisibility(View.GONE);
            mTxtAddressTo.setVisibility(View.GONE);
        }else{
            // When the address comes first, address and name are joined with no separator into the
            // name view and the address view is hidden: mToAddr "A" and mToName "B" show "AB".
            if (ServerConfig.getInstance().isAddrBeforeName()) {
                mTxtNameTo.setVisibility(View.VISIBLE);
                mTxtNameTo.setText(mOrderInfo.mToAddr + mOrderInfo.mToName);
                mTxtAddressTo.setVisibility(View.GONE);
                mDestinationVoicePlayRelativeLayout.setVisibility(View.GONE);
            }else {
                mTxtNameTo.setText(mOrderInfo.mToName);
                mTxtAddressTo.setText(mOrderInfo.mToAddr);
                mTxtNameTo.setVisibility(View.VISIBLE);
                mTxtAddressTo.setVisibility(View.VISIBLE);
                mDestinationVoicePlayRelativeLayout.setVisibility(View.GONE);
            }
        }
        if (ServerConfig.getInstance().isAddrBeforeName()) {
            // The pickup follows the same joining rule; this branch has no "unknown" fallback for
            // an empty pickup name, unlike the else branch.
            mTxtNameFrom.setText(mOrderInfo.mFromAddr + mOrderInfo.mFromName);
            mTxtAddressFrom.setVisibility(View.GONE);
        }else {
            // An empty pickup name is replaced by the order_detail_unknown string; the pickup
            // address is set as it is.
            mTxtNameFrom.setText(TextUtil.isEmpty(order.mFromName) ? getContext().getString(R.string.order_detail_unknown) : order.mFromName);
            mTxtAddressFrom.setText(order.mFromAddr);
        }

        mTxtExtaInfo.setText(order.mExtraInfo);
        // The extra-info row is GONE, taking no space, when its text is empty.
        mTxtExtaInfo.setVisibility(TextUtil.isEmpty(order.mExtraInfo) ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the text colours differ between night and day; both branches set the same icons and
     * voice background, so a drawable change in one branch needs the same change in the other.
     */
    public void setNightMode(boolean isNightMode) {
        Resources res = getResources();
        if (isNightMode) {
            mTxtNameFrom.setTextColor(res.getColor(R.color.white_alpha_80));
            mTxtNameTo.setTextColor(res.getColor(R.color.white_alpha_80));

            mTxtAddressFrom.setTextColor(res.getColor(R.color.white_alpha_50));
            mTxtAddressTo.setTextColor(res.getColor(R.color.white_alpha_50));

            mTxtExtaInfo.setTextColor(res.getColor(R.color.white_alpha_50));

            mImgAddrFrom.setImageResource(R.drawable.common_ic_address_from);
            mImgAddrTo.setImageResource(R.drawable.common_ic_address_to);

            mDestinationVoicePlayRelativeLayout.setBackgroundResource(R.drawable.pick_voice_bkg_selector);
        } else {
            mTxtNameFrom.setTextColor(res.getColor(R.color.color_gray_e));
            mTxtNameTo.setTextColor(res.getColor(R.color.color_gray_e));

            mTxtAddressFrom.setTextColor(res.getColor(R.color.color_gray_d));
            mTxtAddressTo.setTextColor(res.getColor(R.color.color_gray_d));

            mTxtExtaInfo.setTextColor(res.getColor(R.color.color_gray_b));
            
            mImgAddrFrom.setImageResource(R.drawable.common_ic_address_from);
            mImgAddrTo.setImageResource(R.drawable.common_ic_address_to);

            mDestinationVoicePlayRelativeLayout.setBackgroundResource(R.drawable.pick_voice_bkg_selector);
        }
    }

    /**
     * These three delegate to the player and do nothing when it was never created, as with views
     * built by the one- or three-argument constructor.
     */
    public void stopPlay() {
        if (mVoicePlayer != null) {
            mVoicePlayer.stopPlay();
        }
    }
    
    public void startVoiceFlip() {
        if (mVoicePlayer != null) {
            mVoicePlayer.startFlipping();
        }
    }
    
    public void stopVoiceFlip() {
        if (mVoicePlayer != null) {
            mVoicePlayer.stopVoiceFlip();
        }
    }
}
