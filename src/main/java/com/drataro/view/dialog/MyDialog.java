package com.drataro.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.drataro.R;

/**
 * Shows the app's message dialogs (a DiDiDialog) and a loading dialog for one screen. Showing a
 * message replaces the one shown before. A null button text means the standard confirm / cancel
 * text.
 */
public class MyDialog {
    private Context mContext;
    private DiDiDialog mDialog;
    private ProgressDialog mLoadingDialog;

    public MyDialog(Context context) {
        mContext = context;
    }

    /**
     * Two buttons, cancelable by the back key.
     */
    public void showDialog(String msg, String submitText, String cancelText, DiDiDialog.IconType icon,
            DialogListener listener) {
        show(msg, null, submitText, cancelText, true, true, icon, listener);
    }

    /**
     * Two buttons.
     */
    public void showDialog(String msg, String submitText, String cancelText, boolean cancelable,
            DiDiDialog.IconType icon, DialogListener listener) {
        show(msg, null, submitText, cancelText, true, cancelable, icon, listener);
    }

    /**
     * One button, no icon.
     */
    public void showInfoDialog(String msg, String submitText, DialogListener listener) {
        show(msg, null, submitText, null, false, true, null, listener);
    }

    /**
     * One button.
     */
    public void showInfoDialog(String msg, String submitText, DiDiDialog.IconType icon, DialogListener listener) {
        show(msg, null, submitText, null, false, true, icon, listener);
    }

    /**
     * One button, with a description under the message.
     */
    public void showInfoDialog(String msg, String desp, String submitText, DiDiDialog.IconType icon,
            DialogListener listener) {
        show(msg, desp, submitText, null, false, true, icon, listener);
    }

    private void show(String msg, String desp, String submitText, String cancelText, boolean withCancel,
            boolean cancelable, DiDiDialog.IconType icon, DialogListener listener) {
        removeDialog();
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog = new DiDiDialog(mContext, icon, listener);
        mDialog.setMsg(msg);
        mDialog.setDesp(desp);
        mDialog.setSubmitText(submitText);
        if (withCancel) {
            mDialog.setCancelText(cancelText);
        } else {
            mDialog.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            mDialog.findViewById(R.id.item_btn_sep).setVisibility(View.GONE);
        }
        mDialog.showDialog(cancelable);
    }

    /**
     * Dismisses the message dialog.
     */
    public void removeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * @return true while the message dialog or the loading dialog is on screen.
     */
    public boolean isShown() {
        return (mDialog != null && mDialog.isShowing())
                || (mLoadingDialog != null && mLoadingDialog.isShowing());
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null);
    }

    /**
     * Shows the loading dialog, or updates it when it is already shown.
     */
    public void showLoadingDialog(boolean cancelable, String msg) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mContext);
            mLoadingDialog.setIndeterminate(true);
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void removeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
