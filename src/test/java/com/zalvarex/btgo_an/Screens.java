package com.zalvarex.btgo_an;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.aiqu.WancmsSDKManager;
import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.floatwindow.FloatWebActivity;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.ui.TrumpetActivity;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.ThreadPoolManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/** Drives the program under Robolectric for the launcher and the tests: server, screens, waiting, texts. */
public class Screens {

    private static boolean serverStarted;

    /** Starts the stand-in SDK server once for the whole run. */
    public static void startServer() {
        if (serverStarted) return;
        try {
            SdkServer.start(18765);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        serverStarted = true;
    }

    /**
     * The SDK keeps its store, settings, user and float button in statics: call before and after each test.
     * The tasks that the test started finish and run their callbacks first, while its statics still stand.
     */
    public static void reset() {
        startServer();
        finishTasks();
        WancmsSDKManager manager = ReflectionHelpers.getStaticField(WancmsSDKManager.class, "instance");
        try {
            // A float button left in the window manager would draw into the next test.
            if (manager != null) manager.removeFloatView();
        } catch (RuntimeException gone) {
            // The window manager of an ended test no longer holds it.
        }
        UserLoginInfoDao old = ReflectionHelpers.getStaticField(UserLoginInfoDao.class, "instance");
        if (old != null) old.close();
        for (Class<?> c : new Class<?>[]{UserLoginInfoDao.class, SaveUserInfoManager.class, WancmsSDKManager.class, com.sdk.aiqu.a.JsonArrayCache.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(DialogUtil.class, "dialog", null);
        WancmsSDKAppService.userinfo = new WancmsUserInfo();
        NormalLoginActivity.onLoginListener = null;
        System.clearProperty("cloudphone");
    }

    /** Waits until no AsyncTask (all run on the serial executor) or pool task is left and the main looper is idle. */
    private static void finishTasks() {
        Executor serial = AsyncTask.SERIAL_EXECUTOR;
        ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadPoolManager.getInstance(), "pool");
        waitUntil(() -> {
            synchronized (serial) {
                if (ReflectionHelpers.getField(serial, "mActive") != null) return false;
            }
            return pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Lets the main looper run for the given time, as the clock of the program. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds: the SDK's tasks run on their own threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the program to show the given toast. */
    public static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the program started, created and resumed; null when none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the program to start the activity of the given type and opens it. */
    public static <T extends Activity> T open(Class<T> type) {
        Activity[] found = new Activity[1];
        waitUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (intent != null && intent.getComponent() != null && !type.getName().equals(intent.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return intent != null && (found[0] = next()) != null;
        });
        return type.cast(found[0]);
    }

    /** Grants what the login screen asks for, so its start-up goes straight to the update check and login. */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Starts MainActivity and waits 1.5 s for it to open the login screen. */
    public static NormalLoginActivity startToLogin(MainActivity[] main) {
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        return open(NormalLoginActivity.class);
    }

    /** Taps a login tab (0 quick, 1 phone register, 2 login, 3 register) and returns its view. */
    public static View tab(NormalLoginActivity login, int page) {
        login.findViewById(MResource.getIdByName(login, "id", "btn" + (page + 1))).performClick();
        idle(300);
        return page(login.findViewById(MResource.getIdByName(login, "id", "viewPager")), page);
    }

    /** Taps bottom tab i (0..4) of the user centre and returns that page's view. */
    public static View centreTab(FloatWebActivity a, int i) {
        view(a.getWindow().getDecorView(), "ll_bottom_tab" + (i + 1)).performClick();
        idle(300);
        return page(view(a.getWindow().getDecorView(), "viewPager"), i);
    }

    /** The view of page i of a pager of fragments. */
    public static View page(ViewPager pager, int i) {
        return ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, i)).getView();
    }

    public static <T extends View> T view(View root, String id) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    /** Hands a finished activity's result to the activity that started it, as Android does. */
    public static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Logs in through the program: an adult, verified account on the stand-in server, the password tab,
     * the first sub-account. Returns MainActivity after it got the login.
     */
    public static MainActivity login(String username) {
        startServer();
        SdkServer.newAccount(username, "pass1234", "").put("idcard", "110101199001011234");
        grantAll();
        MainActivity[] main = new MainActivity[1];
        NormalLoginActivity login = startToLogin(main);
        View tab = tab(login, 2);
        Screens.<EditText>view(tab, "et_username").setText(username);
        Screens.<EditText>view(tab, "et_pwd").setText("pass1234");
        view(tab, "btn_login").performClick();
        TrumpetActivity trumpet = open(TrumpetActivity.class);
        ListView list = view(trumpet.getWindow().getDecorView(), "trumpet_listview");
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(trumpet::isFinishing);
        returnResult(trumpet, login);
        return main[0];
    }

    /** The texts a person sees in a view tree, one line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints the screen (activity and visible texts, and a showing dialog) and saves a screenshot. */
    public static void print(Activity activity, File dir) {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts(root));
        Dialog dialog = latestDialog();
        if (dialog != null) System.out.println("DIALOG:" + texts(dialog.getWindow().getDecorView()));
        dir.mkdirs();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
