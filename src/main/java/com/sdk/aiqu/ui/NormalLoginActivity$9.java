/*
 * Asks the server for the newest version for this agent, game and device type, then either shows
 * an update dialog or continues to NormalLoginActivity.doLogin. Every path except the update
 * dialog reaches doLogin, so login starts only after the version check; the dialog's listener is
 * given the parsed response.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

class NormalLoginActivity$9 extends AsyncTask<Void, Void, ResultCode> {
    final NormalLoginActivity activity;

    NormalLoginActivity$9(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        // Reads WancmsSDKAppService.dm, so the permission step must have set it before this task
        // runs. A JSONException leaves out the remaining keys, but the request is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("cpsId", WancmsSDKAppService.agentid);
            json.put("gid", WancmsSDKAppService.gameid);
            json.put("type", WancmsSDKAppService.dm.deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetDataImpl.getInstance(activity).getVersionCode(json.toString());
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result.code == 1) {
            try {
                final JSONObject response = new JSONObject(result.data);
                // An update is offered only when the installed version code is lower than the
                // server's "version", e.g. 5 < 7; an equal or higher version goes straight to
                // login.
                if (AppUtil.getVersionCode(activity) < response.getInt("version")) {
                    String url = response.getString("download_url");
                    // Only links starting with "http" open the update dialog; others go on to log in.
                    if (url.startsWith("http")) {
                        DialogUtil.updateDialog(activity, response.getString("text"), new NormalLoginActivity$9$1(this, response));
                    } else {
                        activity.doLogin();
                    }
                } else {
                    activity.doLogin();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.doLogin();
            }
        } else {
            activity.doLogin();
        }
    }
}
