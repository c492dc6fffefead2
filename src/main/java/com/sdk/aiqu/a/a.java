package com.sdk.aiqu.a;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/** JSON arrays kept by key (e.g. the last seen coupon list). */
public class a {
    private static a instance;
    private final SharedPreferences sp;

    private a(Context context) {
        sp = context.getSharedPreferences("aiqu_cache", Context.MODE_PRIVATE);
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored array, or null when none. */
    public JSONArray b(String key) throws JSONException {
        String s = sp.getString(key, null);
        return s == null ? null : new JSONArray(s);
    }

    public void c(String key) {
        sp.edit().remove(key).apply();
    }

    public void a(String key, JSONArray array) {
        sp.edit().putString(key, array.toString()).apply();
    }
}
