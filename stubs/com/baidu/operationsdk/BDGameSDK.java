// Stand-in for Baidu's cloud-phone operation SDK (not served by any registry): only the members the app calls.
package com.baidu.operationsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BDGameSDK {
    // What sendCustomDataToClient was handed, in order (tests read it).
    public static final List<Map<String, String>> sent = new ArrayList<>();
    private static final BDGameSDK instance = new BDGameSDK();

    public static BDGameSDK getInstance(Context context) {
        return instance;
    }

    // On only when the system property "cloudphone" is "true".
    public boolean isCloudPhoneEnvironment() {
        return "true".equals(System.getProperty("cloudphone"));
    }

    // The cloud host's signed-in user and its token (system properties "cloudphone.user", "cloudphone.token").
    public String getCloudUsername() {
        return System.getProperty("cloudphone.user", "");
    }

    public String getCloudToken() {
        return System.getProperty("cloudphone.token", "");
    }

    public void sendCustomDataToClient(Map<String, String> data) {
        System.out.println("BDGameSDK.sendCustomDataToClient " + data);
        sent.add(data);
    }
}
