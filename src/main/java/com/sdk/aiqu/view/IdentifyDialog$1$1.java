/*
 * Confirm-dialog callback that sends the user from IdentifyDialog's flow to the box app named by
 * UConstants.getAiquBoxPackageName(). It reaches the dialog's context through the outer listener's
 * dialog field. In a cloud-phone environment it only shows a toast. Otherwise it opens that app's
 * main activity when the app is installed, or a web page keyed by the agent id when it is not.
 * Cancelling does nothing.
 */
package com.sdk.aiqu.view;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

class IdentifyDialog$1$1 implements DialogUtil.ICallBack {
    final IdentifyDialog$1 clickListener;

    IdentifyDialog$1$1(IdentifyDialog$1 listener) {
        this.clickListener = listener;
    }

    public void onCancel() {
    }

    public void onOkClick() {
        // Checked first, so in a cloud-phone environment no intent is built or started.
        if(BDGameSDK.getInstance(this.clickListener.dialog.context).isCloudPhoneEnvironment()) {
            Toast.makeText(this.clickListener.dialog.context, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent;
            if(AppUtil.isAppInstalled(this.clickListener.dialog.context, UConstants.getAiquBoxPackageName())) {
                intent = new Intent();
                // An explicit component means only that package's MainActivity can receive the
                // intent, whatever the action says.
                intent.setComponent(new ComponentName(UConstants.getAiquBoxPackageName(), UConstants.getAiquBoxPackageName() + ".activity.main.MainActivity"));
                intent.putExtra("type", 1);
                intent.setAction(Intent.ACTION_VIEW);
                // An existing MainActivity comes forward instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
            }

            this.clickListener.dialog.context.startActivity(intent);
        }

    }
}
