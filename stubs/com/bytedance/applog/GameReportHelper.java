// Stand-in for ByteDance's AppLog game event helper (not served by any registry): logs what is reported.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        System.out.println("GameReportHelper.onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        System.out.println("GameReportHelper.onEventPurchase " + type + " " + name + " " + id + " " + num + " "
                + channel + " " + currency + " " + isSuccess + " " + amount);
    }
}
