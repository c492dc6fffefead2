/*
 * Robolectric tests for login and account handling. Each test drives the SDK's activities and
 * checks screens, toasts, saved preferences, the local account store and SdkServer's records. The
 * helpers build the common steps: account creates a server account with a fixed password,
 * passwordLogin fills the password tab (index 2) and waits for TrumpetActivity, and press taps an
 * AlertDialog button and lets posted work run. Screens is reset around every test. Tests that
 * change SdkServer.data or the build fingerprint restore them in finally blocks.
 */
package com.sdk.aiqu.ui;

import static com.sdk.aiqu.ui.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cqsjbt.aiqu.R;
import com.sdk.aiqu.util.DownloadService;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.IdentifyDialog;
import com.sdk.aiqu.view.NoticeBoardDialog;
import com.sdk.aiqu.view.OutTimeDialog;
import com.zalvarex.btgo_an.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import standin.SdkServer;

/** Jobs L1-L14: login and accounts, from MainActivity's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    @After
    public void reset() {
        // The same reset runs before and after each test, so a failed test leaves no open screens
        // behind for the next.
        Screens.reset();
    }

    static void account(String u, String idcard) {
        // The third argument of newAccount is the phone, which L9 fills with a number. An empty
        // idcard leaves the account unverified, which L13 and L14 depend on.
        SdkServer.newAccount(u, "pass1234", "").put("idcard", idcard);
    }

    static TrumpetActivity passwordLogin(NormalLoginActivity login, String u, String p) {
        // Index 2 is the password tab; the other tests use 0 for box quick login, 1 for phone
        // registration and 3 for username registration.
        View tab = Screens.tab(login, 2);
        type(tab, "et_username", u);
        type(tab, "et_pwd", p);
        tap(tab, "btn_login");
        // Screens.open waits for TrumpetActivity, so this returns only after the login succeeded
        // and the sub-account list opened.
        return Screens.open(TrumpetActivity.class);
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The short idle lets work posted by the button's click run before the caller asserts on
        // the next dialog.
        Screens.idle(10);
    }

    // L1: agreement -> permissions -> overlay dialog -> settings screen and back -> update check -> automatic login.
    @Test
    public void L1_startUpChainEndsInAutomaticLogin() {
        account("boot01", "110101199001011234");
        // Saving the account in the store is what lets the chain end in automatic login instead of
        // stopping on the tabs.
        store().save("boot01", "pass1234");
        Robolectric.buildActivity(com.zalvarex.btgo_an.MainActivity.class).setup();
        // MainActivity hands over to NormalLoginActivity; the idle gives that start and the
        // agreement alert time to appear.
        Screens.idle(1500);
        NormalLoginActivity login = Screens.open(NormalLoginActivity.class);
        assertEquals("用户协议与隐私政策", title(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // new int[n] is all PackageManager.PERMISSION_GRANTED (0), so every requested permission
        // reads as granted and the chain moves on to the overlay dialog.
        login.onRequestPermissionsResult(100, asked, new int[asked.length]);
        assertEquals("悬浮窗权限", title(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The overlay settings screen was started for a result; returning RESULT_CANCELED brings
        // the login back to the update check and then to automatic login.
        shadowOf(login).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Screens.open(TrumpetActivity.class);
        assertEquals("boot01", WancmsSDKAppService.userinfo.username);
        // A non-empty device table shows the login also reported the device to the server.
        assertFalse(SdkServer.devices.isEmpty());
    }

    // L1: overlay refused -> update check; a newer version downloads with progress; "later" logs in.
    @Test
    public void L1_updateDialogDownloadsWithProgressOrGoesOnToLogin() {
        // The original version entry is kept so the finally block can put it back for later tests.
        Object version = SdkServer.data.get("version");
        // Version 99 is above the app's own, and an http link makes the update dialog appear.
        SdkServer.data.put("version", new com.alibaba.fastjson.JSONObject().fluentPut("version", 99)
                .fluentPut("download_url", "http://127.0.0.1:18765/agreement").fluentPut("text", "新版本上线"));
        try {
            DownloadService service = Robolectric.setupService(DownloadService.class);
            // Binding to DownloadService is wired to the real service's binder, so the download
            // and its progress run inside the test.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
            Screens.grantAll();
            // With overlays refused, the first alert's negative button lets the chain go on to the
            // update check.
            ShadowSettings.setCanDrawOverlays(false);
            NormalLoginActivity login = Screens.startToLogin(main);
            press(alert(), DialogInterface.BUTTON_NEGATIVE);
            Screens.waitUntil(() -> "发现新版本".equals(title(alert())));
            assertEquals("新版本上线", shadowOf(alert()).getMessage().toString());
            press(alert(), DialogInterface.BUTTON_POSITIVE);
            TextView progress = Screens.view(login.getWindow().getDecorView(), "tv_download_progress");
            Screens.waitUntil(() -> "100%".equals(progress.getText().toString()));
            // The progress label reaches 100% and the downloaded update.apk in the app's Download
            // folder is not empty.
            assertTrue(new File(login.getExternalFilesDir("Download"), "update.apk").length() > 0);

            account("late01", "110101199001011234");
            store().save("late01", "pass1234");
            // Overlays are now allowed, so no overlay dialog comes first; pressing the update
            // dialog's negative button goes on to automatic login with late01.
            ShadowSettings.setCanDrawOverlays(true);
            Screens.startToLogin(main);
            Screens.waitUntil(() -> "发现新版本".equals(title(alert())) && alert().isShowing());
            press(alert(), DialogInterface.BUTTON_NEGATIVE);
            Screens.open(TrumpetActivity.class);

            // A link that does not start with "http" opens no dialog, and the login goes on.
            SdkServer.data.getJSONObject("version").put("download_url", "ftp://127.0.0.1/update.apk");
            Screens.startToLogin(main);
            Screens.open(TrumpetActivity.class);
        } finally {
            SdkServer.data.put("version", version);
        }
    }

    // L1: back on the login screen reports -3 "用户返回" to the game.
    @Test
    public void L1_backOnLoginReportsUserReturn() {
        NormalLoginActivity login = start();
        login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        // The back key shows the user-return toast and finishes the login screen.
        assertEquals("用户返回", toast());
        assertTrue(login.isFinishing());
    }

    // L2: the last saved account logs in by itself; the auto-login switch "0" keeps the tabs.
    @Test
    public void L2_automaticLoginWithTheSavedAccount() {
        account("auto01", "110101199001011234");
        store().save("auto01", "pass1234");
        // Login type "2" marks a password login as the last one, and the saved account then logs
        // in on its own.
        save("login_type", "2");
        start();
        Screens.open(TrumpetActivity.class);
        assertEquals("auto01", WancmsSDKAppService.userinfo.username);

        save("is_quick_login", "0");
        start();
        Screens.idle(1000);
        // With the auto-login switch at "0", nothing is started after a second, so the login
        // screen stays on its tabs.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // L3: on a cloud phone the host's user and token log in silently; quick login is not offered.
    @Test
    public void L3_cloudPhoneSilentLogin() {
        account("cloud01", "110101199001011234");
        // The cloud-phone system properties supply the host's user and token, and the login needs
        // no typed input.
        System.setProperty("cloudphone", "true");
        System.setProperty("cloudphone.user", "cloud01");
        System.setProperty("cloudphone.token", "tk-1");
        NormalLoginActivity login = start();
        Screens.open(TrumpetActivity.class);
        assertEquals("cloud01", WancmsSDKAppService.userinfo.username);
        ViewPager pager = Screens.view(login.getWindow().getDecorView(), "viewPager");
        // Only three pages are built here, while the other tests reach tab index 3, which matches
        // quick login not being offered.
        assertEquals(3, pager.getAdapter().getCount());
    }

    // L4: field checks, wrong password, then success saves the account.
    @Test
    public void L4_passwordLogin() {
        account("pwd001", "110101199001011234");
        NormalLoginActivity login = start();
        View tab = Screens.tab(login, 2);
        type(tab, "et_username", "");
        tap(tab, "btn_login");
        assertEquals("请输入账号", toast());
        // A non-Latin account name is refused before the password is looked at, so the
        // one-character password causes no other toast.
        type(tab, "et_username", "玩家一");
        type(tab, "et_pwd", "x");
        tap(tab, "btn_login");
        assertEquals("账号只能由英文或数字组成", toast());
        type(tab, "et_username", "pwd001");
        type(tab, "et_pwd", "wrong1");
        tap(tab, "btn_login");
        // Local checks pass, so the wrong password is judged by the server and awaited.
        Screens.waitToast("密码错误");
        passwordLogin(login, "pwd001", "pass1234");
        assertEquals("pwd001", store().getLastLoginUser().username);
        // A successful password login records the account as last user and saves login type "2".
        assertEquals("2", saved("login_type"));
    }

    // L5: the drop-down lists the saved accounts, fills the fields, deletes an account from the store.
    @Test
    public void L5_savedAccountDropDown() {
        store().save("drop01", "p1p1p1");
        store().save("drop02", "p2p2p2");
        // Auto-login is turned off so the two saved accounts stay on the tabs instead of one
        // logging in.
        save("is_quick_login", "0");
        NormalLoginActivity login = start();
        View tab = Screens.tab(login, 2);
        tap(tab, "iv_userselect");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = Screens.view(popup.getContentView(), "lv_pw");
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is drop01 and row 0 is drop02, the later save; the delete on row 0 removing drop02
        // confirms this order.
        list.performItemClick(null, 1, 0);
        assertEquals("drop01", Screens.<EditText>view(tab, "et_username").getText().toString());
        assertEquals("p1p1p1", Screens.<EditText>view(tab, "et_pwd").getText().toString());
        tap(tab, "iv_userselect");
        // The row is built through the adapter so its delete button can be tapped without
        // scrolling the popup.
        View row = list.getAdapter().getView(0, null, list);
        tap(row, "ib_delete");
        assertFalse(store().exists("drop02"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * A content provider for the box: every query gets one row, box001 with boxpass1, whatever
     * uri, projection or selection is asked, and the write operations do nothing.
     */
    public static class BoxProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"username", "password"});
            c.addRow(new Object[]{"box001", "boxpass1"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    // L6: without the box its download page opens; with the box its account is authorized and logs in.
    @Test
    public void L6_quickLoginThroughTheBox() {
        NormalLoginActivity login = start();
        tap(Screens.tab(login, 0), "btn_game_in");
        // Without the box installed, quick login opens the box's download page with the channel in
        // the link.
        assertEquals("https://www.gamebox.example/app?channel=3001", browsed());

        account("box001", "110101199001011234");
        String box = WancmsSDKAppService.boxPackage;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = box;
        // A package named after WancmsSDKAppService.boxPackage is installed and BoxProvider is
        // registered under the same authority, so the SDK's query to the box reaches BoxProvider.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        ProviderInfo info = new ProviderInfo();
        info.authority = box;
        info.packageName = box;
        info.name = BoxProvider.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(BoxProvider.class).create(info);
        tap(Screens.tab(login, 0), "btn_game_in");
        AppAuthActivity auth = Screens.open(AppAuthActivity.class);
        TextView nick = Screens.view(auth.getWindow().getDecorView(), "tv_nick");
        // The authorization screen first loads the account's details, shown here as the nickname
        // hint, before its login button is tapped.
        Screens.waitUntil(() -> "请设置昵称".equals(nick.getText().toString()));
        tap(auth.getWindow().getDecorView(), "btn_login");
        Screens.returnResult(auth, login);
        Screens.open(TrumpetActivity.class);
        assertEquals("box001", WancmsSDKAppService.userinfo.username);
        assertEquals("boxpass1", WancmsSDKAppService.userinfo.password);
        // The credentials come from the box row, and login type "0" is saved for a box login.
        assertEquals("0", saved("login_type"));
    }

    // L7: agreement tick and password eye, then a new account that is saved and logged in.
    @Test
    public void L7_registerByUsername() {
        NormalLoginActivity login = start();
        View tab = Screens.tab(login, 3);
        type(tab, "et_username", "newuser7");
        type(tab, "et_pwd", "ab12cd34");
        tap(tab, "iv_pwdishow");
        // 0x91 is TYPE_CLASS_TEXT (0x1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90), so the
        // eye button shows the password in plain text.
        assertEquals(0x91, Screens.<EditText>view(tab, "et_pwd").getInputType());
        // The agreement starts ticked, so this first tap unticks it and registration is refused
        // with the agreement toast.
        tap(tab, "iv_agree");
        tap(tab, "btn_game_in");
        assertEquals("您还没有同意用户协议!", toast());
        tap(tab, "iv_agree");
        tap(tab, "btn_game_in");
        Screens.open(TrumpetActivity.class);
        assertTrue(SdkServer.accounts.containsKey("newuser7"));
        assertTrue(store().exists("newuser7"));
        // A username registration creates the server account, stores it locally and saves login
        // type "3".
        assertEquals("3", saved("login_type"));
    }

    // L8: SMS code with its countdown, then the phone account is registered and logged in.
    @Test
    public void L8_registerByPhone() {
        NormalLoginActivity login = start();
        View tab = Screens.tab(login, 1);
        // Ten digits fail the phone rule before any code is requested.
        type(tab, "et_username", "1380013800");
        tap(tab, "btn_get_identifycode");
        assertEquals("手机号码为空或者非11位数字号码", toast());
        type(tab, "et_username", "13800138000");
        String label = Screens.<TextView>view(tab, "btn_get_identifycode").getText().toString();
        tap(tab, "btn_get_identifycode");
        Screens.waitToast("获取验证码成功,请查看手机!");
        Screens.idle(1000);
        // A second after a code is sent, the button label has changed from its first text, showing
        // the countdown is running.
        assertNotEquals(label, Screens.<TextView>view(tab, "btn_get_identifycode").getText().toString());
        // The code is read from the record SdkServer keeps for that number.
        type(tab, "et_yzm", SdkServer.codes.get("13800138000"));
        tap(tab, "btn_game_in");
        Screens.open(TrumpetActivity.class);
        assertTrue(store().exists("13800138000"));
        assertEquals("1", saved("login_type"));
        // A phone registration saves login type "1" and the phone number itself.
        assertEquals("13800138000", saved("phone"));
    }

    // L9: reset the password by phone and code; the new password then logs in.
    @Test
    public void L9_forgottenPassword() {
        SdkServer.newAccount("fgt001", "oldpass1", "13900001111");
        NormalLoginActivity login = start();
        tap(Screens.tab(login, 2), "btn_forget");
        ForgetPwdActivity forget = Screens.open(ForgetPwdActivity.class);
        View root = forget.getWindow().getDecorView();
        type(root, "et_username", "13900001111");
        tap(root, "btn_get_identifycode");
        Screens.waitToast("获取验证码成功,请查看手机!");
        type(root, "et_pwd", "newpass1");
        type(root, "et_pwd2", "newpass1");
        type(root, "et_yzm", SdkServer.codes.get("13900001111"));
        tap(root, "btn_game_in");
        // The reset succeeds only with the matching phone, code and two equal new passwords, and
        // it closes the reset screen.
        Screens.waitToast("修改密码成功");
        assertTrue(forget.isFinishing());
        // The old password is no longer needed: the new one logs in from the same login screen.
        passwordLogin(login, "fgt001", "newpass1");
    }

    // L10: the start tab follows login_type; buttons switch tabs; the agreement opens from the register page.
    @Test
    public void L10_tabsAndAgreement() {
        save("login_type", "2");
        save("is_quick_login", "0");
        NormalLoginActivity login = start();
        ViewPager pager = Screens.view(login.getWindow().getDecorView(), "viewPager");
        // The saved login type "2" picks the starting tab, so the pager opens on index 2.
        assertEquals(2, pager.getCurrentItem());
        View tab = Screens.tab(login, 3);
        assertEquals(3, pager.getCurrentItem());
        tap(tab, "tv_user_aggrement");
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(AiLeHuaWebPayActivity.class.getName(), page.getComponent().getClassName());
        // The agreement opens in AiLeHuaWebPayActivity with serverUrl plus "agreement" as its
        // pay_url extra.
        assertEquals(WancmsSDKAppService.serverUrl + "agreement", page.getStringExtra("pay_url"));
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    // L11: list and hint, simulator check, back to the tabs, then the chosen sub-account reaches the game.
    @Test
    public void L11_chooseSubAccountFinishesLogin() {
        account("sub001", "110101199001011234");
        NormalLoginActivity login = start();
        TrumpetActivity trumpet = passwordLogin(login, "sub001", "pass1234");
        View root = trumpet.getWindow().getDecorView();
        // The sub-account list shows its hint, and the first account's list holds one default
        // sub-account.
        Screens.waitUntil(() -> Screens.texts(root).contains("请选择要进入游戏的小号"));
        assertTrue(Screens.texts(list(trumpet, 1)).contains("小号1"));
        tap(root, "tv_exchange");
        assertTrue(trumpet.isFinishing());
        // The exchange button finishes TrumpetActivity, and its result leaves the login screen
        // open for another account.
        Screens.returnResult(trumpet, login);
        assertFalse(login.isFinishing());

        trumpet = passwordLogin(login, "sub001", "pass1234");
        SdkServer.data.put("allow_simulator", "0");
        // A "generic" fingerprint with allow_simulator "0" makes choosing a sub-account refuse the
        // login; both values are restored in finally.
        org.robolectric.shadows.ShadowBuild.setFingerprint("generic/sdk");
        try {
            click(trumpet, 0);
            Screens.waitToast("禁止从模拟器登录");
        } finally {
            SdkServer.data.put("allow_simulator", "1");
            org.robolectric.shadows.ShadowBuild.setFingerprint("robolectric");
        }
        click(trumpet, 0);
        Screens.waitUntil(trumpet::isFinishing);
        // Choosing a sub-account finishes with result code 900, which in turn finishes the login
        // screen and lets the main activity's web view load a page.
        assertEquals(900, shadowOf(trumpet).getResultCode());
        Screens.returnResult(trumpet, login);
        assertTrue(login.isFinishing());
        Screens.waitUntil(() -> shadowOf((android.webkit.WebView) main[0].findViewById(R.id.root_web_view)).getLastLoadedUrl() != null);
        // The chosen sub-account's name starts with the account name and an underscore.
        assertTrue(shadowOf(main[0]).getResultCode() == 0 && WancmsSDKAppService.userinfo.trumpetusername.startsWith("sub001_"));
    }

    // L12: adding a sub-account lists it once beside the first; the name rules get their toasts.
    @Test
    public void L12_addSubAccount() {
        account("add001", "110101199001011234");
        TrumpetActivity trumpet = passwordLogin(start(), "add001", "pass1234");
        list(trumpet, 1);
        // Three names are tried in turn: empty and eight characters are refused with their toasts,
        // and only the last is added.
        for (String name : new String[]{"", "12345678", "新号"}) {
            tap(trumpet.getWindow().getDecorView(), "trumpet_add");
            AlertDialog dialog = alert();
            ((EditText) shadowOf(dialog).getView()).setText(name);
            press(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        Screens.waitToast("添加成功");
        ListView list = list(trumpet, 2);
        Screens.idle(300);
        // The list ends with two rows, the default sub-account and the new one.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.texts(list).contains("新号"));
    }

    // L13: an unverified account verifies its real name before entering.
    @Test
    public void L13_realNameBeforeEntering() {
        account("rn0001", "");
        TrumpetActivity trumpet = passwordLogin(start(), "rn0001", "pass1234");
        click(trumpet, 0);
        // An unverified account is stopped by the IdentifyDialog when a sub-account is chosen.
        Screens.waitUntil(() -> Screens.latestDialog() instanceof IdentifyDialog);
        Dialog dialog = Screens.latestDialog();
        View root = dialog.getWindow().getDecorView();
        tap(root, "btn_in");
        assertEquals("请填写真实姓名", toast());
        type(root, "et_username", "张三");
        type(root, "et_identify", "110101199001011234");
        tap(root, "btn_in");
        Screens.waitToast("实名认证成功");
        assertFalse(dialog.isShowing());
        // A successful check closes the dialog, stores the real name on the server and goes on to
        // finish with result code 900.
        assertEquals(900, shadowOf(trumpet).getResultCode());
        assertEquals("张三", SdkServer.accounts.get("rn0001").getString("realname"));
    }

    // L14: notice board and trial-over dialogs show their texts and work when the SDK opens them.
    @Test
    public void L14_noticeBoardAndTrialOverDialogs() {
        // A bare FragmentActivity hosts the dialogs, so they are tested apart from the login flow.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoticeBoardDialog notice = new NoticeBoardDialog();
        Bundle args = new Bundle();
        args.putString("content", "今晚维护");
        args.putString("noticeId", "n7");
        notice.setArguments(args);
        notice.show(host.getSupportFragmentManager(), "notice");
        host.getSupportFragmentManager().executePendingTransactions();
        View root = notice.getDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(root).contains("今晚维护"));
        tap(root, "iv_is_show");
        // The don't-show box saves the notice id when ticked and clears it to an empty value when
        // unticked.
        assertEquals("n7", saved("notice_id"));
        tap(root, "iv_is_show");
        assertEquals("", saved("notice_id"));
        tap(root, "dialog_btn_close");
        Screens.idle(10);
        // The assertion passes both when the dialog is gone and when it is no longer showing.
        assertNull(notice.getDialog() != null && notice.getDialog().isShowing() ? "open" : null);

        account("out001", "");
        WancmsSDKAppService.userinfo.username = "out001";
        // With the user unverified, the trial-over dialog shows the real-name row and the
        // red-packet offer.
        WancmsSDKAppService.userinfo.isRz = false;
        OutTimeDialog out = new OutTimeDialog(host);
        out.show();
        View real = Screens.view(out.getWindow().getDecorView(), "tv_real_name");
        assertEquals(View.VISIBLE, real.getVisibility());
        assertTrue(Screens.texts(out.getWindow().getDecorView()).contains("认证即可领取5元首充红包"));
        real.performClick();
        Dialog identify = Screens.latestDialog();
        type(identify.getWindow().getDecorView(), "et_username", "李四");
        type(identify.getWindow().getDecorView(), "et_identify", "110101199001011234");
        tap(identify.getWindow().getDecorView(), "btn_in");
        Screens.waitToast("认证成功");
        // Verifying from the trial-over dialog closes both the identity dialog and the trial-over
        // dialog.
        assertFalse(identify.isShowing() || out.isShowing());

        WancmsSDKAppService.userinfo.isRz = true;
        out = new OutTimeDialog(host);
        out.show();
        // For a verified user the real-name row is GONE, and the quit button closes the dialog.
        assertEquals(View.GONE, Screens.view(out.getWindow().getDecorView(), "tv_real_name").getVisibility());
        tap(out.getWindow().getDecorView(), "dialog_btn_quit");
        assertFalse(out.isShowing());
    }
}
