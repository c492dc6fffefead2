package com.sdk.aiqu.floatwindow;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.WancmsSDKManager;
import com.zalvarex.btgo_an.MainActivity;
import com.zalvarex.btgo_an.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** User-centre steps for the tests: the float button, the panel's tabs, toasts. */
class Uc {
    static MainActivity main;

    /** The float button that WancmsSDKManager.popFloatView added after login. */
    static FloatView floatView() {
        return (FloatView) managerField("floatView", WancmsSDKManager.getInstance(main));
    }

    private static Object managerField(String name, Object of) {
        try {
            java.lang.reflect.Field f = WancmsSDKManager.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger goes down at (x0, y0), moves to (x1, y1) and lifts. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (x0 != x1 || y0 != y1) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Lets the snap animation run to its end: it times itself by the wall clock. */
    static void settle(FloatView v) {
        Screens.waitUntil(() -> {
            Screens.idle(20);
            return !v.isAnchoring;
        });
    }

    /** Logs in through the program and taps the float button: the user centre opens. */
    static FloatWebActivity center(String user) {
        main = Screens.login(user);
        return open();
    }

    static FloatWebActivity open() {
        drag(floatView(), 5, 5, 5, 5);
        return Screens.open(FloatWebActivity.class);
    }

    /** The showing dialog's views. */
    static View dialog() {
        return Screens.latestDialog().getWindow().getDecorView();
    }

    static void type(View root, String id, String text) {
        ((EditText) Screens.view(root, id)).setText(text);
    }

    /** The text a TextView shows. */
    static String text(View root, String id) {
        return ((TextView) Screens.view(root, id)).getText().toString();
    }

    static void click(View root, String id) {
        Screens.view(root, id).performClick();
    }

    /** The drawable resource name an ImageView shows. */
    static String image(View root, String id) {
        int res = Shadows.shadowOf(((ImageView) Screens.view(root, id)).getDrawable()).getCreatedFromResId();
        return root.getResources().getResourceEntryName(res);
    }

    /** Calls the game page's JS bridge ("android") on MainActivity. */
    static void js(String method, String arg) {
        WebView web = main.findViewById(com.cqsjbt.aiqu.R.id.root_web_view);
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("android");
        try {
            java.lang.reflect.Method m = bridge.getClass().getMethod(method, String.class);
            m.setAccessible(true);
            m.invoke(bridge, arg);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The last intent the program started. */
    static Intent started() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the program's threads work for a while of wall-clock time. */
    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Screens.idle(100);
    }
}
