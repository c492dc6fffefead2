/*
 * On a click, shows the login-error dialog in the owning dialog's context, passing a follow-up
 * listener that holds this one.
 */
package com.sdk.aiqu.view;

import android.view.View;

import com.sdk.aiqu.util.DialogUtil;

class IdentifyDialog$1 implements View.OnClickListener {
    final IdentifyDialog dialog;

    IdentifyDialog$1(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.popLoginErrorDialog(dialog.context, new IdentifyDialog$1$1(this));
    }
}
