/*
 * Complaint screen built on OrderCancelComplaintBaseActivity, which supplies its title, reason
 * list, order id, button text and submit handling. Reasons come from the server config as
 * colon-separated ids and titles, paired by index, with built-in defaults when they are missing or
 * do not line up. A successful complaint deletes the local order record, opens the
 * complained-order detail screen with the complaint text and finishes; failures show a toast.
 */
package com.drataro.gui;

import android.content.Intent;
import android.text.TextUtils;

import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.ServerConfig;
import com.drataro.database.OrderHelper;
import com.drataro.model.BaseResponse;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

import java.util.ArrayList;
import java.util.List;

public class OrderComplaintActivity extends OrderCancelComplaintBaseActivity {

    private int mComplaintId;

    /**
     * Text of the latest submit, kept so the success handler can forward it to the detail screen.
     */
    private String mContent;

    /**
     * Shared by every complaint request. Both outcomes close the loading dialog first.
     */
    private ResponseListener<BaseResponse> responseListener = new ResponseListener<BaseResponse>(false) {
        @Override
        public void onReceiveResponse(BaseResponse br) {
            closeLoadingDialog();
            if (br.isAvailable()) {
                ToastHelper.getInstance().showShort(R.string.complaint_success);
                // The local order record is removed only once the server reports the complaint as
                // accepted.
                OrderHelper.getInstance(OrderComplaintActivity.this).delete(getOrderId());
                /*订单投诉后，跳转至已投诉的投诉页面*/
                Intent it = new Intent(OrderComplaintActivity.this, OrderComplaintedDetailActivity.class);
                it.putExtra(OrderComplaintedDetailActivity.REASON_CONTENT, mContent);
                startActivity(it);
                finish();
            } else {
                ToastHelper.getInstance().showShort(br.getShowMsg());
            }
        }

        @Override
        public void onError(int code, String msg) {
            closeLoadingDialog();
            ToastHelper.getInstance().showShort(getString(R.string.complaint_failed) + ":" + msg + "[" + code + "]");
        }
    };

    @Override
    public int getBarTitleRes() {
        return R.string.title_complaint_txt;
    }

    /**
     * 从服务器配置获取投诉原因，无效时使用默认值
     */
    @Override
    public List<OrderCancelComplaintBaseActivity.ComplaintData> getComplaintDatas() {
        // Every id must parse as an integer. A single bad entry, as in "101:x", nulls the whole
        // array, and the length check below then falls back to the defaults.
        String composedIds = ServerConfig.getInstance().getComplaintMsgIds(false);
        String[] originData = null;
        int[] ids = null;
        if (TextUtils.isEmpty(composedIds)) {
            ids = getDefaultIds();
        } else {
            originData = composedIds.split(":");
            if (originData != null && originData.length > 0) {
                ids = new int[originData.length];
                for (int i = 0; i < originData.length; i++) {
                    try {
                        ids[i] = Integer.parseInt(originData[i]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ids = null;
                        break;
                    }
                }
            }
        }

        String composedTitles = ServerConfig.getInstance().getComplaintMsgTitles(false);
        String[] reasons = null;
        if (!TextUtils.isEmpty(composedTitles)) {
            reasons = composedTitles.split(":");
        }
       /*ids和reasons不对等时使用默认值*/
       if ((reasons == null || ids == null) || (reasons.length != ids.length)) {
            // Ids and titles are replaced together, never one side alone. For example, three ids
            // against two titles switches both to the defaults.
            reasons = getDefaultReasons();
            ids = getDefaultIds();
        }

        List<OrderCancelComplaintBaseActivity.ComplaintData> complaintDatas = null;
        if (reasons != null && ids != null) {
            int length = 0;
            // Pairs only up to the shorter array, so a default reason resource whose length
            // differs from the four default ids still yields a list without index errors.
            if (reasons.length < ids.length) {
                length = reasons.length;
            } else {
                length = ids.length;
            }
            complaintDatas = new ArrayList<OrderCancelComplaintBaseActivity.ComplaintData>(length);
            for (int i = 0; i < length; i++) {
                complaintDatas.add(new OrderCancelComplaintBaseActivity.ComplaintData(ids[i], reasons[i]));
            }
        }

        return complaintDatas;
    }

    @Override
    public String getOrderId(Intent intent) {
        // The order id is read from the "params_oid" extra.
        return intent.getStringExtra("params_oid");
    }

    @Override
    public void submit(String orderid, int id, String content) {
        // Saved before the request is sent, because the response listener reads it when the reply
        // arrives.
        mContent = content;
        WalleRequestManager.complaintOrder(orderid, id, content, responseListener);
    }

    private int[] getDefaultIds() {
        return new int[]{101, 102, 200, 999};
    }

    private String[] getDefaultReasons() {
        return getResources().getStringArray(R.array.complaint_reason);
    }

    @Override
    public int getSubmitBtnText() {
        return R.string.complaint_confirm_finish;
    }
}
