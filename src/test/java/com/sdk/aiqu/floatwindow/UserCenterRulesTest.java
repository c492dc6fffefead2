/*
 * Robolectric tests for the user-centre screens reached from the float window. Each test checks
 * its outcome through toasts, open dialogs, list counts, image names and the records SdkServer
 * keeps. The form tests confirm that every field rule is checked in a fixed order before anything
 * goes to the server, and that a server rejection leaves both the dialog and the stored data as
 * they were. The other tests confirm that saved switches, paging and profile flags pick the
 * expected branch. Tests that change SdkServer.data put the old value back in a finally block so
 * later tests see the default profile.
 */
package com.sdk.aiqu.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.ui.SeviceActivity;
import com.sdk.aiqu.ui.SystemMessageActivity;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.LoadMoreListView;
import com.zalvarex.btgo_an.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** The rules the user-centre jobs rest on: field checks, phone masking, switches, paging, branches. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterRulesTest {

    /**
     * Running reset both before and after each test means a test starts clean even when the one
     * before it failed midway.
     */
    @Before
    @After
    public void reset() {
        Screens.reset();
        Uc.main = null;
    }

    /** Fills the fields of the showing dialog in order, taps the button and returns the toast. */
    private static String submit(String button, String... idsAndTexts) {
        View d = Uc.dialog();
        // The varargs come in id/text pairs: an even index is a view id and the next index is the
        // text for it, so the count must be even or the loop reads past the end.
        for (int i = 0; i < idsAndTexts.length; i += 2) Uc.type(d, idsAndTexts[i], idsAndTexts[i + 1]);
        // Clearing the toast record before the click means the returned text can only come from
        // this submission, and is null when the click shows no toast.
        ShadowToast.reset();
        Uc.click(d, button);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordDialogChecksEachFieldThenTheServerJudgesTheOldOne() {
        Uc.click(Screens.centreTab(Uc.center("ur01"), 0), "rl_change_pwd");
        // Nothing is typed here, so the empty old password is the first rule the dialog hits.
        assertEquals("请输入原密码", submit("btn_sure"));
        assertEquals("请输入新密码", submit("btn_sure", "et_old_pwd", "pass1234", "et_new_pwd", "abc12345"));
        // Each submit types only the fields it names, so this call keeps the old and new passwords
        // from the line above and changes only the repeat field, which now differs by one
        // character.
        assertEquals("两次密码输入的不一致", submit("btn_sure", "et_repwd", "abc12346"));
        // A five-character password and one holding non-Latin characters both fail the same
        // 6-to-12 letters-or-digits rule, even when the two entries match.
        assertEquals("密码只能由6到12位英文或数字组成", submit("btn_sure", "et_new_pwd", "abc12", "et_repwd", "abc12"));
        assertEquals("密码只能由6到12位英文或数字组成", submit("btn_sure", "et_new_pwd", "密码abcdef", "et_repwd", "密码abcdef"));
        // Every local rule passes here, so the answer comes from the server asynchronously and is
        // awaited with waitToast instead of being read from submit's return value.
        submit("btn_sure", "et_old_pwd", "wrong99", "et_new_pwd", "abc12345", "et_repwd", "abc12345");
        Screens.waitToast("原密码错误");
        assertNotNull(Screens.latestDialog());
        // After the server rejects the old password, the dialog stays up and the stored password
        // is unchanged.
        assertEquals("pass1234", SdkServer.accounts.get("ur01").getString("password"));
    }

    @Test
    public void bindDialogChecksPhoneCodeAndPasswordAndAWrongCodeKeepsThePanel() {
        FloatWebActivity a = Uc.center("ur02");
        View page = Screens.centreTab(a, 0);
        // The binding row is tapped only once its label shows the unbound state, so the bind
        // dialog rather than another branch opens.
        Screens.waitUntil(() -> Uc.text(page, "tv_phone_bind").equals("点击绑定"));
        Uc.click(page, "rl_phone_binding");
        // The seven-digit phone fails the 11-digit rule on the get-code button. The bind button
        // then checks code presence, a 6-digit code, password presence and the password rule, in
        // that order.
        assertEquals("手机号只能由11位数字组成", submit("btn_get_identifycode", "et_username", "1390000"));
        assertEquals("请输入验证码", submit("btn_bind", "et_username", "13900000102"));
        assertEquals("验证码只能由6位数字组成", submit("btn_bind", "et_yzm", "12345"));
        assertEquals("请输入密码", submit("btn_bind", "et_yzm", "123456"));
        assertEquals("密码只能由6到12位英文或数字组成", submit("btn_bind", "et_pwd", "12345"));
        submit("btn_bind", "et_pwd", "pass1234");
        Screens.waitToast("验证码错误");
        // A wrong code keeps the activity open and leaves the account's phone empty.
        assertFalse(a.isFinishing());
        assertEquals("", SdkServer.accounts.get("ur02").getString("phone"));
    }

    @Test
    public void subAccountNamesMustBeOneToSevenCharactersAndNew() {
        View page = Screens.centreTab(Uc.center("ur03"), 0);
        ListView list = Screens.view(page, "trumpet_listview");
        // The account starts with exactly one sub-account row, and the tests wait for it so later
        // counts have a known base.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
        Uc.click(page, "trumpet_add");
        assertEquals("昵称不能为空", submit("btn_change"));
        Uc.click(page, "trumpet_add");
        // The same name rule guards both adding (trumpet_add) and renaming (tapping a row): an
        // eight-character name is refused on both paths.
        assertEquals("昵称长度不能超过8位", submit("btn_change", "dialog_et", "12345678"));
        list.performItemClick(null, 0, 0);
        assertEquals("昵称长度不能超过8位", submit("btn_change", "dialog_et", "12345678"));
        Uc.click(page, "trumpet_add");
        // This name passes the local checks but matches the existing row, so the server refuses it
        // and the list keeps its single row.
        submit("btn_change", "dialog_et", "小号1");
        Screens.waitToast("小号昵称已存在");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void realNameNeedsBothFieldsAndAValidIdNumber() {
        Uc.main = Screens.login("ur04");
        // The id card is cleared before the centre opens so that the page loads in the unverified
        // state.
        SdkServer.accounts.get("ur04").put("idcard", "");
        View page = Screens.centreTab(Uc.open(), 0);
        Screens.waitUntil(() -> Uc.text(page, "tv_real_name").equals("未认证"));
        Uc.click(page, "rl_real_name");
        assertEquals("请填写真实姓名", submit("btn_in"));
        assertEquals("请填写身份证号", submit("btn_in", "et_username", "张三"));
        // With both fields filled, a ten-digit id number passes the local checks, so the format
        // error comes from the server and the dialog stays open.
        submit("btn_in", "et_identify", "1101011990");
        Screens.waitToast("身份证号码格式错误");
        assertNotNull(Screens.latestDialog());
        assertEquals("未认证", Uc.text(page, "tv_real_name"));
    }

    @Test
    public void switchesStartFromTheSavedStateAndTheTipToggles() {
        Uc.main = Screens.login("ur05");
        SaveUserInfoManager prefs = SaveUserInfoManager.getInstance(Uc.main);
        // A saved quick-login value of "0" shows the login switch closed when the page is built.
        prefs.save("is_quick_login", "0");
        View page = Screens.centreTab(Uc.open(), 0);
        assertEquals("aiqu_switch_close", Uc.image(page, "iv_login_switch"));
        Uc.click(page, "iv_float_switch");
        // Tapping the float switch leaves its image closed and opens a dialog instead.
        assertEquals("aiqu_switch_close", Uc.image(page, "iv_float_switch"));
        View d = Uc.dialog();
        Uc.click(d, "iv_is_show");
        assertEquals("wancms_crossout", Uc.image(d, "iv_is_show"));
        // The tip box flips image on each tap; after the second tap isShowTip is saved as "true".
        Uc.click(d, "iv_is_show");
        assertEquals("true", prefs.get("isShowTip"));
        assertEquals("wancms_corner_square", Uc.image(d, "iv_is_show"));
        Uc.click(d, "btn_cancel");
        assertNull(Screens.latestDialog());
    }

    @Test
    public void oneMessagePageAsksNoMore() {
        Uc.click(Screens.centreTab(Uc.center("ur06"), 0), "tv_message");
        SystemMessageActivity a = Screens.open(SystemMessageActivity.class);
        ListView list = Screens.view(a.getWindow().getDecorView(), "listView");
        // Three messages arrive in the first load.
        Screens.waitUntil(() -> list.getCount() == 3);
        ((LoadMoreListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // An idle scroll at the end of a short page asks for nothing more, so after half a second
        // the count is still 3.
        Uc.pause(500);
        assertEquals(3, list.getCount());
        assertEquals("返利消息", Uc.text(list.getAdapter().getView(1, null, list), "text_type"));
    }

    @Test
    public void ordersShortPageIsTheLastAndAnEmptyTabSaysSo() {
        Uc.main = Screens.login("ur07");
        // Three paid orders are stored for ur07, fewer than would fill a page.
        for (int i = 0; i < 3; i++) {
            SdkServer.orders.put("p07" + i, new JSONObject().fluentPut("orderid", "p07" + i).fluentPut("username", "ur07")
                    .fluentPut("amount", 6.0).fluentPut("paytype", "微信").fluentPut("state", "1").fluentPut("create_time", "2025-01-01"));
        }
        // A pay call (amount 600, order g07) opens ChargeActivity, whose in-game menu's first item
        // leads to the order pages.
        Uc.js("pay", "{\"c\":0,\"d\":{\"amount\":600,\"orderId\":\"g07\",\"data\":{\"ext\":1,\"srvidname\":\"一区\","
                + "\"cproleid\":\"r07\",\"subject\":\"60钻石\"}}}");
        ChargeActivity charge = Screens.open(ChargeActivity.class);
        Uc.click(charge.getWindow().getDecorView(), "iv_ingame");
        ((ListView) Screens.view(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "lv_menu")).performItemClick(null, 0, 0);
        Screens.idle(300);
        View root = charge.getWindow().getDecorView();
        android.support.v4.view.ViewPager pager = Screens.view(root, "viewPager");
        ListView list = Screens.view(Screens.page(pager, 0), "lv_order_success");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 3);
        // With all three rows on screen, the swipe reaches the list's end and asks for the next
        // page; the short page is treated as the last one and a no-more-orders toast is shown.
        Uc.drag(list, 50, 100, 50, 20); // a swipe up: the three rows fit, the list ends
        Screens.idle(1000);
        assertEquals("获取不到更多订单信息了！", ShadowToast.getTextOfLatestToast());
        Uc.click(root, "tv_fail");
        for (int frame = 0; frame < 20; frame++) { // the slide's frames: at its end the first page's view is let go
            Screens.idle(50);
            pager.computeScroll();
        }
        // Page index 2 is the failed-orders tab, which has no orders, so its empty view must
        // become visible.
        View fail = Screens.page(pager, 2);
        Screens.waitUntil(() -> Screens.view(fail, "ll_null").getVisibility() == View.VISIBLE);
        Uc.click(root, "tv_success"); // the first page's view is made and filled again
        Screens.idle(300);
        ListView again = Screens.view(Screens.page(pager, 0), "lv_order_success");
        Screens.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
        Screens.idle(100);
        // The message argument lists every text on the list, so a failure shows what the rows held
        // instead.
        assertTrue(Screens.texts(again), Screens.texts(again).contains("订单号：p072"));
    }

    @Test
    public void fullVipShowsTheImageInsteadOfTheTable() {
        JSONObject vip = SdkServer.data.getJSONObject("rebate").getJSONObject("vip");
        // An isvip value of "2" selects the full-VIP branch: the fixed image and the empty-table
        // view replace the table; "0" is restored afterwards.
        vip.put("isvip", "2");
        try {
            View page = Screens.centreTab(Uc.center("ur08"), 1);
            Screens.waitUntil(() -> Uc.text(page, "tv_vip").equals("送满级VIP"));
            assertEquals("aiqu_game_vip_full", Uc.image(page, "iv_vip"));
            assertEquals(View.VISIBLE, Screens.view(page, "ll_empty").getVisibility());
        } finally {
            vip.put("isvip", "0");
        }
    }

    @Test
    public void giftsWithoutAReportedRoleCloseTheWindow() {
        // With no role reported, opening the gifts tab (index 2) finishes the whole window.
        WancmsSDKAppService.roleInfo = null;
        FloatWebActivity a = Uc.center("ur09");
        Screens.centreTab(a, 2);
        Screens.waitUntil(a::isFinishing);
    }

    @Test
    public void serviceHidesTheComplaintRowWhenTheProfileSaysSo() {
        // A show_tel value of "0" makes the service screen hide the complaint row as INVISIBLE
        // rather than GONE; "1" is put back afterwards.
        SdkServer.data.put("show_tel", "0");
        try {
            View page = Screens.centreTab(Uc.center("ur10"), 0);
            Uc.pause(300);
            Uc.click(page, "tv_service");
            SeviceActivity a = Screens.open(SeviceActivity.class);
            assertEquals(View.INVISIBLE, Screens.view(a.getWindow().getDecorView(), "rv_complaint").getVisibility());
        } finally {
            SdkServer.data.put("show_tel", "1");
        }
    }
}
