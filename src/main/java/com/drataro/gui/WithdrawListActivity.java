/*
 * Shows a paged list of withdrawal records. onCreate builds the list and its footer and then asks
 * for page 0, and each footer click asks for the next page. The shared listener merges each answer
 * into the list the adapter was built with, advances page, takes maxPage from the server, and
 * switches the footer between its normal and no-more modes. A request is sent only while page is
 * below maxPage, and the loading dialog opened for each request is closed by either callback.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.model.WithdrawDetail;
import com.drataro.model.WithdrawList;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.CommonLoadMoreView;
import com.drataro.view.adaption.WithdrawListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现明细
 */
public class WithdrawListActivity extends RawActivity {
    private ListView withdrawListView;
    private List<WithdrawDetail> withdrawDetails;
    private WithdrawListAdapter adapter;

    private CommonLoadMoreView loadMoreView;
    /**
     * Zero-based index of the next page to request. It advances only after a successful, non-empty
     * answer, so after a failed or empty answer the same index is asked again.
     */
    private int page = 0;
    /**
     * Pages the server has (its max_page); 1 until the first answer, so page 0 is always asked.
     */
    private int maxPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_list);
        initView();
        updateData();
    }

    private void initView() {
        withdrawListView = (ListView) findViewById(R.id.withdraw_list);
        // The adapter holds this same list object, so the later clear and addAll calls, followed
        // by notifyDataSetChanged, are what refresh the rows.
        withdrawDetails = new ArrayList<WithdrawDetail>();
        adapter = new WithdrawListAdapter(this, withdrawDetails);
        withdrawListView.setAdapter(adapter);
        mTitleBar.setTitleHasBack(R.string.withdraw_cash_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadMoreView = new CommonLoadMoreView(this);
        loadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMoreView.setLoadingMode();
                updateData();
            }
        });
        withdrawListView.addFooterView(loadMoreView.getLoadMoreView());
        // The footer starts in no-data mode until the answer for the first page shows whether more
        // pages exist.
        loadMoreView.setNoDataMode();
    }

    private void updateData() {
        if(page < maxPage) {
            showLoadingDialog();
            WalleRequestManager.getWithdrawList(page, listener);
        }
    }

    private ResponseListener<WithdrawList> listener = new ResponseListener<WithdrawList>() {

        @Override
        public void onReceiveResponse(WithdrawList result) {
            closeLoadingDialog();
            if(result.isAvailable()) {
                if(result.withdrawDetails == null || result.withdrawDetails.isEmpty()) {
                    ToastHelper.getInstance().showShort("当前没有记录");
                } else {
                    // The first page replaces what is shown; later pages are appended to it.
                    if(page == 0) {
                        withdrawDetails.clear();
                    }
                    withdrawDetails.addAll(result.withdrawDetails);
                    adapter.notifyDataSetChanged();

                    page++;
                    maxPage = result.maxPage;
                    // Example: page 0 arrives with max_page 3, so page becomes 1 and the footer
                    // stays in normal mode for another click. After page 2 arrives, page is 3 and
                    // the footer switches to no-data mode.
                    if(page >= maxPage) {
                        loadMoreView.setNoDataMode();
                    } else {
                        loadMoreView.setNormalMode();
                    }
                }
            } else {
                ToastHelper.getInstance().showShort(result.getShowMsg());
            }
        }

        @Override
        public void onError(int errorNo, String error) {
            closeLoadingDialog();
        }
    };

}
