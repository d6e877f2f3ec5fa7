/*
 * Shows upgrade text inside the shared base dialog, in a text field whose cursor is hidden. setMsg
 * makes that field visible and fills it.
 */
package com.garvidor.didi.util.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.drataro.R;
import com.drataro.view.dialog.DialogBase;

public class UpgradeInfoDialog extends DialogBase {
    private EditText mMsgTv;

    public UpgradeInfoDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        super.setView(R.layout.update_dialog_layout);
        mMsgTv = (EditText) findViewById(R.id.msgs_et);
        // Hiding the cursor makes the text field read as plain text.
        mMsgTv.setCursorVisible(false);
    }

    public void setMsg(String str) {
        mMsgTv.setVisibility(View.VISIBLE);
        mMsgTv.setText(str);
    }
}
