package com.sdk.aiqu.ui;

import com.sdk.aiqu.util.DialogUtil;

class NormalLoginActivity$2 implements DialogUtil.ICallBack {
    final NormalLoginActivity this$0;

    NormalLoginActivity$2(NormalLoginActivity activity) {
        this.this$0 = activity;
    }

    public void onOkClick() {
        this$0.permission();
    }

    public void onCancel() {
        this$0.finish();
    }
}
