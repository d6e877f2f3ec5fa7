/*
 * Runs the cash withdrawal screen. On creation it asks the server for the withdraw permit, which
 * fills the name, allowed balance, daily limit and last card used. Text watchers trim the amount
 * to two decimals and enable the button only when card, amount and password are filled. A click
 * checks the amount against the permit, rounds it to cents and starts the bank-card check; only a
 * passed check opens the confirm dialog, whose button sends the withdrawal with a serial ID from
 * DriverInfoPref. On success the form is swapped for the success stub, the stored balance is
 * reduced and finishing returns RESULT_OK.
 */
package com.drataro.gui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.view.MaskedEditText;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.model.BankCheckInfo;
import com.drataro.model.BaseResponse;
import com.drataro.model.WithdrawPermit;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;
import com.drataro.view.dialog.WithdrawCashAffirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds form state across the asynchronous steps: mDrawCashNum, mCurrentBankCheckInfo, lastAccount
 * and bankCardNumCheck are written by one listener and read by later ones, so the steps run in the
 * order permit, bank check, confirm, withdraw.
 */
public class WithdrawCashActivity extends RawActivity {
    /**
     * 提现布局
     */
    private ScrollView mWithDrawLayout ;
    /**
     * 提现成功布局
     */
    private ViewStub mSuccessViewStub;
    /**
     * 司机本人真实姓名
     */
    private TextView mAccountNameTextView;
    /**
     * 提现账户
     */
    private MaskedEditText mWithdrawCashAccountNumberEditText;
    /**
     * 提现金额
     */
    private EditText mWithdrawCashAmountEditText;
    /**
     * 登陆密码
     */
    private EditText mLoginPasswordEditText;
    /**
     * 提现按钮
     */
    private Button mWithdrawCashButton;
    /**
     * 我已知道按钮
     */
    private Button mIKnowButton;
    /**
     * 提现成功页面：姓名
     */
    private TextView mWithdrawCashSuccessNameTextView;
    /**
     * 提现成功页面：银行名称
     */
    private TextView mWithdrawCashSuccessBankNameTextView;
    /**
     * 提现成功页面：卡号
     */
    private TextView mWithdrawCashSuccessCardNumberTextView;
    /**
     * 提现成功页面：提现金额
     */
    private TextView mWithdrawCashSuccessWithdrawCashAmountTextView;

    /**
     * layout that display account name hint image view
     */
    private RelativeLayout mAccountNameHintImageView;

    /**
     * text that is the hint of max withdraw cash amount
     */
    private TextView mMaxDrawCashTextView;

    /**
     * 提现提示
     */

    private TextView mdrawHintTextView;
    /**
     * 以操作流水号的形式，请求服务器Id
     */
    private DriverInfoPref mDriverInfoPref;

    /**
     * 弹出提现确认窗口
     */
    private WithdrawCashAffirmDialog mWithdrawCashAffirmDialog;

