/*
 * Shows the driver's account screen: a total-income figure, an income list fetched one page at a
 * time, a footer that loads the next page, a title-bar withdraw action and order details on item
 * taps. onCreate sends the first request, and every reply or error goes to mIncomeListener. That
 * listener shares mRequestPageNo, mMaxPage and mIncomeList with the load-more footer and with
 * onActivityResult. The page number moves on only after a good reply for a page that is not the
 * last, so after a failure the next footer click asks for the same page again.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.EarningsData;
import com.drataro.model.IdentityAuthInfoResponse;
import com.drataro.model.IncomeList;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.CommonLoadMoreView;
import com.drataro.view.adaption.MyAccountAdapter;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

import java.util.ArrayList;

public class MyAccountActivity extends RawActivity implements AdapterView.OnItemClickListener {
    private ListView mIncomeListView;
    private TextView mTotalIncomeView;
    private MyAccountAdapter mAccountAdapter;
    private View mLoadingView;
    private CommonLoadMoreView mLoadMoreView;
    private MyDialog mIdentityDialog;

    /**
     * Data behind the adapter; a page-1 reply clears it and later pages are appended, then the
     * whole list is handed to the adapter with updateData.
     */
    private ArrayList<EarningsData> mIncomeList = new ArrayList<EarningsData>();

    /**
     * Number of entries asked for in every income request, on first load, load-more and reload.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 请求页码，默认为1
     */
    private int mRequestPageNo = 1;
    /**
     * 最大页码
     */
    private int mMaxPage = -1;
    /**
     * 是否可以提现
     */
    private boolean mWithdrawEnable = false;
    /**
     * Server text telling why withdrawal is off; it is replaced on each good reply, and if empty
     * the withdraw click fills it with a default string.
     */
    private String mWithdrawUnableTips = null;

    /**
     * Request code for the withdrawal screen; onActivityResult reloads only when both it and
     * RESULT_OK match.
     */
    private final int REQ_WITHDRAW = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Views must be found before showLoading, which does nothing while mLoadingView is still
        // null.
        initViews();
        showLoading();
        // First request is for page 1, which clears the list when its reply arrives.
        WalleRequestManager.getIncome(mRequestPageNo, PAGE_SIZE, mIncomeListener);
    }

    private void initViews() {
        // The back and withdraw listeners are field initialisers, so they already exist when this
        // runs in onCreate.
        mTitleBar.setTitle(R.string.my_account, R.string.title_back_txt,
                mBackListener, R.string.withdraw, mWithDrawListener);
        mLoadingView = findViewById(R.id.loading_frame);
        mTotalIncomeView = (TextView) findViewById(R.id.total_amount);
        mIncomeListView = (ListView) findViewById(R.id.income_list);
        mLoadMoreView = new CommonLoadMoreView(this);
        // A footer click asks for mRequestPageNo, which the listener has already moved one past
        // the last loaded page.
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadMoreView.setLoadingMode();
                loadMoreIncomes();
            }
        });
        mIncomeListView.addFooterView(mLoadMoreView.getLoadMoreView());
        // The footer shows no-data until the first reply sets its mode.
        mLoadMoreView.setNoDataMode();
        mAccountAdapter = new MyAccountAdapter(this);
        mIncomeListView.setAdapter(mAccountAdapter);
        // With no header views, list positions match indexes in mIncomeList, and the footer's
        // position equals the list size.
        mIncomeListView.setOnItemClickListener(this);
    }

    private void loadMoreIncomes() {
        WalleRequestManager.getIncome(mRequestPageNo, PAGE_SIZE, mIncomeListener);
    }

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener mWithDrawListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Auth status comes from the stored driver account at click time, not from the income
            // reply.
            int authStatus = DriverInfoPref.getInstance().getDriverAccount().authStatus;
            // The auth check comes first, so an unverified driver gets the identity dialog even
            // when the server allows withdrawal.
            if (authStatus != IdentityAuthInfoResponse.AUTH_SUCCESS) {
                showIdentityDialog(authStatus);
            } else if (mWithdrawEnable) {
                // 跳转到提现界面
                Intent intent = new Intent(MyAccountActivity.this,
                        WithdrawCashActivity.class);
                startActivityForResult(intent, REQ_WITHDRAW);
            } else {
                // The default is stored in the field, so it is reused until a later good reply
                // replaces it with the server text.
                if (TextUtil.isEmpty(mWithdrawUnableTips)){
                    mWithdrawUnableTips = getString(R.string.withdraw_time_invaild);
                }
                showMyDialog(mWithdrawUnableTips);
            }
        }
    };

    /**
     * One MyDialog is created lazily and reused; not-yet and failed statuses lead to
     * IdentityAuthActivity, in-progress leads to IdentityAuthFinishActivity, and any other status
     * shows nothing.
     */
    private void showIdentityDialog(int authStatus) {
        if (mIdentityDialog == null) {
            mIdentityDialog = new MyDialog(this);
        }
        switch (authStatus) {
        case IdentityAuthInfoResponse.AUTH_NOT_YET:
        case IdentityAuthInfoResponse.AUTH_FAIL:
            mIdentityDialog.showDialog(
                    getString(R.string.auth_dialog_content),
                    getString(R.string.go_auth),
                    getString(R.string.cancel_auth), DiDiDialog.IconType.INFO,
                    new DialogListener() {

                        @Override
                        public void submit() {
                            mIdentityDialog.removeDialog();
                            Intent intent = new Intent(
                                    MyAccountActivity.this,
                                    IdentityAuthActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                            mIdentityDialog.removeDialog();
                        }
                    });
            break;
        case IdentityAuthInfoResponse.AUTH_DOING:
            mIdentityDialog.showDialog(
                    getString(R.string.auth_dialog_content),
                    getString(R.string.go_auth),
                    getString(R.string.cancel_auth), DiDiDialog.IconType.INFO,
                    new DialogListener() {

                        @Override
                        public void submit() {
                            mIdentityDialog.removeDialog();
                            Intent intent = new Intent(
                                    MyAccountActivity.this,
                                    IdentityAuthFinishActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                            mIdentityDialog.removeDialog();
                        }
                    });
            break;
        default:
            break;
        }
    }

    private void showMyDialog(String content) {
        // A new dialog is made on each call and kept final so its own listener can dismiss it.
        final MyDialog dialog = new MyDialog(this);
        dialog.showInfoDialog(content, getString(R.string.i_known),
                null, new DialogListener() {

                    @Override
                    public void submit() {
                        dialog.removeDialog();
                    }

                    @Override
                    public void cancel() {
                        dialog.removeDialog();
                    }
                });
    }

    /**
     * Handles replies for the first load, load-more and reload alike; which page arrived is judged
     * only from mRequestPageNo.
     */
    private ResponseListener<IncomeList> mIncomeListener = new ResponseListener<IncomeList>() {

        @Override
        public void onReceiveResponse(IncomeList response) {
            if (response.isAvailable()) {
                // Only the value 1 allows withdrawal; any other value turns it off.
                mWithdrawEnable = response.extract == 1;
                mWithdrawUnableTips = response.extractTxt;
                mMaxPage = response.getMaxPage();
                mTotalIncomeView.setText(response.totalIncome);
                // Clearing on page 1 lets a reload after withdrawal rebuild the list instead of
                // adding duplicates.
                if (mRequestPageNo == 1) {
                	if ( mIncomeList == null) {
                		mIncomeList = new ArrayList<EarningsData>();
                	} else {
                		mIncomeList.clear();
                	}
                }
                // An empty page still moves the page number on below unless it is the last page.
                if (!response.isEmpty()) {
                    mIncomeList.addAll(response.getEarningList());
                    mLoadMoreView.setNormalMode();
                } else {
                    mLoadMoreView.setNoDataMode();
                }
                // With a max page of 3, the replies for pages 1 and 2 raise the counter to 3; the
                // page-3 reply matches, so the footer is removed and the counter stays at 3.
                if (mMaxPage == mRequestPageNo) {
                    mIncomeListView.removeFooterView(mLoadMoreView.getLoadMoreView());
                } else {
                    mRequestPageNo++;        // 加载更多数据，请求页码＋1
                }
            } else {
                // An unavailable reply leaves all state alone apart from this toast; the adapter
                // is still refreshed and loading is hidden.
                ToastHelper.getInstance().showShort(response.getShowMsg());
            }
            mAccountAdapter.updateData(mIncomeList);
            hideLoading();
        }

        @Override
        public void onError(int code, String msg) {
            // A max page of -1 means no good reply has arrived yet, so the footer goes back to
            // no-data; otherwise it returns to normal so the user can retry the same page.
            if (mMaxPage == -1) {
                mLoadMoreView.setNoDataMode();
            } else {
                mLoadMoreView.setNormalMode();
            }
            mAccountAdapter.notifyDataSetChanged();
            hideLoading();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The upper bound leaves out the footer's position, which equals the list size.
        if ((position >= 0) && (mIncomeList != null) && !mIncomeList.isEmpty()
                && (position < mIncomeList.size())) {
            EarningsData earnings = mIncomeList.get(position);
            if ((earnings != null) && !TextUtil.isEmpty(earnings.mOrderId)) {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                // The order id goes to OrderDetailActivity under the key "params_oid".
                intent.putExtra("params_oid", earnings.mOrderId);
                startActivity(intent);
            }
        }
    }

    private void showLoading() {
        // Guards against being called before initViews has found the view.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && (requestCode == REQ_WITHDRAW)) {
            showLoading();
            // 提现后从第一页重新加载，使列表被清空后重建
            mRequestPageNo = 1;
            // The last page removed the footer; the reload may have more pages again.
            if (mIncomeListView.getFooterViewsCount() == 0) {
                // A footer removed after the last page is added back, since the reload may again
                // span more than one page.
                mIncomeListView.addFooterView(mLoadMoreView.getLoadMoreView());
            }
            WalleRequestManager.getIncome(mRequestPageNo, PAGE_SIZE, mIncomeListener);
        }
    }
}
