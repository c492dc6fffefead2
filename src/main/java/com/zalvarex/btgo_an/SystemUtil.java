/*
 * Reads the device model name and the Android release string from Build.
 */
package com.zalvarex.btgo_an;

import android.os.Build;

public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
