/*
 * Writes info messages to logcat under one fixed tag.
 */
package com.sdk.aiqu.util;

import android.util.Log;

public class Logger {

    public static void msg(String msg) {
        Log.i("WancmsSDK", msg);
    }
}
