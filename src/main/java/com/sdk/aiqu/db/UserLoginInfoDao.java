/*
 * Keeps saved logins in a one-table SQLite database through a singleton SQLiteOpenHelper on the
 * application context. save inserts a row, and delete and exists match rows by username.
 * getAllUsers reads every row, newest insert first, and getLastLoginUser picks the first of these.
 */
package com.sdk.aiqu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.aiqu.domain.WancmsUserInfo;

import java.util.ArrayList;
import java.util.List;

/** Saved accounts (username, password), newest last saved first. */
public class UserLoginInfoDao extends SQLiteOpenHelper {
    private static UserLoginInfoDao instance;

    private UserLoginInfoDao(Context context) {
        super(context, "wancms_user.db", null, 1);
    }

    public static synchronized UserLoginInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginInfoDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so a higher _id means a later save; the DESC order in getAllUsers
        // relies on this.
        db.execSQL("CREATE TABLE userlogin (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
    }

    /**
     * Empty: the schema exists only at version 1, so raising the version number would leave the
     * old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The last saved account; an empty one when none is saved. */
    public WancmsUserInfo getLastLoginUser() {
        List<WancmsUserInfo> users = getAllUsers();
        // users.get(0) is the row with the highest _id; with no rows, the returned object's fields
        // are null.
        return users.isEmpty() ? new WancmsUserInfo() : users.get(0);
    }

    public List<WancmsUserInfo> getAllUsers() {
        List<WancmsUserInfo> users = new ArrayList<>();
        Cursor c = getReadableDatabase().query("userlogin", new String[]{"username", "password"}, null, null, null, null, "_id DESC");
        while (c.moveToNext()) {
            WancmsUserInfo user = new WancmsUserInfo();
            // Columns 0 and 1 follow the projection order, username then password.
            user.username = c.getString(0);
            user.password = c.getString(1);
            users.add(user);
        }
        c.close();
        return users;
    }

    public boolean exists(String username) {
        Cursor c = getReadableDatabase().query("userlogin", new String[]{"_id"}, "username=?", new String[]{username}, null, null, null);
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    public void delete(String username) {
        // Removes every row with that username, including repeated saves.
        getWritableDatabase().delete("userlogin", "username=?", new String[]{username});
    }

    /**
     * No uniqueness check: saving a username twice adds a second row, so a caller that wants one
     * row per name must check exists or delete first.
     */
    public void save(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        getWritableDatabase().insert("userlogin", null, values);
    }
}
