/*
 * Robolectric tests that start the login flow through LoginSteps and check what the program does
 * with saved settings, SdkServer's accounts and the saved-account store. Each test sets state up
 * first and only then calls start(), because the automatic login runs as the screen opens. That
 * state can be preferences such as login_type via save(), saved rows via store(), server accounts
 * via SdkServer.newAccount, or System properties for the cloud-phone case. Results are read back
 * from the page shown, toasts, the latest alert dialog and the browser intents that browsed()
 * drains.
 */
package com.sdk.aiqu.ui;

import static com.sdk.aiqu.ui.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sdk.aiqu.domain.WancmsUserInfo;
import com.zalvarex.btgo_an.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

/** Rules the login jobs rest on: login_type routing, -77 and -4 answers, the age rule, field checks, the store. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Screens.reset runs both before and after every test, so a test neither inherits nor leaves
     * behind what reset restores.
     */
    @Before
    @After
    public void reset() {
        Screens.reset();
    }

    // login_type picks the start tab and the automatic login's call: "0"/"1" insertLogin (unknown -> box download page), else login.
    @Test
    public void loginTypeRoutesStartTabAndAutomaticLogin() {
        // ghost1 is saved locally but never created with SdkServer.newAccount, so the automatic
        // login sends a name the server does not know; with login_type 2 that gives the
        // missing-account toast.
        store().save("ghost1", "pw1234");
        int[] pages = {0, 1, 2, 3};
        for (int type = 0; type < 4; type++) {
            // login_type must be saved before start(), which reads it as the screen opens; the
            // expected start tab equals the type for 0 to 3.
            save("login_type", "" + type);
            NormalLoginActivity login = start();
            ViewPager pager = Screens.view(login.getWindow().getDecorView(), "viewPager");
            assertEquals(pages[type], pager.getCurrentItem());
            // Type 0 sends the unknown account through insertLogin, which ends on the box download
            // page; type 1 takes the same call but only its tab is checked.
            if (type == 0) Screens.waitUntil(() -> browsed().startsWith("https://www.app-box.example/app?channel="));
            if (type == 2) Screens.waitToast("账号不存在");
            // Cleared so the value one round stores does not steer the next round's start.
            save("authorized_login_success", "");
        }
        // An empty login_type falls back to tab 3, the same tab as type 3.
        save("login_type", "");
        assertEquals(3, Screens.<ViewPager>view(start().getWindow().getDecorView(), "viewPager").getCurrentItem());

        System.setProperty("cloudphone", "true"); // no quick-login page: each tab still opens its own
        save("login_type", "2");
        NormalLoginActivity cloud = start();
        View window = cloud.getWindow().getDecorView();
        // With cloudphone set, btn1 is hidden, yet the page shown still holds the forget-password
        // link, so login_type 2 still opens its own tab.
        assertEquals(View.INVISIBLE, Screens.view(window, "btn1").getVisibility());
        assertTrue(Screens.texts(shown(cloud)).contains("[忘记密码]"));
        // Each pair is a tab button and a text its page must show once tapped: btn2 the get-code
        // link, btn4 the user agreement, btn3 the forget-password link.
        String[][] tabs = {{"btn2", "[获取验证码]"}, {"btn4", "用户协议"}, {"btn3", "[忘记密码]"}};
        for (String[] tab : tabs) {
            tap(window, tab[0]);
            assertTrue(tab[0] + " " + Screens.texts(shown(cloud)), Screens.texts(shown(cloud)).contains(tab[1]));
        }
    }

    /**
     * Returns the page at the pager's current item, so Screens.texts on it reads only the tab now
     * on screen.
     */
    private static View shown(NormalLoginActivity login) {
        ViewPager pager = Screens.view(login.getWindow().getDecorView(), "viewPager");
        return Screens.page(pager, pager.getCurrentItem());
    }

    // -77 from any login opens the box prompt; outside a cloud phone its OK opens the box download page.
    @Test
    public void lockedAccountGetsTheBoxPrompt() {
        // The locked flag on the server account is what makes the login answer -77; saving the
        // same name and password locally lets start() log in without typing.
        SdkServer.newAccount("lock01", "pass1234", "").put("locked", true);
        store().save("lock01", "pass1234");
        start();
        // The login answer arrives asynchronously, so this waits for the alert titled 温馨提示, the
        // box prompt.
        Screens.waitUntil(() -> alert() != null && "温馨提示".equals(title(alert())));
        LoginJobsTest.press(alert(), DialogInterface.BUTTON_POSITIVE);
        // OK outside a cloud phone opens the box download page with channel 3001, and
        // authorized_login_success is stored as "0".
        assertEquals("https://www.gamebox.example/app?channel=3001", browsed());
        assertEquals("0", saved("authorized_login_success"));

        // The second round sets cloudphone with a user and token before start(); the same prompt
        // appears, but OK only shows a toast refusing the jump to the box.
        System.setProperty("cloudphone", "true");
        System.setProperty("cloudphone.user", "lock01");
        System.setProperty("cloudphone.token", "tk");
        start();
        Screens.waitUntil(() -> alert() != null && alert().isShowing() && "温馨提示".equals(title(alert())));
        LoginJobsTest.press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("当前是云游环境，不支持跳转盒子", toast());
    }

    // Age rule: verified adults enter; verified minors are refused, also after verifying on the screen.
    @Test
    public void minorsAreRefusedEntry() {
        // The age rule treats this ID number as a minor's, so the account is verified and underage
        // before login.
        SdkServer.newAccount("kid001", "pass1234", "").put("idcard", "110101201501011234");
        store().save("kid001", "pass1234");
        start();
        // After login the sub-account list opens; clicking row 0 asks to enter the game, which is
        // refused with a toast while the list stays open.
        TrumpetActivity trumpet = Screens.open(TrumpetActivity.class);
        click(trumpet, 0);
        Screens.waitToast("未成年人禁止游戏");
        assertFalse(trumpet.isFinishing());

        // kid002 has no ID, so entering shows the verification dialog instead of a refusal.
        SdkServer.newAccount("kid002", "pass1234", "");
        store().save("kid002", "pass1234");
        start();
        trumpet = Screens.open(TrumpetActivity.class);
        click(trumpet, 0);
        Screens.waitUntil(() -> Screens.latestDialog() != null);
        View root = Screens.latestDialog().getWindow().getDecorView();
        type(root, "et_username", "小明");
        type(root, "et_identify", "110101201501011234");
        tap(root, "btn_in");
        // Verifying with a minor's ID must both show the refusal toast and close the dialog.
        Screens.waitUntil(() -> "未成年人禁止游戏".equals(toast()) && Screens.latestDialog() == null);
        // A second try after verifying is refused as well: after 500 ms of idle time the list has
        // still not finished.
        click(trumpet, 0);
        Screens.idle(500);
        assertFalse(trumpet.isFinishing());
    }

    // The field checks of the register, phone and reset forms stop before any request.
    @Test
    public void formFieldChecks() {
        save("is_quick_login", "0");
        NormalLoginActivity login = start();
        // Tab 3 is the register form. Each case expects the toast of the first rule it breaks: 3
        // letters is too short, 13 characters too long, 5 digits too short, and Chinese characters
        // are not allowed in a password.
        View reg = Screens.tab(login, 3);
        String[][] cases = {{"abc", "ab12cd34", "账号只能由6到12位英文或数字组成，且开头为字母"},
                {"abcdef1234567", "ab12cd34", "账号只能由6到12位英文或数字组成，且开头为字母"},
                {"user001", "12345", "密码只能由6到12位英文或数字组成"}, {"user001", "密码123456", "密码只能由6到12位英文或数字组成"}};
        for (String[] c : cases) {
            type(reg, "et_username", c[0]);
            type(reg, "et_pwd", c[1]);
            tap(reg, "btn_game_in");
            assertEquals(c[2], toast());
        }
        // On the phone tab an empty code is caught first; with a code but no password typed, the
        // password rule stops it.
        View phone = Screens.tab(login, 1);
        type(phone, "et_username", "13800138000");
        tap(phone, "btn_game_in");
        assertEquals("请输入验证码", toast());
        type(phone, "et_yzm", "123");
        tap(phone, "btn_game_in");
        assertEquals("密码只能由6到12位英文或数字组成", toast());

        // The reset screen refuses a 10-digit phone before it compares passwords; with 11 digits,
        // the differing second password hits the mismatch rule.
        tap(Screens.tab(login, 2), "btn_forget");
        View forget = Screens.open(ForgetPwdActivity.class).getWindow().getDecorView();
        type(forget, "et_username", "1390000111");
        type(forget, "et_pwd", "newpass1");
        type(forget, "et_pwd2", "newpass1");
        type(forget, "et_yzm", "123456");
        tap(forget, "btn_game_in");
        assertEquals("手机号为11位数字", toast());
        type(forget, "et_username", "13900001111");
        type(forget, "et_pwd2", "newpass2");
        tap(forget, "btn_game_in");
        assertEquals("两次密码输入不一致", toast());
        // user001 never reaches the server's accounts, so none of the register attempts got
        // through.
        assertFalse(SdkServer.accounts.containsKey("user001"));
    }

    // One store: newest first; a login of a saved account replaces its row instead of adding one.
    @Test
    public void savedAccountStoreKeepsOneRowPerAccount() {
        SdkServer.newAccount("one001", "pass1234", "").put("idcard", "110101199001011234");
        // one001 is saved first with a stale password and two002 after it, so before the login
        // two002 is the newest row.
        store().save("one001", "old");
        store().save("two002", "pw");
        NormalLoginActivity login = start();
        save("is_quick_login", "0");
        LoginJobsTest.passwordLogin(login, "one001", "pass1234");
        List<String> names = new ArrayList<>();
        for (WancmsUserInfo u : store().getAllUsers()) names.add(u.username + "/" + u.password);
        // Logging in one001 with pass1234 moves its row to the front with the new password and
        // adds no second one001 row.
        assertEquals("[one001/pass1234, two002/pw]", names.toString());
        store().delete("two002");
        assertFalse(store().exists("two002"));
    }
}
