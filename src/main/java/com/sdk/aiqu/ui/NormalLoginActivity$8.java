package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.bytedance.applog.AppLog;
import com.sdk.aiqu.util.WancmsSDKAppService;

/**
 * Starts the Douyin (ByteDance AppLog) analytics with the SDK's app id and channel.
 */
class NormalLoginActivity$8 extends AsyncTask<Void, Void, Void> {
    final NormalLoginActivity activity;

    NormalLoginActivity$8(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppLog.init(activity.getApplicationContext(), WancmsSDKAppService.appid, WancmsSDKAppService.agentid);
        return null;
    }
}
