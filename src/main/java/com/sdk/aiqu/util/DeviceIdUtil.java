/*
 * Gives a device identifier: the IMEI if it can be read, else the ANDROID_ID, else an empty
 * string, so callers never get null.
 */
package com.sdk.aiqu.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIdUtil {

    /** The IMEI when READ_PHONE_STATE allows it, else the ANDROID_ID. */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            // getDeviceId throws SecurityException without READ_PHONE_STATE; the catch turns that
            // into the ANDROID_ID fallback.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
