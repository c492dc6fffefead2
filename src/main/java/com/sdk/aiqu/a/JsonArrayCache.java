/*
 * Stores JSON arrays as strings in one private SharedPreferences file, one entry per key, behind a
 * singleton built on the application context. put serialises with toString and get parses the
 * string back, so an array that was put reads back with the same content.
 */
package com.sdk.aiqu.a;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/** JSON arrays kept by key (e.g. the last seen coupon list). */
public class JsonArrayCache {
    private static JsonArrayCache instance;
    private final SharedPreferences sp;

    private JsonArrayCache(Context context) {
        sp = context.getSharedPreferences("aiqu_cache", Context.MODE_PRIVATE);
    }

    public static synchronized JsonArrayCache getInstance(Context context) {
        if (instance == null) {
            instance = new JsonArrayCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored array, or null when none. */
    public JSONArray get(String key) throws JSONException {
        String json = sp.getString(key, null);
        // A stored value that is not valid array text makes get throw JSONException.
        return json == null ? null : new JSONArray(json);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void put(String key, JSONArray array) {
        sp.edit().putString(key, array.toString()).apply();
    }
}
