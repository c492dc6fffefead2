/*
 * Started service that opens a fixed download page in the browser, tagged with the agent id, and
 * then stops itself at once.
 */
package com.sdk.aiqu.ui;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.sdk.aiqu.util.WancmsSDKAppService;

/**
 * Opens the box app's download page in the browser, then stops.
 */
public class AppUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
        // NEW_TASK is required because a Service context has no task in which to start an
        // activity.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(view);
        stopSelf();
        // NOT_STICKY: if the process is killed, the system does not restart the service to open
        // the page again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