    /**
     * 弹出“我已知道”提示信息窗口
     */
    private MyDialog myDialog;
    /**
     * 保存用户输入的提现金额
     */
    private float mDrawCashNum;
    /**
     * 保存校验银行卡的信息
     */
    private BankCheckInfo mCurrentBankCheckInfo;
    /**
     * 提现成功提示“我已知道”监听
     */
    private View.OnClickListener mIKnowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sets RESULT_OK directly; finish() below would also set it, since mIKnowButton is
            // non-null once the success page exists.
            setResult(Activity.RESULT_OK);
            finish();
        }
    };
    /**
     * 提现按钮 监听
     */
    private View.OnClickListener mWithdrawCashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // input amount string values.
            String inputAmount = mWithdrawCashAmountEditText.getText().toString();
                // A lone "." passes the non-empty check that enables the button but cannot be
                // parsed as an amount, so it is rejected before any parsing.
                if (".".equals(inputAmount)) {
                    ToastHelper.getInstance().showShortAtCenter(R.string.Invalid_Input);
                    return;
                }
            try {
                // mdrawPermit stays "0" until the permit response arrives, so before that any
                // positive amount shows the limit dialog; e.g. permit "100" and input "150" stops
                // here. A parse failure is only printed and the flow goes on to rounding.
                if(Float.parseFloat(inputAmount)>Float.parseFloat(mdrawPermit)){
                    showMyDialog(getString(R.string.withdraw_cash_out_limit),
                            getString(R.string.i_known));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

                // Hides the soft keyboard attached to the amount field's window before any request
                // or message.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                                         Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mWithdrawCashAmountEditText.getWindowToken(), 0);
                // Rounds to whole cents. For example, "12.34" gives 1234 and is stored as 12.34.
                // "0.00" gives 0 and is rejected.
                int amount = Math.round(Float.parseFloat(inputAmount) * 100 );
                // On zero only the toast is shown; the button stays enabled and no request is
                // made.
                if(amount==0){
                    ToastHelper.getInstance().showShortAtCenter(R.string.withdraw_cash_zero_hint);
                }else{
                    // mDrawCashNum is sent in both the bank check and the withdrawal and later
                    // subtracted from the stored balance, so it is set before the first request.
                    mDrawCashNum = amount / 100.0F;
                    // The bank check comes first; its listener opens the confirm dialog.
                    showLoadingDialog();
                    // If the field's raw text contains "*", the card number from the permit
                    // response kept in lastAccount is sent instead of the field's text.
                    String card = mWithdrawCashAccountNumberEditText.getRawText();
                    WalleRequestManager.getCheckBankCard(card.contains("*") ? lastAccount : card,
                            mAccountNameTextView.getText().toString(), mDrawCashNum,
                            mLoginPasswordEditText.getText().toString(), mCheckBanklistener);
                }


        }
    };


    /**
     * 请求的网络监听
     */
    private ResponseListener<BaseResponse> mWithdrawlistener = new ResponseListener<BaseResponse>() {
        @Override
        public void onReceiveResponse(BaseResponse response) {
            // Closes the loading dialog opened by the confirm click, whatever the outcome.
            closeLoadingDialog();
            if (response.isAvailable()) {
                 // Making the ViewStub visible inflates its layout, so the success views exist
                 // only from here on; successViewStubInit has to run after this line.
                 mSuccessViewStub.setVisibility(View.VISIBLE);
                mWithDrawLayout.setVisibility(View.GONE);
                successViewStubInit();
                // 保存当前金额
                float amount = mDriverInfoPref.getBalance();

                // Updates the locally stored balance without asking the server; e.g. a stored
                // 200.0 and a withdrawal of 50.5 leave 149.5.
                mDriverInfoPref.setBalance(amount - mDrawCashNum);
                // Only a card typed by the user, without "*", is remembered as the nearest
                // account; a masked card came from the permit response.
                if (!mWithdrawCashAccountNumberEditText.getRawText().contains("*")) {
                    mDriverInfoPref.setNearestAccount(mWithdrawCashAccountNumberEditText
                            .getRawText());
                }

            } else if (response.mErrCode == 1007) {
                // For error code 1007 a relogin toast is shown and LoginActivity is started with
                // to_main false; this activity is not finished, so it stays underneath the login
                // screen.
                ToastHelper.getInstance().showShortAtCenter(R.string.withdraw_cash_relogin);
                Intent i = new Intent();
                i.setClass(BaseApplication.getAppContext(), LoginActivity.class);
                i.putExtra("to_main", false);
                startActivity(i);
                XJLog.log2sd(" serialIdError-WithdrawCash");

            } else {
                // Any other failure shows the server's message in the shared info dialog; the form
                // keeps its input so the user can try again.
                showMyDialog(response.getShowMsg(),
                        getString(R.string.i_known));

            }
        }

        @Override
        public void onError(int errorNo, String strError) {
            // Network errors only close the loading dialog; no message is shown, and the serial ID
            // was already advanced by the confirm click.
            closeLoadingDialog();
        }

    };


    /**
     * Text Changed of Account Number and EditText
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every change in the card, amount or password field. The displayed card
            // text needs at least 19 characters after trimming, the others at least one; e.g. an
            // 18-character card keeps the button disabled.
            if (mWithdrawCashAccountNumberEditText.getText().toString().trim().length() >= 19
                    && mWithdrawCashAmountEditText.getText().toString().length() >= 1
                    && mLoginPasswordEditText.getText().toString().length() >= 1) {
                mWithdrawCashButton.setEnabled(true);
            } else {
                mWithdrawCashButton.setEnabled(false);
            }
        }
    };

    /**
     * 监听：输入提现金额时，提现金额只能精确到小数点后2位
     */
    private TextWatcher mWithdrawCashAmountTextWatcher = new TextWatcher() {
        // Re-entry guard: setText below fires this watcher again, and the flag makes that nested
        // call return at once.
        private boolean isChanged = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                return;
            }
            isChanged = true;
            String text = s.toString();
            if (text.contains(".")) {
                int index = text.indexOf(".");
                // Keeps at most two digits after the first point; e.g. "12.345" has the point at
                // 2, and 2 + 3 = 5 is less than 6, so it becomes "12.34" with the cursor moved to
                // the end.
                if (index + 3 < text.length()) {
                    text = text.substring(0, index + 3);
                    mWithdrawCashAmountEditText.setText(text);
                    mWithdrawCashAmountEditText.setSelection(text.length());
                }
            }
            isChanged = false;
        }
    };

    /**
     * 提现确认按钮监听
     */
    private WithdrawCashAffirmDialog.OnAffirmButtonClickListener mOnAffirmButtonClickListener = new WithdrawCashAffirmDialog
            .OnAffirmButtonClickListener() {
        @Override
        public void click() {
            // Dismisses the confirm dialog and shows the loading dialog that mWithdrawlistener
            // closes.
            mWithdrawCashAffirmDialog.dismiss();
            showLoadingDialog();
            int serialID = mDriverInfoPref.getSerialID();
            // Integer.MAX_VALUE is replaced by 1 before use, so the ID never overflows and the
            // stored next value becomes 2.
            if (serialID == Integer.MAX_VALUE) {
                serialID = 1;
            }
            String password = mLoginPasswordEditText.getText().toString();
            mLogger.i("rawText length "+mWithdrawCashAccountNumberEditText.getRawText().length());
            // Same card choice as the bank check: raw text with "*" sends lastAccount.
            // bankCardNumCheck from the permit response is sent in both branches.
            if (mWithdrawCashAccountNumberEditText.getRawText().contains("*")) {
                WalleRequestManager.doWithDrawCash(mAccountNameTextView.getText().toString(), mDrawCashNum,
                        lastAccount, bankCardNumCheck, password, serialID, mWithdrawlistener);
            }else
            {

                WalleRequestManager.doWithDrawCash(mAccountNameTextView.getText().toString(), mDrawCashNum,
                        mWithdrawCashAccountNumberEditText.getRawText(), bankCardNumCheck, password, serialID, mWithdrawlistener);
            }

            // Advances the stored serial ID as soon as the request is sent, before any response,
            // so a failed request still consumes its ID; e.g. 5 is sent and 6 stored.
            mDriverInfoPref.setSerialID(serialID + 1);
        }
    };

    /**
     * 当对话框弹出时，关闭后台对话框
     */
    private DialogInterface.OnShowListener mOnShowListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            // The bank-check listener leaves the loading dialog open on success; it is closed here
            // once the confirm dialog is visible.
            closeLoadingDialog();
        }
    };


    /**
     * 监听银行校验
     */
    private ResponseListener<BankCheckInfo> mCheckBanklistener = new ResponseListener<BankCheckInfo>() {
        @Override
        public void onReceiveResponse(BankCheckInfo info) {
            // Kept so successViewStubInit can show the bank name after the withdrawal succeeds.
            mCurrentBankCheckInfo = info;
          
            // On success the loading dialog stays open until mOnShowListener closes it when the
            // confirm dialog appears.
            if (mCurrentBankCheckInfo.isAvailable()) {
                // bring up confirming withdrawCash dialog
                withdrawCashAffirmDialogInit();
            } else {
                closeLoadingDialog();
              
                // myDialog is created lazily and shared with the name hint and showMyDialog, so
                // one info dialog instance serves all messages.
                if(myDialog == null) myDialog = new MyDialog(WithdrawCashActivity.this);
                myDialog.showInfoDialog(mCurrentBankCheckInfo.getShowMsg(), getString(R.string.i_known), null, new DialogListener() {
                    @Override
                    public void submit() {
                        myDialog.removeDialog(); }
                    @Override
                    public void cancel() {
                        myDialog.removeDialog(); }
                });
                
            }
        }

        @Override
        public void onError(int errorNo, String strError) {
            // Errors only close the loading dialog; the button stays enabled for another try.
            closeLoadingDialog();
        }

    };

    /**
     * 姓名提示监听
     */
    private View.OnClickListener mAccountNameHintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          
            // Shows the account name rule in the shared info dialog; both buttons only remove it.
            if(myDialog == null) myDialog = new MyDialog(WithdrawCashActivity.this);
            myDialog.showInfoDialog(getString(R.string.withdraw_cash_withdraw_cash_name_hint), getString(R.string.i_known), null, new DialogListener() {
                @Override
                public void submit() {
                    myDialog.removeDialog(); }
                @Override
                public void cancel() {
                    myDialog.removeDialog(); }
            });
        }
    };

    /**
     * 用户名
     */
    private String mRealName;
    /**
     * 提现额度
     */
    private String mdrawPermit = "0";
    /**
     * 提现额度 TextView
     */
    private TextView mdrawPermitTextView;
    /**
     * 上次提现账号
     */
    private String lastAccount;
    /**
     * 上次提现账号校验位
     */
    private String bankCardNumCheck;
    /**
     * 是否是不寻常的字符
     */
    private boolean isUncommonName = false;

    /**
     * 提现限额监听
     */
    private ResponseListener<WithdrawPermit> mWithdrawPermitListner = new
            ResponseListener<WithdrawPermit>() {
                @Override
                public void onReceiveResponse(WithdrawPermit result) {
                    // Closes the loading dialog shown in onCreate.
                    closeLoadingDialog();
                    if (result.isAvailable() ) {
                        // The server's name replaces the one from DriverInfoPref set in onCreate;
                        // onResume shows mRealName again.
                        mRealName=result.name;
                        mAccountNameTextView.setText(result.name);//姓名
                        // legal_balance becomes the limit checked on every withdraw click and is
                        // shown at once in the permit hint.
                        mdrawPermit = result.legal_balance;
                        mdrawPermitTextView.setText(setPermitTextColor());
                        
                        // The daily maximum text is replaced only when the server sends a value;
                        // otherwise the text built from GlobalInfoPreference in init stays.
                        if (!TextUtil.isEmpty(result.maxOneDay)) {
                            mMaxDrawCashTextView.setText(setMaxPermitOneDayTextColor(result.maxOneDay));
                        }
                        // Prefills the card field with the last card and keeps the number and its
                        // check value for the requests; setting the text also runs mTextWatcher.
                        if (!TextUtil.isEmpty(result.bankCardNo)) {
                            lastAccount = result.bankCardNo;
                             bankCardNumCheck = result.bankCardCheck;
                            mWithdrawCashAccountNumberEditText.setText(result.bankCardNo);//银行卡
                        }
                    } else {
                        // On failure mdrawPermit stays "0", so every positive amount will hit the
                        // limit dialog.
                        ToastHelper.getInstance().showShort(result.getShowMsg());
                    }
                }

                @Override
                public void onError(int errorNo, String strError) {
                    closeLoadingDialog();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        mDriverInfoPref = DriverInfoPref.getInstance();
        // init looks up mAccountNameTextView, so it has to run before the name is set.
        init();

        mRealName=mDriverInfoPref.getDriverAccount().name;
        mAccountNameTextView.setText(mRealName);
        // The loading dialog stays until the permit listener answers or reports an error.
        showLoadingDialog();
        WalleRequestManager.getWithdrawPermit(mWithdrawPermitListner);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the name only when mRealName is null; when isUncommonName is false, each resume
        // shows mRealName again.
        if (mRealName == null) {
            mRealName = DriverInfoPref.getInstance().getDriverAccount().name;
        }
        if (mAccountNameTextView != null&&!isUncommonName) {
      	
            mDriverInfoPref = DriverInfoPref.getInstance();
            mAccountNameTextView.setText(mRealName);
        }
    }

    /**
     * 控件初始化
     */
    private void init() {
        // The left title action finishes the activity; the right one opens WithdrawListActivity.
        mTitleBar.setTitle(R.string.withdraw_cash_confirm, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, R.string.withdraw_cash_detail,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WithdrawCashActivity.this, WithdrawListActivity
                                .class);
                        startActivity(intent);
                    }
                });

        mWithDrawLayout = (ScrollView) findViewById(R.id.withdraw_cash_layout);
        mSuccessViewStub = (ViewStub) findViewById(R.id.withdraw_cash_viewstub_success);
        mAccountNameTextView = (TextView) findViewById(R.id.withdraw_cash_txt_account_name);
        mWithdrawCashButton = (Button) findViewById(R.id.withdraw_cash_btn_withdraw_deposit);
        mWithdrawCashAccountNumberEditText = (MaskedEditText) findViewById
                (R.id.withdraw_cash_et_account_number);
        mWithdrawCashAmountEditText = (EditText) findViewById(R.id.withdraw_cash_et_withdraw_amount);
        mLoginPasswordEditText = (EditText) findViewById(R.id.withdraw_cash_et_login_password);
        mWithdrawCashButton = (Button) findViewById(R.id.withdraw_cash_btn_withdraw_deposit);
        mWithdrawCashButton.setOnClickListener(mWithdrawCashClickListener);
        // The truncation watcher is registered before mTextWatcher on the amount field, so each
        // change is trimmed to two decimals before the button state is checked.
        mWithdrawCashAmountEditText.addTextChangedListener(mWithdrawCashAmountTextWatcher);
        mWithdrawCashAccountNumberEditText.addTextChangedListener(mTextWatcher);
        mWithdrawCashAmountEditText.addTextChangedListener(mTextWatcher);
        mLoginPasswordEditText.addTextChangedListener(mTextWatcher);


        mAccountNameHintImageView = (RelativeLayout) findViewById(R.id.withdraw_cash_iv_account_name_hint);
        mAccountNameHintImageView.setOnClickListener(mAccountNameHintClickListener);

        mMaxDrawCashTextView = (TextView) findViewById(R.id.withdraw_cash_txt_hint1);
        // The span bounds 11 and text.length() - 2 are character offsets into the formatted
        // resource string, so they must match its wording if the text changes.
        String text = getString(R.string.withdraw_cash_hint2,GlobalInfoPreference.getInstance().getMaxDrawCash());
        mMaxDrawCashTextView.setText(AppUtils.getColoredString(text
                , 11, text.length() - 2, getResources().getColor(R.color.color_red_a)));
        mdrawHintTextView =(TextView)findViewById(R.id.withdraw_cash_txt_hint);
        // Colors the fixed range 10 to 14 of the hint text; changing the resource wording needs
        // new offsets.
        mdrawHintTextView.setText(AppUtils.getColoredString(getString(R.string.withdraw_cash_hint1)
                , 10, 14, getResources().getColor(R.color.color_red_a)));
        mdrawPermitTextView =(TextView)findViewById(R.id.withdraw_cash_txt_hint3);
        // Shows the permit hint with mdrawPermit still "0" until the permit response replaces it.
        mdrawPermitTextView.setText( setPermitTextColor() );

        findViewById(R.id.withdraw_cash_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openWebView(WithdrawCashActivity.this, getString(R.string.withdraw_cash_rule)
                        , "default/extractRules");
            }
        });



        findViewById(R.id.textview_del_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the card field triggers mTextWatcher, which disables the withdraw
                // button.
                mWithdrawCashAccountNumberEditText.setText(null);
            }
        });



    }

    /**
     * Builds the allowed-balance hint from the current mdrawPermit, coloring from offset 5 to
     * text.length() - 1.
     */
    private SpannableString setPermitTextColor(){
     String text = getString(R.string.withdraw_cash_et_withdraw_cash_amount,mdrawPermit);
     return AppUtils.getColoredString(text
            , 5, text.length() - 1, getResources().getColor(R.color.color_red_a));
    }

    /**
     * Same coloring as the daily-limit hint built in init, with the server's maxOneDay in place of
     * the GlobalInfoPreference value.
     */
    private SpannableString setMaxPermitOneDayTextColor(String maxOneDay){
   String text = getString(R.string.withdraw_cash_hint2,maxOneDay);
   return AppUtils.getColoredString(text
           , 11, text.length() - 2, getResources().getColor(R.color.color_red_a));


    }

    private void successViewStubInit() {
        // mIKnowButton marks that the stub's views were already looked up; these lookups work only
        // after the stub was made visible.
        if (mIKnowButton == null) {
            mIKnowButton = (Button) findViewById(R.id.withdraw_cash_success_btn_i_know);
            mWithdrawCashSuccessNameTextView = (TextView) findViewById(R.id
                    .withdraw_cash_success_txt_name);
            mWithdrawCashSuccessBankNameTextView = (TextView) findViewById(R.id
                    .withdraw_cash_success_txt_bank_name);
            mWithdrawCashSuccessCardNumberTextView = (TextView) findViewById(R.id
                    .withdraw_cash_success_txt_card_number);
            mWithdrawCashSuccessWithdrawCashAmountTextView = (TextView) findViewById(R.id
                    .withdraw_cash_success_txt_withdraw_cash_amount);
            mIKnowButton.setOnClickListener(mIKnowClickListener);

        }
        // Copies the name and the displayed card text, trimmed, from the form.
        mWithdrawCashSuccessNameTextView.setText(mAccountNameTextView.getText());
        mWithdrawCashSuccessCardNumberTextView.setText(mWithdrawCashAccountNumberEditText.getText()
                .toString().trim());
        // Shows the typed text parsed again, so e.g. "12.3" appears as 12.3元 rather than the
        // rounded mDrawCashNum.
        float amount = Float.parseFloat(mWithdrawCashAmountEditText.getText().toString());
        mWithdrawCashSuccessWithdrawCashAmountTextView.setText((amount) + "元");

        // The bank name is set only when a bank-check result has been received.
        if (mCurrentBankCheckInfo != null) {
            mWithdrawCashSuccessBankNameTextView.setText(mCurrentBankCheckInfo.getBankName());
        }


    }

    private void withdrawCashAffirmDialogInit() {
        // The dialog and its listeners are created once and reused on later withdraw attempts.
        if (mWithdrawCashAffirmDialog == null) {
            mWithdrawCashAffirmDialog = new WithdrawCashAffirmDialog(WithdrawCashActivity.this);
            mWithdrawCashAffirmDialog.setOnAffirmButtonClickListener(mOnAffirmButtonClickListener);
            mWithdrawCashAffirmDialog.setOnShowListener(mOnShowListener);
        }
        mWithdrawCashAffirmDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("accountName", mAccountNameTextView.getText().toString());
        // Seconds since the epoch plus ServerConfig's getDValue() plus one day of 86400 seconds;
        // e.g. now 1000 and a value of 20 give 87420, multiplied by 1000 for Date's milliseconds.
        long time = TimeUtil.currentTimeSeconds() + ServerConfig.getInstance().getDValue() + 86400;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String drawTime = dateFormat.format(new Date(time * 1000));
        bundle.putString("drawcashtime", drawTime);
        // The card number shown follows the same "*" rule as the requests.
        if (mWithdrawCashAccountNumberEditText.getRawText().contains("*")) {
            bundle.putString("cardNumber",lastAccount);
        }else
        {
            bundle.putString("cardNumber", mWithdrawCashAccountNumberEditText.getRawText());
        }


        float amount = Float.parseFloat(mWithdrawCashAmountEditText.getText().toString());


        // Shows the amount typed in, parsed again; mDrawCashNum, which is sent, is it rounded to
        // whole cents.
        bundle.putString("withdrawCashAmount", (amount) + "元");
        mWithdrawCashAffirmDialog.setData(bundle);
    }

    @Override
    public void finish() {
        // A non-null mIKnowButton means the success page was filled, so leaving by any path after
        // a successful withdrawal, including back or the title bar, returns RESULT_OK.
        if (null != mIKnowButton) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }

        super.finish();
    }

    /**
     * Shows a message with one button in the shared myDialog; submit and cancel both only remove
     * the dialog.
     */
    private void showMyDialog(String msg, String submit){

        if(myDialog == null) myDialog = new MyDialog(WithdrawCashActivity.this);
        myDialog.showInfoDialog(msg, submit, null, new DialogListener() {

            @Override
            public void submit() {
                WithdrawCashActivity.this.myDialog.removeDialog();
            }

            @Override
            public void cancel() {
                WithdrawCashActivity.this.myDialog.removeDialog();
            }
        });
     
    }
}
