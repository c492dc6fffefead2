package com.sdk.aiqu.view;

import android.view.View;

import com.sdk.aiqu.util.DialogUtil;

class IdentifyDialog$1 implements View.OnClickListener {
    final IdentifyDialog this$0;

    IdentifyDialog$1(IdentifyDialog dialog) {
        this.this$0 = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.popLoginErrorDialog(this$0.context, new IdentifyDialog$1$1(this));
    }
}
