/*
 * Handles the OK button of a DialogUtil prompt on the login screen. onOkClick picks one of three
 * outcomes in order. In a cloud-phone environment it only shows a toast. Otherwise it launches the
 * box app when it is installed, and failing that it opens a web page in a browser. onCancel does
 * nothing, so cancelling only closes the prompt.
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

/** The -77 prompt's OK on the login screen: the box app, or its download page (also NormalLoginActivity$UserLoginAsyTask$1). */
class NormalLoginActivity$CloudLogin$1 implements DialogUtil.ICallBack {
    final NormalLoginActivity activity;

    NormalLoginActivity$CloudLogin$1(NormalLoginActivity$CloudLogin task) {
        // Only the task's activity is kept; the task itself is not referenced afterwards.
        this(task.activity);
    }

    NormalLoginActivity$CloudLogin$1(NormalLoginActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
    }

    public void onOkClick() {
        if (BDGameSDK.getInstance(activity.mContext).isCloudPhoneEnvironment()) {
            Toast.makeText(activity.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
        } else if (AppUtil.isAppInstalled(activity.mContext, UConstants.getAiquBoxPackageName())) {
            AppUtil.openOtherApp(activity.mContext, UConstants.getAiquBoxPackageName());
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
            activity.startActivity(intent);
        }
    }
}
