package com.sdk.aiqu.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sdk.aiqu.util.DownloadService;

import java.io.File;

/**
 * Connection to DownloadService: once bound, reports progress to the activity and downloads url
 * (set by the update dialog before binding) into the app's Download folder.
 */
class NormalLoginActivity$6 implements ServiceConnection {
    final NormalLoginActivity activity;
    String url;

    NormalLoginActivity$6(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.isBindService = true;
        DownloadService service = ((DownloadService.DownloadBinder) binder).getService();
        service.setOnProgressListener(new NormalLoginActivity$6$1(this));
        service.startDownload(url, new File(activity.getExternalFilesDir("Download"), "update.apk"));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.isBindService = false;
    }
}
