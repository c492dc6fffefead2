// Stand-in for the Alipay app-payment SDK (not served by any registry): every payment stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    // Answers as the SDK does when the user leaves the cashier without paying.
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        System.out.println("PayTask.payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
