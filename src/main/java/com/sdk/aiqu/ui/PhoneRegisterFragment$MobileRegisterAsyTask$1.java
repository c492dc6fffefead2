/*
 * Handles the buttons of the dialog that registration shows for result code -77. Cancelling does
 * nothing. Confirming shows a toast in a cloud-phone environment, or opens the box app when its
 * package is installed, or else opens a download page in a browser with the agent id as the
 * channel query value.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

class PhoneRegisterFragment$MobileRegisterAsyTask$1 implements DialogUtil.ICallBack {
    final PhoneRegisterFragment$MobileRegisterAsyTask task;

    PhoneRegisterFragment$MobileRegisterAsyTask$1(PhoneRegisterFragment$MobileRegisterAsyTask task) {
        this.task = task;
    }

    public void onCancel() {
    }

    public void onOkClick() {
        // The cloud-phone check runs first, so in that environment neither an app launch nor a
        // browser jump is tried.
        if(BDGameSDK.getInstance(task.fragment.mContext).isCloudPhoneEnvironment()) {
            Toast.makeText(task.fragment.mContext, "\u5f53\u524d\u662f\u4e91\u6e38\u73af\u5883\uff0c\u4e0d\u652f\u6301\u8df3\u8f6c\u76d2\u5b50", Toast.LENGTH_SHORT).show();
        }
        else if(AppUtil.isAppInstalled(task.fragment.mContext, UConstants.getAiquBoxPackageName())) {
            AppUtil.openOtherApp(task.fragment.mContext, UConstants.getAiquBoxPackageName());
        }
        else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The agent id is concatenated as it is into the query string.
            Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
            intent.setData(content_url);
            task.fragment.startActivity(intent);
        }
    }
}
