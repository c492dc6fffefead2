/*
 * Static helpers that the login tests share on top of Screens and Robolectric. start() grants
 * permissions and opens the login screen, and type and tap act on views found by id name. toast,
 * alert and title read what the program showed, save and saved go through SaveUserInfoManager, and
 * store returns the saved-account DAO. list, click and browsed wait for results that arrive
 * asynchronously, or drain them.
 */
package com.sdk.aiqu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.zalvarex.btgo_an.MainActivity;
import com.zalvarex.btgo_an.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps of the login tests on top of Screens: a fresh SDK state per test, typing, toasts, the sub-account list. */
public class LoginSteps {
    /**
     * One-slot holder passed to Screens.startToLogin on each start(); being static, it is shared
     * by every test that uses these steps.
     */
    static MainActivity[] main = new MainActivity[1];


    static NormalLoginActivity start() {
        // Permissions are granted first so they are in place when the login screen opens.
        Screens.grantAll();
        return Screens.startToLogin(main);
    }

    static void type(View root, String id, String text) {
        // setText fills the field directly; no key events are sent.
        Screens.<EditText>view(root, id).setText(text);
    }

    static void tap(View root, String id) {
        Screens.view(root, id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    static void save(String key, String value) {
        SaveUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).save(key, value);
    }

    static String saved(String key) {
        return SaveUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).get(key);
    }

    static UserLoginInfoDao store() {
        return UserLoginInfoDao.getInstance(RuntimeEnvironment.getApplication());
    }

    static ListView list(Activity trumpet, int rows) {
        ListView list = Screens.view(trumpet.getWindow().getDecorView(), "trumpet_listview");
        // Waits for exactly rows entries, then idles 10 ms so the rows are laid out before the
        // caller reads them.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        Screens.idle(10);
        return list;
    }

    /** Taps a row of the sub-account list once the list has it. */
    static void click(TrumpetActivity trumpet, int row) {
        ListView list = Screens.view(trumpet.getWindow().getDecorView(), "trumpet_listview");
        // getChildAt(row) takes a laid-out child, so row must be among the rows on screen; the
        // wait only checks the adapter's count.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    /** The browser page the program opened last, or "". */
    static String browsed() {
        Intent i;
        String url = "";
        // Drains every started-activity intent and keeps the last ACTION_VIEW one that has data.
        // Drained intents are gone, so a later call sees only newer ones; with none, url keeps its
        // initial value.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && i.getData() != null) url = i.getData().toString();
        }
        return url;
    }
}
