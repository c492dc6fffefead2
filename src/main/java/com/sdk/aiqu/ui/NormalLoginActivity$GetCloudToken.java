package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.baidu.operationsdk.BDGameSDK;

/**
 * Asks the cloud-phone host for its user and token, then runs the cloud login with them.
 */
class NormalLoginActivity$GetCloudToken extends AsyncTask<Void, Void, String[]> {
    final NormalLoginActivity activity;

    NormalLoginActivity$GetCloudToken(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        BDGameSDK sdk = BDGameSDK.getInstance(activity);
        return new String[]{sdk.getCloudUsername(), sdk.getCloudToken()};
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        new NormalLoginActivity$CloudLogin(activity).execute(result[0], result[1]);
    }
}
