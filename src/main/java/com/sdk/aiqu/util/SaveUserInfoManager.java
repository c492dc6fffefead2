/*
 * Keeps one store for the whole process, backed by a private preferences file, made on the first
 * getInstance call and reused after.
 */
package com.sdk.aiqu.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small key/value store of the SDK (SharedPreferences); get gives "" for a missing key. */
public class SaveUserInfoManager {
    private static SaveUserInfoManager instance;
    private SharedPreferences sp;

    private SaveUserInfoManager(Context context) {
        // Only the application context is kept, so the single instance holds on to no Activity.
        sp = context.getApplicationContext().getSharedPreferences("wancms_user_info", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two first calls cannot make two instances; the context passed on later calls
     * is ignored.
     */
    public static synchronized SaveUserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new SaveUserInfoManager(context);
        }
        return instance;
    }

    public String get(String key) {
        return sp.getString(key, "");
    }

    public void save(String key, String value) {
        // apply writes to disk in the background, but get sees the new value at once.
        sp.edit().putString(key, value).apply();
    }
}
