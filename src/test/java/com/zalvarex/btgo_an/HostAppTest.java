/*
 * Covers the host app through Robolectric and SdkServer: start-up with its login tabs, login to
 * the game page, the page's login check, and the pay, upload and back-key paths. Most tests log in
 * through Screens.login, then act as the web page by calling the object registered as the android
 * JavaScript interface through bridge. They read the results from shadows: loaded URLs, evaluated
 * scripts, started intents, dialogs, toasts and the server's recorded roles.
 */
package com.zalvarex.btgo_an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cqsjbt.aiqu.R;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.ui.LoginSteps;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.util.MResource;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import standin.SdkServer;

/** Jobs S1-S6: the host app. */
@RunWith(RobolectricTestRunner.class)
public class HostAppTest {

    @Before
    @After
    public void reset() {
        Screens.reset();
    }

    // S1: each tab label is seen whole on one line (robolectric.properties measures text for real).
    @Test
    public void startShowsGameBackgroundThenLoginScreenWithItsTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.gameBg));
        assertNotNull(main.findViewById(R.id.root_web_view));
        Screens.idle(1500);
        NormalLoginActivity login = Screens.open(NormalLoginActivity.class);
        ViewPager pager = login.findViewById(MResource.getIdByName(login, "id", "viewPager"));
        assertEquals(4, pager.getAdapter().getCount());
        String[] labels = {"快捷登录", "手机注册", "账号登录", "账号注册"};
        for (int i = 0; i < 4; i++) {
            TextView tab = Screens.view(login.getWindow().getDecorView(), "btn" + (i + 1));
            assertEquals(labels[i], tab.getText().toString());
            // getLayout exists only after layout, and a count of 1 means the label did not wrap.
            // The label doubles as the failure message.
            assertEquals(labels[i], 1, tab.getLayout().getLineCount());
        }
        // Screens.reset sets this static to null before each test, so a value here was set by
        // start-up alone.
        assertNotNull(NormalLoginActivity.onLoginListener);
    }

    // S2: the sub-account reaches MainActivity, which shows the float button and loads the game.
    @Test
    public void loginReachesTheGameWithTheSubAccount() {
        MainActivity main = Screens.login("host01");
        WebView web = main.findViewById(R.id.root_web_view);
        Screens.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(main.getString(R.string.zy_app_url), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.gameBg).getVisibility());
        // floatView is a private field of the SDK manager, so it is read by reflection.
        View flo = ReflectionHelpers.getField(main.sdkmanager, "floatView");
        assertEquals(View.VISIBLE, flo.getVisibility());
    }

    // S3: the page's login check goes to the stand-in with the re-signed parameters; its answer starts the game.
    @Test
    public void pageFinishedChecksLoginAndTheCallbackStartsTheGame() throws Exception {
        MainActivity main = Screens.login("host03");
        WebView web = main.findViewById(R.id.root_web_view);
        // The shadow web view does not run page callbacks by itself, so onPageFinished is called
        // directly.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Screens.idle(10);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:checkanLogin(\""));
        // Wrapping the call's argument text in brackets lets JSONArray parse it, turning the
        // quoted, escaped URL back into a plain string.
        String loginUrl = new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(0);
        assertTrue(loginUrl, loginUrl.contains("/h5/login?username=host03_"));
        String answer;
        // The login URL is fetched from SdkServer, and the \A delimiter makes Scanner return the
        // whole body as one token.
        try (InputStream in = new URL(loginUrl).openStream()) {
            answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        bridge(web, "checkanLoginCallback", answer);
        Screens.idle(10);
        js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:g2bLogin(") && js.contains("h5\\\\\\/game?openId=host03_") && js.contains("wd"));

        Thread page = new Thread(() -> { // the page's bridge calls in on its own thread
            try {
                bridge(web, "checkanLoginCallback", "{\"c\":1,\"m\":\"签名错误\"}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        page.start();
        // join ends the bridge call before the looper runs. The dialog can only appear through
        // work posted to the main thread, which idle(10) then runs.
        page.join();
        Screens.idle(10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        assertEquals("签名错误", shadowOf(dialog).getMessage().toString());
    }

    // S4
    @Test
    public void payFromThePageOpensThePaymentScreen() throws Exception {
        MainActivity main = Screens.login("host04");
        WebView web = main.findViewById(R.id.root_web_view);
        bridge(web, "pay", "{\"c\":0,\"d\":{\"amount\":650,\"orderId\":\"go1\",\"data\":{\"ext\":7,\"srvidname\":\"s1\","
                + "\"cproleid\":\"r1\",\"subject\":\"钻石\"}}}");
        Intent[] pay = new Intent[1];
        // Intents for other activities are consumed and skipped until one for ChargeActivity
        // appears. The array lets the lambda hand that intent out.
        Screens.waitUntil(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && ChargeActivity.class.getName().equals(pay[0].getComponent().getClassName()));
        // amount 650 is asserted to arrive as money 6.0, ext 7 as the string serverid "7", and the
        // page's orderId as attach.
        assertEquals(6.0, pay[0].getDoubleExtra("money", 0), 0);
        assertEquals("r1", pay[0].getStringExtra("roleid"));
        assertEquals("7", pay[0].getStringExtra("serverid"));
        assertEquals("go1", pay[0].getStringExtra("attach"));
        assertEquals("钻石", pay[0].getStringExtra("productname"));
        PaymentErrorMsg error = new PaymentErrorMsg();
        error.code = -1;
        error.msg = "余额不足";
        error.money = 6;
        // paymentListener is static, so the error is delivered straight to it. The toast must
        // begin with the code and the message.
        ChargeActivity.paymentListener.paymentError(error);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("充值失败:code:-1  ErrorMsg:余额不足"));
    }

    // S5
    @Test
    public void uploadFromThePageReportsTheRole() throws Exception {
        MainActivity main = Screens.login("host05");
        bridge(main.findViewById(R.id.root_web_view), "upload", "{\"power\":\"1\",\"currency\":\"0\",\"vip\":\"0\",\"action\":\"enterGame\","
                + "\"pfid\":\"1\",\"srvid\":\"s9\",\"srvidname\":\"九区\",\"rolename\":\"剑客\",\"cproleid\":\"r9\",\"rolelevel\":\"12\"}");
        // The upload reaches the server off the main thread, hence the wait. username is asserted
        // as the login name, which the page's JSON does not contain.
        Screens.waitUntil(() -> !SdkServer.roles.isEmpty());
        assertEquals("r9", SdkServer.roles.get(0).getString("roleId"));
        assertEquals("剑客", SdkServer.roles.get(0).getString("roleName"));
        assertEquals("host05", SdkServer.roles.get(0).getString("username"));
    }

    // S6
    @Test
    public void backKeyAsksBeforeExitingAndTheFloatButtonFollowsTheScreen() {
        MainActivity main = Screens.login("host06");
        // Returning true means the back key was consumed. A dialog shows instead of the activity
        // finishing, and bt1 closes the dialog while the activity stays.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt1).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        View flo = ReflectionHelpers.getField(main.sdkmanager, "floatView");
        // The lifecycle methods are protected, so they are called by reflection. The float button
        // hides on pause, shows on resume and is dropped on destroy.
        ReflectionHelpers.callInstanceMethod(main, "onPause");
        assertEquals(View.GONE, flo.getVisibility());
        ReflectionHelpers.callInstanceMethod(main, "onResume");
        assertEquals(View.VISIBLE, flo.getVisibility());
        ReflectionHelpers.callInstanceMethod(main, "onDestroy");
        assertNull(ReflectionHelpers.getField(main.sdkmanager, "floatView"));
    }

    /**
     * Acts as the page's JavaScript: finds the object registered as the android interface and
     * calls its one-String method by name on the calling thread. setAccessible lets the call
     * through even when the interface's class is not public. A thrown exception arrives wrapped in
     * InvocationTargetException.
     */
    private static void bridge(WebView web, String method, String arg) throws Exception {
        Object android = shadowOf(web).getJavascriptInterface("android");
        java.lang.reflect.Method m = android.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(android, arg);
    }
}
