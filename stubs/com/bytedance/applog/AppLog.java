// Stand-in for ByteDance's AppLog analytics SDK (not served by any registry): logs what is reported.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {
    public static void init(Context context, String appId, String channel) {
        System.out.println("AppLog.init " + appId + " " + channel);
    }

    public static void onResume(Activity activity) {
        System.out.println("AppLog.onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        System.out.println("AppLog.onPause " + activity.getClass().getSimpleName());
    }
}
