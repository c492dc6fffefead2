/*
 * Shows a fixed explanation dialog when clicked, using only the fragment's context.
 */
package com.sdk.aiqu.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The question mark beside the rebate: a dialog that explains it.
 */
class QuestionClickListener implements View.OnClickListener {
    final RebateFragment fragment;

    QuestionClickListener(RebateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null listener on the positive button still closes the dialog, so nothing else has to
        // run on dismissal.
        new AlertDialog.Builder(this.fragment.mContext)
                .setTitle("返利说明")
                .setMessage("充值后可点击“申请返利”提交返利申请，返利比例以上方显示为准。")
                .setPositiveButton("知道了", null)
                .show();
    }
}
