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

/**
 * Callback for IdentifyDialog$1; only onOkClick acts, and onCancel does nothing.
 */
class IdentifyDialog$1$1 implements DialogUtil.ICallBack {
    final IdentifyDialog$1 clickListener;

    IdentifyDialog$1$1(IdentifyDialog$1 listener) {
        this.clickListener = listener;
    }

    public void onCancel() {
    }

    public void onOkClick() {
        // In a cloud phone environment only a toast is shown and no intent is started.
        if(BDGameSDK.getInstance(this.clickListener.this$0.context).isCloudPhoneEnvironment()) {
            Toast.makeText(this.clickListener.this$0.context, "当前是云游环境，不支持跳转盒子", 0).show();
        } else {
            Intent intent;
            if(AppUtil.isAppInstalled(this.clickListener.this$0.context, UConstants.getAiquBoxPackageName())) {
                intent = new Intent();
                // The activity class is built from the package name, so the box app must keep
                // MainActivity at this path.
                intent.setComponent(new ComponentName(UConstants.getAiquBoxPackageName(), UConstants.getAiquBoxPackageName() + ".activity.main.MainActivity"));
                intent.putExtra("type", 1);
                intent.setAction("android.intent.action.VIEW");
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP brings an existing
                // MainActivity forward instead of stacking a new one.
                intent.setFlags(67108864 | 536870912);
            } else {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // agentid is appended unencoded as the channel parameter.
                Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                intent.setData(content_url);
            }

            this.clickListener.this$0.context.startActivity(intent);
        }

    }
}
