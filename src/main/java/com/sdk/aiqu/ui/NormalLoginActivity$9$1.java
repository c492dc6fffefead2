/*
 * Update-dialog callback built with the server's update response. OK shows the download progress
 * views and binds DownloadService through the activity's connection, which starts the download
 * once connected; cancel goes on to doLogin without updating.
 */
package com.sdk.aiqu.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.DownloadService;
import com.sdk.aiqu.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update dialog: "update" shows the progress views and downloads download_url through
 * DownloadService; "later" goes on to the login.
 */
class NormalLoginActivity$9$1 implements DialogUtil.ICallBack {
    final NormalLoginActivity$9 task;
    final JSONObject response;

    NormalLoginActivity$9$1(NormalLoginActivity$9 task, JSONObject response) {
        this.task = task;
        this.response = response;
    }

    public void onOkClick() {
        NormalLoginActivity activity = task.activity;
        // The two progress views are stored in the activity's fields and made visible before the
        // download starts.
        activity.mProgressBar = (ProgressBar) activity.findViewById(MResource.getIdByName(activity, "id", "pb_download"));
        activity.downloadProgressTv = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "tv_download_progress"));
        activity.mProgressBar.setVisibility(View.VISIBLE);
        activity.downloadProgressTv.setVisibility(View.VISIBLE);
        // url must be set on the connection before bindService, because onServiceConnected reads
        // it to start the download. Without a download_url, the exception is only logged and the
        // bind still goes ahead with the earlier url.
        try {
            ((NormalLoginActivity$6) activity.conn).url = response.getString("download_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // BIND_AUTO_CREATE creates DownloadService if it is not already running.
        activity.bindService(new Intent(activity, DownloadService.class), activity.conn, Context.BIND_AUTO_CREATE);
    }

    public void onCancel() {
        task.activity.doLogin();
    }
}
