/*
 * Opens the agreement page in AiLeHuaWebPayActivity, whatever type is clicked.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;

import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.util.WancmsSDKAppService;

class NormalLoginActivity$5 implements OnAgreementClickListener {
    final NormalLoginActivity activity;

    NormalLoginActivity$5(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String type) {
        Intent intent = new Intent(activity, AiLeHuaWebPayActivity.class);
        // The plain append needs serverUrl to end in "/": a base of "…/api/" gives
        // "…/api/agreement".
        intent.putExtra("pay_url", WancmsSDKAppService.serverUrl + "agreement");
        intent.putExtra("title", "用户协议");
        activity.startActivity(intent);
    }
}
