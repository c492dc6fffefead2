package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.baidu.operationsdk.BDGameSDK;

/**
 * Asks the cloud-phone host for its user and token, then runs the cloud login with them.
 */
class NormalLoginActivity$GetCloudToken extends AsyncTask<Void, Void, String[]> {
    final NormalLoginActivity this$0;

    NormalLoginActivity$GetCloudToken(NormalLoginActivity activity) {
        this.this$0 = activity;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        BDGameSDK sdk = BDGameSDK.getInstance(this$0);
        return new String[]{sdk.getCloudUsername(), sdk.getCloudToken()};
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        new NormalLoginActivity$CloudLogin(this$0).execute(result[0], result[1]);
    }
}
