/*
 * Drives the float button and the user centre end to end under Robolectric. Each test logs in with
 * its own account name through Screens, acts through the Uc helpers, and checks views, toasts,
 * started intents and the SdkServer records. The program's network work runs on background
 * threads, so checks that depend on a reply poll with Screens.waitUntil instead of asserting at
 * once. Tests that add to data SdkServer shares with the other tests take it out again, so later
 * tests see the same seed.
 */
package com.sdk.aiqu.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cqsjbt.aiqu.R;
import com.alibaba.fastjson.JSONObject;
import com.sdk.aiqu.WancmsSDKManager;
import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.ui.AiLeHuaWebPayActivity;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.ui.PtbActivity;
import com.sdk.aiqu.ui.SeviceActivity;
import com.sdk.aiqu.ui.SystemMessageActivity;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.view.CustomTabBar;
import com.sdk.aiqu.view.LoadMoreListView;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.zalvarex.btgo_an.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.SdkServer;

/** Jobs U1-U18: the float button and the user centre, from login on. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

    /**
     * Runs both before and after each test, so a failed test leaves no screens behind and Uc.main
     * never points at an old activity.
     */
    @Before
    @After
    public void reset() {
        Screens.reset();
        Uc.main = null;
    }

    @Test
    public void u1FloatButtonAppearsHidesAndSnapsToTheNearerSide() {
        // The float button is created by the login itself, so no tap is needed before checking it.
        Uc.main = Screens.login("uc01");
        FloatView fv = Uc.floatView();
        assertTrue(fv.isShowing);
        assertEquals(View.VISIBLE, fv.getVisibility());
        Uc.drag(fv, 5, 5, 100, 400);
        // The button starts at x 0, so a horizontal move of 100 - 5 = 95 pixels puts it at 95
        // while the finger is up but the snap has not run.
        assertEquals(95, fv.mParams.x);
        Uc.settle(fv);
        // 95 lies in the left half of the screen, so the snap goes to the left edge.
        assertEquals(0, fv.mParams.x);
        int width = Uc.main.getResources().getDisplayMetrics().widthPixels;
        Uc.drag(fv, 5, 5, width - 80, 300);
        Uc.settle(fv);
        // Flush right means x equals the screen width minus the button's own width.
        assertEquals(width - fv.getWidth(), fv.mParams.x);
        WancmsSDKManager sdk = WancmsSDKManager.getInstance(Uc.main);
        // Hiding both clears isShowing and makes the view GONE, and showing undoes both.
        sdk.hidFloatWindow();
        assertFalse(fv.isShowing);
        assertEquals(View.GONE, fv.getVisibility());
        sdk.showFloatWindow();
        assertTrue(fv.isShowing && fv.getVisibility() == View.VISIBLE);
        // Hidden (the game's onPause) in the middle of a snap: after the resume it still follows a drag and a tap.
        Uc.drag(fv, 5, 5, 160, 400);
        // Hidden 20 ms into the snap, before it ends.
        sdk.hidFloatWindow();
        Screens.idle(20);
        sdk.showFloatWindow();
        Uc.drag(fv, 5, 5, 60, 300);
        // The 55 is the drag's own horizontal move, showing the drag still moves the button after
        // the interrupted snap.
        assertEquals(55, fv.mParams.x);
        Uc.settle(fv);
        // A tap must still open the user centre after the hide and show.
        Uc.open();
        // The shadow window manager lists the views added to the window, so removeFloatView is
        // checked by the button leaving that list.
        ShadowWindowManagerImpl wm = Shadow.extract(Uc.main.getWindowManager());
        assertTrue(wm.getViews().contains(fv));
        sdk.removeFloatView();
        assertFalse(wm.getViews().contains(fv));
    }

    @Test
    public void u2TapOpensTheUserCentreWithFiveTabs() {
        FloatWebActivity a = Uc.center("uc02");
        // The user centre's pager holds five pages.
        assertEquals(5, ((android.support.v4.view.ViewPager) Screens.view(a.getWindow().getDecorView(), "viewPager")).getAdapter().getCount());
        View page = Screens.centreTab(a, 2);
        // Page 2 of the user centre is the gift page.
        assertEquals("礼包", Uc.text(page, "tv_title"));
    }

    @Test
    public void u3ProfileShowsBalancesAndMaskedPhone() {
        Uc.main = Screens.login("uc03");
        // Changed on the server after login but before the centre opens, so the profile must show
        // the new values it fetches on opening.
        SdkServer.accounts.get("uc03").fluentPut("phone", "13812345678").fluentPut("ttb", 12.5);
        View page = Screens.centreTab(Uc.open(), 0);
        // The phone arrives after the page is drawn, so the test waits for the mask before
        // reading.
        Screens.waitUntil(() -> Uc.text(page, "tv_phone_bind").contains("****"));
        // The masked form keeps the first three and the last four of the eleven digits.
        assertEquals("138****5678", Uc.text(page, "tv_phone_bind"));
        assertEquals("账号：uc03", Uc.text(page, "tv_account"));
        assertEquals("请设置昵称", Uc.text(page, "tv_nick"));
        assertEquals("12.5", Uc.text(page, "tv_ptb"));
        assertEquals("已认证", Uc.text(page, "tv_real_name"));
        // Index 1 of getCompoundDrawables is the top drawable; its bounds are checked to be 130
        // pixels wide.
        assertEquals(130, ((TextView) Screens.view(page, "tv_message")).getCompoundDrawables()[1].getBounds().width());
    }

    @Test
    public void u4ChangeNickname() {
        View page = Screens.centreTab(Uc.center("uc04"), 0);
        Uc.click(page, "iv_change_nick");
        Uc.type(Uc.dialog(), "dialog_et", "阿飞");
        // The nickname dialog is read again through Uc.dialog because it is the one now showing.
        Uc.click(Uc.dialog(), "btn_change");
        Screens.waitToast("修改成功");
        assertEquals("阿飞", Uc.text(page, "tv_nick"));
        // The new name must reach both the page and the server account.
        assertEquals("阿飞", SdkServer.accounts.get("uc04").getString("nickname"));
    }

    @Test
    public void u5ChangePasswordSavesTheNewOne() {
        FloatWebActivity a = Uc.center("uc05");
        Uc.click(Screens.centreTab(a, 0), "rl_change_pwd");
        View d = Uc.dialog();
        Uc.type(d, "et_old_pwd", "pass1234");
        Uc.type(d, "et_new_pwd", "newpass88");
        Uc.type(d, "et_repwd", "newpass88");
        Uc.click(d, "btn_sure");
        Screens.waitToast("修改密码成功");
        assertEquals("newpass88", SdkServer.accounts.get("uc05").getString("password"));
        // The local login record must hold the new password too, or the next quick login would
        // send the old one.
        assertEquals("newpass88", UserLoginInfoDao.getInstance(a).getLastLoginUser().password);
        // The dialog closes after success.
        assertNull(Screens.latestDialog());
    }

    @Test
    public void u6ChangeTheBoundPhoneUnbindsThenBinds() {
        Uc.main = Screens.login("uc06");
        // Binding a phone after login puts the dialog in unbind mode when it opens.
        SdkServer.accounts.get("uc06").put("phone", "13800000006");
        FloatWebActivity a = Uc.open();
        View page = Screens.centreTab(a, 0);
        Screens.waitUntil(() -> Uc.text(page, "tv_phone_bind").contains("****"));
        Uc.click(page, "rl_phone_binding");
        View d = Uc.dialog();
        assertEquals("解绑手机", Uc.text(d, "tv_title"));
        Uc.click(d, "btn_get_identifycode");
        Screens.waitToast("验证码已发送");
        // SdkServer.codes holds the code last sent to each phone, so the test types the right one.
        Uc.type(d, "et_yzm", SdkServer.codes.get("13800000006"));
        Uc.click(d, "btn_bind");
        Screens.waitToast("解绑成功");
        // After unbinding, the same dialog switches to binding a new phone instead of closing.
        assertEquals("绑定新手机", Uc.text(d, "tv_title"));
        Uc.type(d, "et_username", "13900000006");
        Uc.click(d, "btn_get_identifycode");
        Screens.waitToast("验证码已发送");
        Uc.type(d, "et_yzm", SdkServer.codes.get("13900000006"));
        Uc.type(d, "et_pwd", "pass1234");
        Uc.click(d, "btn_bind");
        Screens.waitToast("绑定成功");
        // A successful bind finishes the user centre.
        Screens.waitUntil(a::isFinishing);
        Uc.pause(500);
        // Half a second later the latest toast is still the success one, so no later toast
        // replaced it.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000006", SdkServer.accounts.get("uc06").getString("phone"));
    }

    @Test
    public void u7RealNameFromTheUserCentre() {
        Uc.main = Screens.login("uc07");
        // An empty idcard marks the account as not verified.
        SdkServer.accounts.get("uc07").put("idcard", "");
        View page = Screens.centreTab(Uc.open(), 0);
        Screens.waitUntil(() -> Uc.text(page, "tv_real_name").equals("未认证"));
        Uc.click(page, "rl_real_name");
        Uc.type(Uc.dialog(), "et_username", "张三");
        Uc.type(Uc.dialog(), "et_identify", "110101199001011234");
        Uc.click(Uc.dialog(), "btn_in");
        Screens.waitToast("实名认证成功");
        Screens.waitUntil(() -> Uc.text(page, "tv_real_name").equals("已认证"));
        // Once verified, the row is disabled so it cannot be opened again.
        assertFalse(Screens.view(page, "rl_real_name").isEnabled());
    }

    @Test
    public void u8SubAccountsListAddRename() {
        View page = Screens.centreTab(Uc.center("uc08"), 0);
        Uc.click(page, "rl_small_account");
        // Sub-accounts open as a panel inside the same page rather than as a new screen.
        assertEquals(View.VISIBLE, Screens.view(page, "rl_small_account_view").getVisibility());
        ListView list = Screens.view(page, "trumpet_listview");
        // The account starts with one sub-account.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
        Uc.click(page, "trumpet_add");
        assertEquals("添加小号", Uc.text(Uc.dialog(), "tv_title"));
        // Adding and renaming use the same dialog layout, with different title and button texts.
        assertEquals("添加", Uc.text(Uc.dialog(), "btn_change"));
        Uc.type(Uc.dialog(), "dialog_et", "二号");
        Uc.click(Uc.dialog(), "btn_change");
        Screens.waitToast("添加成功");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the sub-account just added.
        list.performItemClick(null, 1, 1);
        assertEquals("修改小号昵称", Uc.text(Uc.dialog(), "tv_title"));
        assertEquals("修改", Uc.text(Uc.dialog(), "btn_change"));
        Uc.type(Uc.dialog(), "dialog_et", "新二号");
        Uc.click(Uc.dialog(), "btn_change");
        Screens.waitToast("修改成功");
        // The rename must show in row 1's own view, which is built fresh from the adapter.
        assertEquals("新二号", Uc.text(list.getAdapter().getView(1, null, list), "lv_trumpet_username"));
        Uc.click(page, "iv_back");
        assertEquals(View.GONE, Screens.view(page, "rl_small_account_view").getVisibility());
    }

    @Test
    public void u9AutoLoginAndFloatSwitches() {
        View page = Screens.centreTab(Uc.center("uc09"), 0);
        SaveUserInfoManager prefs = SaveUserInfoManager.getInstance(page.getContext());
        // Quick login is stored as the strings "1" and "0" under is_quick_login.
        assertEquals("1", prefs.get("is_quick_login"));
        Uc.click(page, "iv_login_switch");
        assertEquals("0", prefs.get("is_quick_login"));
        assertEquals("aiqu_switch_close", Uc.image(page, "iv_login_switch"));
        Uc.click(page, "iv_login_switch");
        assertEquals("1", prefs.get("is_quick_login"));
        assertEquals("aiqu_switch_open", Uc.image(page, "iv_login_switch"));
        Uc.click(page, "iv_float_switch");
        // Turning the float button off first flips the image, then asks for confirmation in a
        // dialog.
        assertEquals("aiqu_switch_close", Uc.image(page, "iv_float_switch"));
        Uc.click(Uc.dialog(), "btn_cancel");
        // Cancelling flips the switch image back on.
        assertEquals("aiqu_switch_open", Uc.image(page, "iv_float_switch"));
        FloatView fv = Uc.floatView();
        Uc.click(page, "iv_float_switch");
        Uc.click(Uc.dialog(), "iv_is_show");
        // The dialog's "don't show again" icon stores isShowTip as "false" at once, before the OK.
        assertEquals("false", prefs.get("isShowTip"));
        Uc.click(Uc.dialog(), "btn_ok");
        assertNull(Screens.latestDialog());
        // The game's onResume shows the float window: the hidden button stays gone.
        WancmsSDKManager.getInstance(Uc.main).showFloatWindow();
        ShadowWindowManagerImpl wm = Shadow.extract(Uc.main.getWindowManager());
        // Once turned off from the centre, the button stays out of the window even when the game
        // shows the float window again.
        assertFalse(wm.getViews().contains(fv));
    }

    @Test
    public void u10FiveTapsRevealTheChannel() {
        View page = Screens.centreTab(Uc.center("uc10"), 0);
        // The channel row reveals the agent id only after the fifth tap.
        for (int i = 0; i < 5; i++) Uc.click(page, "rl_channel");
        assertEquals("游戏渠道", Uc.text(page, "tv_channel_flag"));
        assertEquals(WancmsSDKAppService.agentid, Uc.text(page, "tv_channel"));
    }

    @Test
    public void u11CustomerServiceFromTheServer() {
        Uc.click(Screens.centreTab(Uc.center("uc11"), 0), "tv_service");
        SeviceActivity service = Screens.open(SeviceActivity.class);
        View root = service.getWindow().getDecorView();
        // The contact details come from the server, so the test waits until the WeChat field is
        // filled.
        Screens.waitUntil(() -> Uc.text(root, "tv_wechat").equals("aiqu_kefu"));
        Uc.click(root, "wechat_btn");
        ClipboardManager cm = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("aiqu_kefu", cm.getPrimaryClip().getItemAt(0).getText().toString());
        Uc.click(root, "service_btn_qq");
        // With no QQ app installed, the QQ button only shows a toast.
        assertEquals("未安装手机qq", ShadowToast.getTextOfLatestToast());
        Uc.click(root, "service_btn_group");
        // Uc.started takes the next started intent in order; %3D is the URL-encoded '=' of the
        // group key parameter.
        assertTrue(Uc.started().getDataString().endsWith("k%3Daiquqqgroupkey"));
        Uc.click(root, "service_btn_complaint");
        // The complaint button starts a phone call intent.
        assertEquals(Intent.ACTION_CALL, Uc.started().getAction());
        Uc.click(root, "iv_back");
        assertTrue(service.isFinishing());
    }

    @Test
    public void u12MessagesPageOnScrollMarkReadAndOpen() {
        JSONArray messages = SdkServer.data.getJSONArray("messages");
        // Adds nine messages, x4 to x12, to the three seeded ones, making twelve, which is more
        // than one page of ten.
        for (int i = 4; i <= 12; i++) {
            messages.add(new JSONObject().fluentPut("id", "x" + i).fluentPut("msgtype", "0").fluentPut("title", "通知" + i)
                    .fluentPut("message", "m").fluentPut("time", "2025-01-09").fluentPut("url", "/h5/news?id=m1"));
        }
        try {
            Uc.click(Screens.centreTab(Uc.center("uc12"), 0), "tv_message");
            SystemMessageActivity a = Screens.open(SystemMessageActivity.class);
            LoadMoreListView list = Screens.view(a.getWindow().getDecorView(), "listView");
            // The first page holds ten rows.
            Screens.waitUntil(() -> list.getCount() == 10);
            list.setSelection(9);
            Screens.idle(100);
            // Called directly with row 9 selected: getLastVisiblePosition() is 9, which equals
            // getCount() - 1 = 10 - 1, so LoadMoreListView asks for the next page.
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The second page brings the remaining two rows.
            Screens.waitUntil(() -> list.getCount() == 12);
            View row = list.getAdapter().getView(0, null, list);
            // Row 0 starts unread, shown by its dot.
            assertEquals(View.VISIBLE, Screens.view(row, "iv_point").getVisibility());
            list.performItemClick(row, 0, 0);
            // Clicking marks the row read at once, so a freshly built row 0 hides the dot.
            assertEquals(View.INVISIBLE, Screens.view(list.getAdapter().getView(0, null, list), "iv_point").getVisibility());
            AiLeHuaWebPayActivity page = Screens.open(AiLeHuaWebPayActivity.class);
            assertTrue(page.getIntent().getStringExtra("pay_url").endsWith("/h5/news?id=m1"));
            // The server records the read message too, after the click.
            Screens.waitUntil(() -> SdkServer.accounts.get("uc12").getJSONArray("read").contains("m1"));
        } finally {
            // Drops everything after the three seeded messages, so other tests see the list
            // unchanged.
            messages.subList(3, messages.size()).clear();
        }
    }

    @Test
    public void u13LinksOutToCoinsAndTheBoxDownloadPage() {
        View page = Screens.centreTab(Uc.center("uc13"), 0);
        Uc.click(page, "tv_charge");
        // The coin link opens PtbActivity inside the program.
        Screens.open(PtbActivity.class);
        Uc.click(page, "tv_snatch");
        // The box link starts a browser intent carrying the game's agent id as the channel.
        assertEquals("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid, Uc.started().getDataString());
    }

    @Test
    public void u14RebateTextVipTableQuestionAndApply() {
        View page = Screens.centreTab(Uc.center("uc14"), 1);
        // The rebate text comes from the server, so the test waits for it before checking the
        // table.
        Screens.waitUntil(() -> Uc.text(page, "tv_rebate").startsWith("单日充值"));
        ListView vip = Screens.view(page, "lv_vip");
        assertEquals(4, vip.getAdapter().getCount());
        // The table has four rows; Screens.texts wraps each text in brackets, which the regex
        // strips before the header row is compared.
        assertEquals("VIP等级 充值金额", Screens.texts(vip.getAdapter().getView(0, null, vip)).replaceAll("[\\[\\]]", ""));
        Uc.click(page, "iv_question");
        // The question icon opens an AlertDialog with the rebate explanation title.
        assertEquals("返利说明", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Uc.click(page, "btn_rebate");
        // Applying for a rebate leads to the box page.
        assertTrue(Uc.started().getDataString().startsWith("https://www.gamebox.example/app"));
    }

    @Test
    public void u15GiftsForTheReportedRoleClaimAndCopy() {
        Uc.main = Screens.login("uc15");
        // The game reports its role through the page's JS bridge; the gift list is fetched for
        // that role's cproleid, r15.
        Uc.js("upload", "{\"power\":\"1\",\"currency\":\"0\",\"vip\":\"0\",\"action\":\"enterGame\",\"pfid\":\"1\","
                + "\"srvid\":\"s1\",\"srvidname\":\"一区\",\"rolename\":\"侠客\",\"cproleid\":\"r15\",\"rolelevel\":\"3\"}");
        View page = Screens.centreTab(Uc.open(), 2);
        ListView list = Screens.view(page, "listView");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
        Screens.idle(100);
        // Checks that the rows are really laid out, not just present in the adapter: two children,
        // the second with non-zero height.
        assertEquals("rows laid out under the tab buttons", 2, list.getChildCount());
        assertTrue(list.getChildAt(1).getHeight() > 0);
        Uc.click(page, "btn2");
        // btn2 switches the list to a second kind of gift, whose first row is the first-charge
        // pack.
        assertEquals("首充礼包", Uc.text(list.getAdapter().getView(0, null, list), "tv_title"));
        Uc.click(page, "btn1");
        // On a gift not yet claimed, the copy button claims it.
        Uc.click(list.getAdapter().getView(0, null, list), "btn_copy");
        Screens.waitToast("领取成功");
        // The code handed out is stored on the server under the role and gift id, so the test can
        // compare against it.
        String code = SdkServer.giftCodes.get("r15").getString("g1");
        Screens.waitUntil(() -> Uc.text(list.getAdapter().getView(0, null, list), "tv_count").equals("礼包码：" + code));
        // On a claimed gift, the same button copies the code instead.
        Uc.click(list.getAdapter().getView(0, null, list), "btn_copy");
        assertEquals("复制成功，请尽快使用", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) page.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void u16ActivitiesListAndOpenOne() {
        View page = Screens.centreTab(Uc.center("uc16"), 4);
        ListView list = Screens.view(page, "lv_activity");
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新服开启 充值双倍返利", Uc.text(row, "tv_title"));
        row.performClick();
        AiLeHuaWebPayActivity web = Screens.open(AiLeHuaWebPayActivity.class);
        assertTrue(web.getIntent().getStringExtra("pay_url").endsWith("/h5/news?id=a1"));
        assertEquals("活动", web.getIntent().getStringExtra("title"));
    }

    @Test
    public void u17OrderRecordsFromThePaymentMenuPaged() {
        Uc.main = Screens.login("uc17");
        for (int i = 0; i < 10; i++) {
            // Nine orders are paid (state "1") and one, o179, is pending; create_time's day is i %
            // 9 + 1, so o178 gets the largest, 9.
            SdkServer.orders.put("o17" + i, new JSONObject().fluentPut("orderid", "o17" + i).fluentPut("username", "uc17")
                    .fluentPut("amount", 6.0).fluentPut("paytype", "支付宝").fluentPut("state", i < 9 ? "1" : "0")
                    .fluentPut("create_time", "2025-01-0" + (i % 9 + 1)));
        }
        // Paying from the game opens ChargeActivity; amount, order id and role come in the JS
        // payload.
        Uc.js("pay", "{\"c\":0,\"d\":{\"amount\":600,\"orderId\":\"g17\",\"data\":{\"ext\":1,\"srvidname\":\"一区\","
                + "\"cproleid\":\"r17\",\"subject\":\"60钻石\"}}}");
        ChargeActivity charge = Screens.open(ChargeActivity.class);
        Uc.click(charge.getWindow().getDecorView(), "iv_ingame");
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = Screens.view(menu, "lv_menu");
        // The first item of the in-game popup menu opens the order records.
        items.performItemClick(null, 0, 0);
        View root = charge.getWindow().getDecorView();
        assertEquals("充值记录", Uc.text(root, "tv_charge_title"));
        Screens.idle(300);
        ViewPager pager = Screens.view(root, "viewPager");
        ListView list = Screens.view(Screens.page(pager, 0), "lv_order_success");
        // The first page shows eight of the nine paid orders.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 8);
        // The row on top is o178, the paid order with the largest create_time.
        assertEquals("订单号：o178", Uc.text(list.getAdapter().getView(0, null, list), "tv_orderid"));
        list.smoothScrollToPosition(7);
        Screens.idle(1000);
        // Scrolling to the last row loads the ninth paid order.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 9);
        Uc.click(root, "tv_wait");
        Screens.idle(300);
        ListView waiting = Screens.view(Screens.page(pager, 1), "lv_order_success");
        // The pending tab holds only o179.
        Screens.waitUntil(() -> waiting.getAdapter().getCount() == 1);
        Uc.click(root, "iv_back");
        // Back leaves the records screen, so its list is gone from the activity's views.
        assertNull(Screens.view(charge.getWindow().getDecorView(), "lv_order_success"));
    }

    @Test
    public void u18CustomTabBarFromItsAttributes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tab_size, "3")
                .addAttribute(R.attr.tab_text1, "成功").addAttribute(R.attr.tab_text2, "待支付").addAttribute(R.attr.tab_text3, "失败")
                .addAttribute(R.attr.tab_text_color, "#ff000000").addAttribute(R.attr.tab_selected_text_color, "#ffff6600")
                .addAttribute(R.attr.tab_show_count, "true").build();
        CustomTabBar bar = new CustomTabBar(host, attrs);
        host.setContentView(bar);
        int[] clicked = new int[1];
        bar.setOnTabCLickListener(index -> clicked[0] = index);
        // The count label appears after the second tab and starts at 0 because tab_show_count is
        // true.
        assertEquals("[成功] [待支付] [0] [失败]", Screens.texts(bar));
        bar.setShowCount("3");
        Uc.click(bar, "tab_ll_2");
        // A click reports the tab by index, here 2.
        assertEquals(2, clicked[0]);
        // Only the chosen tab takes the selected colour; the others keep the normal one.
        assertEquals(0xffff6600, ((TextView) Screens.view(bar, "tab_tv_2")).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) Screens.view(bar, "tab_tv_1")).getCurrentTextColor());
        assertEquals("3", Uc.text(bar, "tab_tv_2_count"));
        bar.onSelect(2);
        // onSelect takes a value one lower than the index it reports: 2 gives 3, both from
        // getSelected and in the listener.
        assertEquals(3, bar.getSelected());
        assertEquals(3, clicked[0]);
    }
}
