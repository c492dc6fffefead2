/*
 * Background task that posts the app, game and agent ids together with the device data gathered
 * when WancmsSDKManager was built. The manager must exist before this runs, since dm is read from
 * WancmsSDKAppService.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device data to the server; the answer is not used.
 */
class NormalLoginActivity$7 extends AsyncTask<Void, Void, Void> {
    final NormalLoginActivity activity;

    NormalLoginActivity$7(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONObject json = new JSONObject();
        // Keys go in one at a time, so if a JSONException occurs, the keys already added are kept
        // and the request is still sent.
        try {
            json.put("appid", WancmsSDKAppService.appid);
            json.put("gameid", WancmsSDKAppService.gameid);
            json.put("agentid", WancmsSDKAppService.agentid);
            json.put("imei", WancmsSDKAppService.dm.imei);
            json.put("deviceType", WancmsSDKAppService.dm.deviceType);
            json.put("model", WancmsSDKAppService.dm.model);
            json.put("systemVersion", WancmsSDKAppService.dm.systemVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on the AsyncTask background thread, and its result is dropped.
        GetDataImpl.getInstance(activity).uploadDeviceData(json.toString());
        return null;
    }
}
