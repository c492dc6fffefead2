/*
 * Robolectric tests of the payment paths, run against SdkServer's accounts and orders. Most tests
 * log in with Screens, make the game's pay call through Pay.open, which opens ChargeActivity, then
 * pick a channel and pay with Pay.pay. Pay.heard wraps the game's listener, so each test reads the
 * success or error the game received, then checks the order and balances SdkServer recorded. The
 * other tests reach platform coins and coupons from the user centre via Pay.centre. The server
 * discount is reset to 1.0 before each test, and Screens.reset runs before and after.
 */
package com.sdk.aiqu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cqsjbt.aiqu.R;
import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.a.JsonArrayCache;
import com.sdk.aiqu.floatwindow.FloatWebActivity;
import com.sdk.aiqu.view.IdentifyDialog;

import com.zalvarex.btgo_an.MainActivity;
import com.zalvarex.btgo_an.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import standin.SdkServer;

/** Jobs P1-P15: payment, platform coins and coupons, each from the game's pay call or the user centre. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @After
    public void tearDown() {
        Screens.reset();
    }

    @Before
    public void setUp() {
        Screens.reset();
        // Every test starts with no discount; p1 lowers it to 0.8 after this runs.
        SdkServer.data.put("discount", 1.0);
    }

    @Test
    public void p1PayScreenShowsOrderWithServerDiscount() throws Exception {
        // Set before Pay.open, since the pay screen takes the discount from the server's answer.
        SdkServer.data.put("discount", 0.8);
        // 1200 fen is 12.0 yuan; roleid, serverid and attach come from the bridge JSON's cproleid,
        // ext and orderId.
        ChargeActivity ca = Pay.open("pay01", 1200);
        Intent in = ca.getIntent();
        assertEquals("r1", in.getStringExtra("roleid"));
        assertEquals("7", in.getStringExtra("serverid"));
        assertEquals(12.0, in.getDoubleExtra("money", 0), 0);
        assertEquals(0.8, in.getDoubleExtra("discount", 0), 0);
        assertEquals("cp1", in.getStringExtra("attach"));
        // 12 yuan is shown as 120.0 platform coins, at 10 coins per yuan as p11's explanation
        // states; 120.0 × 0.8 gives 96.0, and 0.8 shows as 8.0折.
        String seen = Screens.texts(ca.getWindow().getDecorView());
        assertTrue(seen, seen.contains("[元宝]") && seen.contains("[120.0平台币]") && seen.contains("[96.0平台币]")
                && seen.contains("[(8.0折)]") && seen.contains("[平台币支付") && seen.contains("[微信网页支付]"));
    }

    /** Waits until the pay screen has the account's balances from getUserInfo (tv_flb set from the answer). */
    private static ChargeActivity balances(ChargeActivity ca) {
        // The balances arrive after the screen opens, so this waits until tv_flb leaves "0"; it
        // only suits accounts whose answer sets tv_flb to something else.
        Screens.waitUntil(() -> !"0".equals(ca.tv_flb.getText().toString()));
        return ca;
    }

    /** A coin-like channel: refused without balance (error to the game), then paid once the account has one. */
    private static void refusedThenPaid(String user, int channel, String key, String refusal, String prefix) throws Exception {
        // Both attempts use the same logged-in MainActivity, so the second pay call goes through
        // the same session.
        MainActivity main = Screens.login(user);
        ChargeActivity ca = balances(Pay.open(main, 1000));
        Pay.pay(ca, channel);
        // Without balance, the refusal reaches the game as the error message, shows as a toast,
        // and the pay screen finishes.
        assertEquals(refusal, Pay.heard.err.msg);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertTrue(ca.isFinishing());

        // 15.0 covers the 10-yuan order from 1000 fen; after paying, 15 − 10 leaves 5.0, and the
        // order's state is "1".
        SdkServer.accounts.get(user).put(key, 15.0);
        ChargeActivity paid = balances(Pay.open(main, 1000));
        Pay.pay(paid, channel);
        Screens.waitUntil(() -> Pay.heard.ok != null);
        assertEquals("充值成功", Pay.heard.ok.msg);
        // Order ids are the channel prefix followed by 17 digits.
        assertTrue(paid.orderId, paid.orderId.matches(prefix + "\\d{17}"));
        assertEquals(5.0, SdkServer.accounts.get(user).getDoubleValue(key), 0);
        assertEquals("1", SdkServer.orders.get(paid.orderId).getString("state"));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void p2PlatformCoinsRefusedWithoutBalanceThenPaid() throws Exception {
        refusedThenPaid("pay02", 1, "ttb", "平台币不够！快去充值吧，骚年", "yxptb");
    }

    @Test
    public void p3AlipayAppAnswersUnpaidToTheGame() throws Exception {
        // Channel 2 is the Alipay app; it answers 6001 with the cancel message, and the order
        // stays in state "0" with the yxzfb prefix.
        ChargeActivity ca = Pay.open("pay03", 1000);
        Pay.pay(ca, 2);
        Screens.waitUntil(() -> Pay.heard.err != null);
        assertEquals(6001, Pay.heard.err.code);
        assertEquals("用户中途取消", Pay.heard.err.msg);
        assertEquals("0", SdkServer.orders.get(ca.orderId).getString("state"));
        assertTrue(ca.orderId.startsWith("yxzfb") && ca.isFinishing());
    }

    @Test
    public void p4WechatAppNeedsWechatThenHandsOrderToWechatSdk() throws Exception {
        MainActivity main = Screens.login("pay04");
        ChargeActivity ca = Pay.open(main, 1000);
        // Without a package named com.tencent.mm, channel 3 only shows a toast: no order id is
        // made and the screen stays open.
        Pay.pay(ca, 3);
        assertEquals("请安装微信后再进行付款！", ShadowToast.getTextOfLatestToast());
        assertTrue(ca.orderId == null && !ca.isFinishing());

        // Installing a package under that name with a signature is enough for the second attempt
        // to create a yxwx order with paytype 微信 and finish.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0badc0de")};
        shadowOf(ca.getPackageManager()).installPackage(wechat);
        ChargeActivity again = Pay.open(main, 1000);
        Pay.pay(again, 3);
        Screens.waitUntil(again::isFinishing);
        assertEquals("微信", SdkServer.orders.get(again.orderId).getString("paytype"));
        assertTrue(again.orderId.startsWith("yxwx"));
    }

    @Test
    public void p5VouchersRefusedWithoutBalanceThenPaid() throws Exception {
        refusedThenPaid("pay05", 4, "djq", "代金券不足！快去充值吧，骚年", "yxdjq");
    }

    /** Pays on a web page: it opens with the order's page, back returns 300, and checkOrder decides 2 s later. */
    private static AiLeHuaWebPayActivity webPay(ChargeActivity ca, int channel, boolean paid, String close) {
        // Waits until the server holds the order so that markPaid has something to mark.
        Pay.pay(ca, channel);
        AiLeHuaWebPayActivity web = Screens.open(AiLeHuaWebPayActivity.class);
        Screens.waitUntil(() -> ca.orderId != null && SdkServer.orders.containsKey(ca.orderId));
        if (paid) SdkServer.markPaid(ca.orderId);
        // With no close id the page is left with the back key, otherwise by tapping that view.
        if (close == null) web.onBackPressed();
        else Screens.view(web.getWindow().getDecorView(), close).performClick();
        // The page's result goes back to the pay screen; the 2000 ms idle covers the 2 s delay
        // before checkOrder asks the server.
        Screens.returnResult(web, ca);
        Screens.idle(2000);
        Screens.waitUntil(ca::isFinishing);
        return web;
    }

    @Test
    public void p6WebPagesOpenAndCheckOrderDecides() throws Exception {
        MainActivity main = Screens.login("pay06");
        ChargeActivity ca = Pay.open(main, 1000);
        AiLeHuaWebPayActivity web = webPay(ca, 6, false, null);
        // Channel 6's page URL gets &isApp=app after the order id, while channel 5's URL ends at
        // the id.
        assertEquals("http://127.0.0.1:18765/pay/" + ca.orderId + "&isApp=app", shadowOf(web.wv).getLastLoadedUrl());
        // The unpaid order ends as 充值失败; the paid one ends as success with money 10.0, from 1000
        // fen.
        assertEquals("充值失败", Pay.heard.err.msg);

        ChargeActivity wx = Pay.open(main, 1000);
        web = webPay(wx, 5, true, "iv_cancel");
        assertEquals("http://127.0.0.1:18765/pay/" + wx.orderId, shadowOf(web.wv).getLastLoadedUrl());
        assertEquals("充值成功", Pay.heard.ok.msg);
        assertEquals(10.0, Pay.heard.ok.money, 0);
    }

    @Test
    public void p7CloudPhoneHandsOrderToClientAndCancelTellsTheGame() throws Exception {
        ChargeActivity ca = Pay.open("pay07", 1000);
        // cloudphone is set only around the pay call and cleared in finally, so no later test sees
        // it even if the wait fails.
        System.setProperty("cloudphone", "true");
        try {
            Pay.pay(ca, 5);
            Screens.waitUntil(() -> !BDGameSDK.sent.isEmpty());
        } finally {
            System.clearProperty("cloudphone");
        }
        // The last entry BDGameSDK recorded is the hand-off to the client: the order's page URL
        // with type wx.
        Map<String, String> sent = BDGameSDK.sent.get(BDGameSDK.sent.size() - 1);
        assertEquals("http://127.0.0.1:18765/pay/" + ca.orderId, sent.get("url"));
        assertEquals("wx", sent.get("type"));
        // Pressing the alert's positive button gives the game error -101 and finishes the pay
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(100);
        assertEquals(-101, Pay.heard.err.code);
        assertTrue(ca.isFinishing());
    }

    @Test
    public void p10RealNameGateVerifiesOrRefusesMinors() throws Exception {
        MainActivity main = Screens.login("pay10");
        JSONObject account = SdkServer.accounts.get("pay10");
        // An empty idcard and 50 coins make the coin payment stop at the IdentifyDialog instead of
        // paying.
        account.put("idcard", "");
        account.put("ttb", 50.0);
        ChargeActivity ca = balances(Pay.open(main, 1000));
        Pay.pay(ca, 1);
        Screens.waitUntil(() -> Screens.latestDialog() instanceof IdentifyDialog);
        View dialog = Screens.latestDialog().getWindow().getDecorView();
        Screens.<EditText>view(dialog, "et_username").setText("张三");
        Screens.<EditText>view(dialog, "et_identify").setText("110101201501011234");
        Screens.view(dialog, "btn_in").performClick();
        // Verifying succeeds with a toast, and the server stores the name as realname.
        Screens.waitUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三", account.getString("realname"));

        // The ID entered above is a minor's, so the next coin payment shows a dialog. Progress
        // dialogs are skipped while waiting for it.
        ChargeActivity again = balances(Pay.open(main, 1000));
        Pay.pay(again, 1);
        Screens.waitUntil(() -> Screens.latestDialog() != null && !(Screens.latestDialog() instanceof ProgressDialog));
        // The negative button gives the game error -22, and the 50 coins stay untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle(100);
        assertEquals(-22, Pay.heard.err.code);
        assertTrue(again.isFinishing());
        assertEquals(50.0, account.getDoubleValue("ttb"), 0);
    }

    @Test
    public void p8ChosenCouponLowersPriceAndGoesOutAsCid() throws Exception {
        MainActivity main = Screens.login("pay08");
        JSONObject account = SdkServer.accounts.get("pay08");
        // c1 and c2 are given to the account; the order is 2000 fen, 20 yuan, paid from 50 coins.
        account.getJSONArray("coupons").addAll(Arrays.asList("c1", "c2"));
        account.put("ttb", 50.0);
        ChargeActivity ca = balances(Pay.open(main, 2000));
        View root = ca.getWindow().getDecorView();
        DeductionActivity da = Pay.pickCoupon(ca, 1);
        String seen = Screens.texts(da.getWindow().getDecorView());
        // The picker lists c1 (¥2) as usable and c2 (¥15) under the section for coupons that do
        // not apply to this order.
        assertTrue(seen, seen.contains("[可用抵扣券] [¥2]") && seen.contains("[此订单不适用以下优惠券] [¥15]"));
        // Using a coupon returns result code 1000, and row 1 of the picker gives cid c1.
        assertEquals(1000, shadowOf(da).getResultCode());
        assertEquals("c1", ca.cid);
        assertEquals("-2元", Screens.<TextView>view(root, "tv_deduction").getText().toString());
        // (20 − 2) yuan × 10 gives 180.0 platform coins.
        assertEquals("180.0平台币", Screens.<TextView>view(root, "tv_real_momey").getText().toString());

        Pay.pay(ca, 1);
        Screens.waitUntil(() -> Pay.heard.ok != null);
        JSONObject order = SdkServer.orders.get(ca.orderId);
        assertEquals("c1", order.getString("cid"));
        // The order goes out with cid c1 and amount 18.0; 50 − 18 leaves 32.0, and c1 is used up,
        // so only c2 is left.
        assertEquals(18.0, order.getDoubleValue("amount"), 0);
        assertEquals(32.0, account.getDoubleValue("ttb"), 0);
        assertEquals(Arrays.asList("c2"), account.getJSONArray("coupons"));
    }

    @Test
    public void p9RebateCoinsSwitchLowersPriceAndGoOut() throws Exception {
        MainActivity main = Screens.login("pay09");
        SdkServer.accounts.get("pay09").put("flb", 4.0);
        ChargeActivity ca = balances(Pay.open(main, 1000));
        // Channel 2, the Alipay app, is chosen without paying so that the rebate switch can be
        // turned on first.
        Pay.choose(ca, 2);
        View root = ca.getWindow().getDecorView();
        Screens.view(root, "iv_switch_zhendong").performClick();
        assertEquals("-4.0", Screens.<TextView>view(root, "tv_flb_deduction").getText().toString());
        // 4.0 rebate coins come off the 10-yuan order: 10 − 4 shows as 6.0元.
        assertEquals("6.0元", Screens.<TextView>view(root, "tv_real_momey").getText().toString());
        ca.btn_pay.performClick();
        // As in p3, the app answers unpaid, but the order already went out with deductionFlb "4.0"
        // and amount 6.0.
        Screens.waitUntil(() -> Pay.heard.err != null);
        assertEquals("4.0", ca.deductionFlb);
        assertEquals(6.0, SdkServer.orders.get(ca.orderId).getDoubleValue("amount"), 0);
    }

    @Test
    public void p11MenuOpensRecordsAndExplanationAndBackReturns() throws Exception {
        ChargeActivity ca = Pay.open("pay11", 1000);
        // Item 0 of the two-item menu opens the records, which show [成功]; item 1 opens the
        // explanation with the 1 yuan = 10 coins rate.
        for (int item = 0; item < 2; item++) {
            Screens.view(ca.getWindow().getDecorView(), "iv_ingame").performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView lv = Screens.view(menu.getContentView(), "lv_menu");
            Pay.layout(lv);
            assertEquals("[充值记录] [充值说明]", Screens.texts(lv));
            lv.performItemClick(lv.getChildAt(item), item, item);
            String seen = Screens.texts(ca.getWindow().getDecorView());
            assertTrue(seen, seen.contains(item == 0 ? "[成功]" : "平台币按1元=10平台币计算"));
            // The opened page sits as the first child of the content view, and its iv_back returns
            // to the pay form with [立即支付] without finishing.
            Screens.<View>view(((ViewGroup) ca.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0), "iv_back").performClick();
            assertTrue(Screens.texts(ca.getWindow().getDecorView()).contains("[立即支付]"));
            assertTrue(!ca.isFinishing());
        }
    }

    @Test
    public void p12PlatformCoinsBoughtOnWebPageAndBalanceReloads() throws Exception {
        MainActivity main = Screens.login("pay12");
        SdkServer.accounts.get("pay12").put("ttb", 12.0);
        // Tab 0 of the user centre has the charge link to the platform-coin screen, which shows
        // the 12.0 balance and the channel list.
        Screens.view(Screens.centreTab(Pay.centre(main), 0), "tv_charge").performClick();
        PtbActivity ptb = Screens.open(PtbActivity.class);
        View root = ptb.getWindow().getDecorView();
        TextView balance = Screens.view(root, "tv_ptb_content");
        ListView channels = Screens.view(root, "lv_pay");
        Screens.waitUntil(() -> "12.0".equals(balance.getText().toString()) && channels.getAdapter() != null);
        assertTrue(Screens.texts(channels).contains("[支付宝支付]") && Screens.texts(channels).contains("[微信支付]"));

        // ll_50 picks 50 on the default channel, Alipay; the order id is the last path segment of
        // the page URL.
        Screens.view(root, "ll_50").performClick();
        Screens.view(root, "ptb_btn_charge").performClick();
        AiLeHuaWebPayActivity web = Screens.open(AiLeHuaWebPayActivity.class);
        String url = shadowOf(web.wv).getLastLoadedUrl();
        JSONObject order = SdkServer.orders.get(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(50.0, order.getDoubleValue("amount"), 0);
        assertEquals("支付宝", order.getString("paytype"));
        assertEquals("平台币充值", Screens.<TextView>view(web.getWindow().getDecorView(), "tv_charge_title").getText().toString());
        SdkServer.markPaid(order.getString("orderid"));
        Screens.view(web.getWindow().getDecorView(), "tv_back").performClick();
        assertTrue(web.isFinishing());
        // After the order is paid and the page closes, onResume reloads the balance: 12 + 50 =
        // 62.0.
        ptb.onResume();
        Screens.waitUntil(() -> "62.0".equals(balance.getText().toString()));

        Pay.layout(channels);
        // Row 1 is WeChat; a typed amount of 300 coins becomes a 30.0-yuan order at 10 coins per
        // yuan.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        Screens.<EditText>view(root, "ptb_et").setText("300");
        Screens.view(root, "ptb_btn_charge").performClick();
        web = Screens.open(AiLeHuaWebPayActivity.class);
        url = shadowOf(web.wv).getLastLoadedUrl();
        order = SdkServer.orders.get(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(30.0, order.getDoubleValue("amount"), 0);
        assertEquals("微信", order.getString("paytype"));
    }

    @Test
    public void p13ClaimableCouponsListedWithNewCouponNotice() throws Exception {
        FloatWebActivity centre = Pay.centre(Screens.login("pay13"));
        // The deduction_list cache entry is removed first, so the notice checked below can only
        // come from this load.
        JsonArrayCache.getInstance(centre).remove("deduction_list");
        View coupons = Screens.centreTab(centre, 3);
        ViewPager pages = Screens.view(coupons, "viewPager");
        ListView list = Screens.view(Screens.page(pages, 0), "listView");
        // More than one row means the list has loaded: ¥2 and ¥15 are listed and ¥5 is not.
        Screens.waitUntil(() -> list.getAdapter().getCount() > 1);
        String seen = Pay.rows(list);
        assertTrue(seen, seen.contains("[¥2] [爱趣游戏] [全服通用] [满10元可用] [有效期：1893456000] [领取]")
                && seen.contains("[¥15]") && !seen.contains("[¥5]"));
        // The notice came with the rows, and keeps the coupons tab showing.
        assertEquals(2, JsonArrayCache.getInstance(centre).get("deduction_list").length());
        View window = centre.getWindow().getDecorView();
        // After the notice arrives, the centre stays on tab 3 and tab 4's label turns orange.
        assertEquals(3, ((ViewPager) Screens.view(window, "viewPager")).getCurrentItem());
        assertEquals(centre.getResources().getColor(R.color.orange), Screens.<TextView>view(window, "tv_bottom_tab4").getCurrentTextColor());
    }

    @Test
    public void p14MyCouponsListedAndExpiredOneOpensItsDetail() throws Exception {
        MainActivity main = Screens.login("pay14");
        SdkServer.accounts.get("pay14").getJSONArray("coupons").addAll(Arrays.asList("c1", "c3"));
        View coupons = Screens.centreTab(Pay.centre(main), 3);
        // btn2 switches to page 1, the account's own coupons: here c1 and c3.
        Screens.view(coupons, "btn2").performClick();
        Screens.idle(300);
        ListView list = Screens.view(Screens.page(Screens.view(coupons, "viewPager"), 1), "listView");
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        Thread.sleep(300); // a page asked for twice would be back by now
        String seen = Pay.rows(list);
        // Exactly 2 rows after the extra wait; the last row is the expired one.
        assertEquals(seen, 2, list.getCount());
        assertTrue(seen, seen.startsWith("[¥2] [爱趣游戏] [全服通用] [满10元可用] [有效期：") && seen.contains("[满30元可用]")
                && seen.endsWith("[已过期]|"));
        // getView(1, null, list) builds row 1 afresh, and its deduction_get opens the detail
        // screen for coupon ID 3 of game 2001.
        Screens.view(list.getAdapter().getView(1, null, list), "deduction_get").performClick();
        DeductionListFragmentDetailActivity detail = Screens.open(DeductionListFragmentDetailActivity.class);
        seen = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(seen, seen.contains("抵扣券ID：3") && seen.contains("游戏ID：2001"));
        Screens.view(detail.getWindow().getDecorView(), "iv_back").performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void p15WebPayPageReturnsItsCodes() throws Exception {
        MainActivity main = Screens.login("pay15");
        ChargeActivity ca = Pay.open(main, 1000);
        Pay.pay(ca, 6);
        AiLeHuaWebPayActivity web = Screens.open(AiLeHuaWebPayActivity.class);
        // The client's callbacks are called directly because the shadow WebView records loadUrl
        // without running a page.
        WebViewClient client = shadowOf(web.wv).getWebViewClient();
        web.wv.loadUrl("http://127.0.0.1:18765/queryordertz.asp?id=" + ca.orderId);
        // Finishing on the queryordertz.asp page sets result 300; once returned, checkOrder's
        // answer reaches the game as an error.
        client.onPageFinished(web.wv, web.wv.getUrl());
        assertEquals(300, shadowOf(web).getResultCode());
        Screens.returnResult(web, ca);
        Screens.idle(2000);
        Screens.waitUntil(() -> Pay.heard.err != null);

        ChargeActivity again = Pay.open(main, 1000);
        Pay.pay(again, 6);
        web = Screens.open(AiLeHuaWebPayActivity.class);
        web.wv.loadUrl("http://127.0.0.1:18765/h5/cashierPay.htm");
        // Starting the cashierPay.htm page sets result 200 and finishes the page.
        shadowOf(web.wv).getWebViewClient().onPageStarted(web.wv, web.wv.getUrl(), null);
        assertEquals(200, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
    }
}
