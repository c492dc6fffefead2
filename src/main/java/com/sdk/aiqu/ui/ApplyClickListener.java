/*
 * Sends the user from the rebate screen's apply button to the companion box app. In a cloud-phone
 * environment it only shows a toast. If the box package is installed it launches that app;
 * otherwise it opens the box download page in a browser, tagged with the agent id as its channel.
 * The RebateFragment passed in supplies the context and starts the activities.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

class ApplyClickListener implements View.OnClickListener {
    final RebateFragment fragment;

    ApplyClickListener(RebateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isCloudPhone = BDGameSDK.getInstance(this.fragment.mContext).isCloudPhoneEnvironment();
        if (isCloudPhone) {
            Toast.makeText(this.fragment.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
        }
        else if (AppUtil.isAppInstalled(this.fragment.mContext, UConstants.getAiquBoxPackageName())) {
            AppUtil.openOtherApp(this.fragment.mContext, UConstants.getAiquBoxPackageName());
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri
                    .parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
            intent.setData(content_url);
            this.fragment.startActivity(intent);
        }
    }
}
