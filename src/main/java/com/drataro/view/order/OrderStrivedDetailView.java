/*
 * Fills the detailed "grabbed by another" comparison: the title and explanation, then my and the
 * other party's distance, buff and multi side by side, with per-row description texts taken from
 * my TendererInfo. A distance that invalidLeng() marks invalid prints "-", and if either side's
 * distance is invalid the whole distance row is hidden. onInit must bind the views first.
 */
package com.drataro.view.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidor.didi.base.BaseLayout;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.view.CircleImageView;
import com.drataro.R;
import com.drataro.model.DriverPhotoLoader;
import com.drataro.model.StriveOrderResult;
import com.drataro.model.TendererInfo;

public class OrderStrivedDetailView extends BaseLayout {

    private TextView mTxtTitle;
    private TextView mTxtTitleExplain;
    private CircleImageView mImgVsMyPhoto;

    private TextView mTxtMyLeng;
    private TextView mTxtMyBuff;
    private TextView mTxtMyMulti;
    private CircleImageView mImgVsHisPhoto;
    private TextView mTxtVsHisName;
    private TextView mTxtHisLeng;
    private TextView mTxtVsHisBuff;
    private TextView mTxtVsHisMulti;
    private TextView mTxtLengDesc;
    private TextView mTxtBuffDesc;
    private TextView mTxtMultiDesc;

    private ImageView mImgVsTotalDivBg;

    public OrderStrivedDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderStrivedDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderStrivedDetailView(Context context) {
        super(context);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_order_fragment_grabbed_by_others_detailed_layout;
    }

    @Override
    protected void onInit() {
        super.onInit();

        // Each field is cast to the widget type expected for that id, so a different widget type
        // in the layout fails here with ClassCastException.
        mTxtTitle = (TextView) findViewById(R.id.txt_order_grabbed_by_others_title);
        mTxtTitleExplain = (TextView) findViewById(R.id.txt_order_grabbed_by_others_text);

        mImgVsMyPhoto = (CircleImageView) findViewById(R.id.img_order_grabbed_by_others_vs_my_photo);
        mTxtMyLeng = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_my_distance);
        mTxtMyBuff = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_my_score);
        mTxtMyMulti = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_my_multi);

        mImgVsHisPhoto = (CircleImageView) findViewById(R.id.img_order_grabbed_by_others_vs_his_photo);
        mTxtVsHisName = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_his_name);
        mTxtHisLeng = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_his_leng);
        mTxtVsHisBuff = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_his_buff);
        mTxtVsHisMulti = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_his_multi);

        mTxtLengDesc = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_leng);
        mTxtBuffDesc = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_buff);
        mTxtMultiDesc = (TextView) findViewById(R.id.txt_order_grabbed_by_others_vs_multi);

        mImgVsTotalDivBg = (ImageView) findViewById(R.id.img_order_grabbed_total_div_bg);
    }

    /**
     * Assumes a non-null result and non-null TendererInfo objects, which are dereferenced without
     * checks; my photo changes only when DriverPhotoLoader returns a bitmap, and the other party's
     * photo view is not touched here.
     */
    public void setStriveOrderResult(StriveOrderResult striveOrderResult) {
        mTxtTitle.setText(striveOrderResult.getTitle());
        mTxtTitleExplain.setText(striveOrderResult.getText());

        TendererInfo myTendererInfo = striveOrderResult.getMyTendererInfo();
        TendererInfo hisTendererInfo = striveOrderResult.getCompareTendererInfo();
        
        Bitmap myPhotoBmp = DriverPhotoLoader.getMyPhoto();
        if (myPhotoBmp != null) {
            mImgVsMyPhoto.setImageBitmap(myPhotoBmp);
        }
        // The "-" fallback for the distance text is chosen by invalidLeng().
        if(myTendererInfo.invalidLeng()){
        	mTxtMyLeng.setText("-");
        }else{
        	mTxtMyLeng.setText(String.valueOf(myTendererInfo.getLeng()));
        }
        
        // Buff and multi are printed through String.valueOf with no validity check, so whatever
        // number the info holds appears as it is.
        mTxtMyBuff.setText(String.valueOf(myTendererInfo.getBuff()));
        mTxtMyMulti.setText(String.valueOf(myTendererInfo.getMulti()));

        String name = hisTendererInfo.getName();
        // The licence is appended after a space only if it is non-empty: name "N" with licence "L"
        // shows "N L".
        if (!TextUtil.isEmpty(hisTendererInfo.getLicense())) {
            name += " " + hisTendererInfo.getLicense();
        }
        mTxtVsHisName.setText(name);
        
        // The other side's distance follows the same "-" rule as mine.
        if(hisTendererInfo.invalidLeng()){
        	mTxtHisLeng.setText("-");
        }else{
        	mTxtHisLeng.setText(String.valueOf(hisTendererInfo.getLeng()));
        }
        mTxtVsHisBuff.setText(String.valueOf(hisTendererInfo.getBuff()));
        mTxtVsHisMulti.setText(String.valueOf(hisTendererInfo.getMulti()));

        // All three descriptions come from my info, not the other party's.
        mTxtLengDesc.setText(myTendererInfo.getLengDesc());
        mTxtBuffDesc.setText(myTendererInfo.getBuffDesc());
        mTxtMultiDesc.setText(myTendererInfo.getMultiDesc());
        // 若我或对方的距离无效，则不显示距离
        if(myTendererInfo.invalidLeng() || hisTendererInfo.invalidLeng()){
        	// Both distances are hidden together with their description, so the row never shows
        	// one side alone; INVISIBLE keeps the layout space, so neighbouring rows stay put.
        	mTxtMyLeng.setVisibility(View.INVISIBLE);
        	mTxtHisLeng.setVisibility(View.INVISIBLE);
        	mTxtLengDesc.setVisibility(View.INVISIBLE);
        }
    }

}
