package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

class NormalLoginActivity$UserLoginAsyTask$1 implements DialogUtil.ICallBack {
    final NormalLoginActivity$UserLoginAsyTask task;

    NormalLoginActivity$UserLoginAsyTask$1(NormalLoginActivity$UserLoginAsyTask task) {
        this.task = task;
    }

    public void onCancel() {
    }

    public void onOkClick() {
        if (BDGameSDK.getInstance(task.this$0.mContext).isCloudPhoneEnvironment()) {
            Toast.makeText(task.this$0.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
        } else if (AppUtil.isAppInstalled(task.this$0.mContext, UConstants.getAiquBoxPackageName())) {
            AppUtil.openOtherApp(task.this$0.mContext, UConstants.getAiquBoxPackageName());
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
            task.this$0.startActivity(intent);
        }
    }
}
