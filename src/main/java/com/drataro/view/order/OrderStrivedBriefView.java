/*
 * Fills a compact "grabbed by another" summary from a StriveOrderResult: the title and explanation
 * text, the local driver's photo, each side's multi value, and the other party's name with
 * licence. When either side's distance is invalid, the comparison views are hidden. onInit must
 * have bound the views before setStriveOrderResult is called.
 */
package com.drataro.view.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garvidor.didi.base.BaseLayout;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.view.CircleImageView;
import com.drataro.R;
import com.drataro.model.DriverPhotoLoader;
import com.drataro.model.StriveOrderResult;
import com.drataro.model.TendererInfo;

public class OrderStrivedBriefView extends BaseLayout {

    private TextView mTxtTitle;
    private TextView mTxtTitleExplain;
    private TextView mTxtVsDesc;
    private CircleImageView mImgVsMyPhoto;
    private TextView mTxtVsMyComment;
    private TextView mTxtVsMyMulti;
    private TextView mTxtVsOther;
    private TextView mTxtVsHisMulti;
    private TextView mTxtVsHisComment;
    private TextView mTxtVsHisName;
    private CircleImageView mImgVsHisPhoto;

    public OrderStrivedBriefView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderStrivedBriefView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderStrivedBriefView(Context context) {
        super(context);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_order_fragment_grabbed_by_others_brief_layout;
    }

    @Override
    protected void onInit() {
        super.onInit();

        mTxtTitle = (TextView) findViewById(R.id.txt_order_grabbed_by_others_title_brief);
        mTxtTitleExplain = (TextView) findViewById(R.id.txt_order_grabbed_by_others_text_brief);
        // mTxtVsDesc and mTxtVsOther are looked up with the same id, so both fields point at one
        // view; hiding mTxtVsDesc also hides the text set through mTxtVsOther.
        mTxtVsDesc = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_multi_brief);

        mImgVsMyPhoto = (CircleImageView) findViewById(R.id.img_order_grabbed_by_others_vs_my_photo_brief);
        mTxtVsMyComment = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_my_comment_brief);
        mTxtVsMyMulti = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_my_multi_brief);

        mTxtVsOther = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_multi_brief);

        mTxtVsHisMulti = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_his_multi_brief);
        mTxtVsHisComment = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_his_comment_brief);
        mTxtVsHisName = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_his_name_brief);
        mImgVsHisPhoto = (CircleImageView) findViewById(R.id.img_order_grabbed_by_others_vs_his_photo_brief);
    }

    /**
     * Expects a non-null result and non-null TendererInfo objects, because their getters are
     * called without checks.
     */
    public void setStriveOrderResult(StriveOrderResult striveOrderResult) {
        mTxtTitle.setText(striveOrderResult.getTitle());
        mTxtTitleExplain.setText(striveOrderResult.getText());

        TendererInfo myTendererInfo = striveOrderResult.getMyTendererInfo();
        TendererInfo hisTendererInfo = striveOrderResult.getCompareTendererInfo();
        
        Bitmap myPhotoBmp = DriverPhotoLoader.getMyPhoto();
        // A null bitmap leaves whatever image the view already shows; the other party's photo view
        // is not touched in this method.
        if (myPhotoBmp != null) {
            mImgVsMyPhoto.setImageBitmap(myPhotoBmp);
        }
        // An invalid multi is shown as "-" instead of the number; a valid one is printed through
        // String.valueOf.
        if(myTendererInfo.invalidMulti()){
        	mTxtVsMyMulti.setText("-");
        }else{
        	mTxtVsMyMulti.setText(String.valueOf(myTendererInfo.getMulti()));
        }
        
        // The comparison description comes from my side's info only.
        mTxtVsOther.setText(myTendererInfo.getMultiDesc());

        String name = hisTendererInfo.getName();
        // The licence is appended after a space only when it is non-empty: name "N" with licence
        // "L" gives "N L", and an empty licence leaves "N".
        if (!TextUtil.isEmpty(hisTendererInfo.getLicense())) {
            name += " " + hisTendererInfo.getLicense();
        }
        mTxtVsHisName.setText(name);

        if(hisTendererInfo.invalidMulti()){
        	mTxtVsHisMulti.setText("-");
        }else{
        	mTxtVsHisMulti.setText(String.valueOf(hisTendererInfo.getMulti()));
        }
        
        // 若我或对方的距离无效，则隐藏对比信息
        if(myTendererInfo.invalidLeng() || hisTendererInfo.invalidLeng()){
        	// INVISIBLE keeps the hidden views' space, so the layout does not shift; the comment
        	// views get no text in this method, only this visibility change.
        	mTxtVsMyComment.setVisibility(View.INVISIBLE);
        	mTxtVsMyMulti.setVisibility(View.INVISIBLE);
        	mTxtVsHisComment.setVisibility(View.INVISIBLE);
        	mTxtVsHisMulti.setVisibility(View.INVISIBLE);
        	mTxtVsDesc.setVisibility(View.INVISIBLE);
        }
    }

}
