/*
 * Dialog callback: OK goes on to the activity's permission step, and cancel closes the login
 * screen.
 */
package com.sdk.aiqu.ui;

import com.sdk.aiqu.util.DialogUtil;

class NormalLoginActivity$2 implements DialogUtil.ICallBack {
    final NormalLoginActivity activity;

    NormalLoginActivity$2(NormalLoginActivity activity) {
        this.activity = activity;
    }

    public void onOkClick() {
        activity.permission();
    }

    public void onCancel() {
        activity.finish();
    }
}
