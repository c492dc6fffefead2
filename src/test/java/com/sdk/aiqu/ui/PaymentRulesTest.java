/*
 * Checks payment rules under Robolectric against SdkServer. Each test logs in through Screens,
 * seeds the account or the shared server data, and drives ChargeActivity, PtbActivity or the
 * coupon lists through Pay. It then asserts shown texts, activity fields or the orders the server
 * recorded. The server's data and accounts are static and shared by every test, so tests that edit
 * shared entries restore them in finally blocks. setUp puts the discount back to 1.0.
 */
package com.sdk.aiqu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sdk.aiqu.a.JsonArrayCache;
import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.LoadMoreListView;
import com.zalvarex.btgo_an.MainActivity;
import com.zalvarex.btgo_an.Screens;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.SdkServer;

/** Rules the payment jobs rest on: price, order numbers, balance checks, the new-coupon notice, coin charges, coupon texts. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    /**
     * Resetting after each test, as well as before, keeps tasks that one test started from calling
     * back into the next test's state.
     */
    @After
    public void tearDown() {
        Screens.reset();
    }

    @Before
    public void setUp() {
        Screens.reset();
        // Several tests put 0.8 into the shared server data. Without this line, that discount
        // would carry into whichever test runs next.
        SdkServer.data.put("discount", 1.0);
    }

    /**
     * Finds the TextView by resource name in the activity's decor view and reads its current text.
     * If no such view exists, it throws NullPointerException.
     */
    private static String shown(ChargeActivity ca, String id) {
        return Screens.<TextView>view(ca.getWindow().getDecorView(), id).getText().toString();
    }

    /**
     * The asserted figures fit a pre-discount price of 20 at discount 0.8: 20 × 0.8 = 16 shows as
     * 160.0 coins. Coupon c1 takes 2 (djqChargeMoney 18.0), so 18 × 0.8 = 14.4 shows as 144.0. flb
     * 3 then gives (20 − 2 − 3) × 0.8 = 12, shown as 120.0, or 12.0元 after pay type 2.
     */
    @Test
    public void priceTakesCouponAndRebateCoinsBeforeDiscountAndNeverGoesBelowZero() throws Exception {
        SdkServer.data.put("discount", 0.8);
        MainActivity main = Screens.login("rule01");
        JSONObject account = SdkServer.accounts.get("rule01");
        account.getJSONArray("coupons").add("c1");
        account.put("flb", 3.0);
        ChargeActivity ca = Pay.open(main, 2000);
        // flb arrives asynchronously. Waiting for its text keeps the first price check from
        // reading the screen before the balance is in.
        Screens.waitUntil(() -> "3.0".equals(shown(ca, "tv_flb")));
        assertEquals("160.0平台币", shown(ca, "tv_real_momey"));
        Pay.pickCoupon(ca, 1);
        assertEquals("144.0平台币", shown(ca, "tv_real_momey"));
        assertEquals(18.0, ca.djqChargeMoney, 0);
        Screens.view(ca.getWindow().getDecorView(), "iv_switch_zhendong").performClick();
        assertEquals("120.0平台币", shown(ca, "tv_real_momey"));
        Pay.choose(ca, 2);
        assertEquals("12.0元", shown(ca, "tv_real_momey"));

        // Picking the same coupon again deselects it. cid empties, the label returns, and the
        // price without a coupon is (20 − 3) × 0.8 = 13.6.
        Pay.pickCoupon(ca, 1);
        assertEquals("", ca.cid);
        assertEquals("选择抵用券", shown(ca, "tv_deduction"));
        assertEquals(13.6, ca.charge_money, 0);

        // With flb raised to 50, the first click turns the switch off (20 × 0.8 = 16.0) and the
        // second turns it back on. The deduction shown is -20.0, the whole price, so the amount to
        // pay stops at 0.0 instead of going negative.
        WancmsSDKAppService.flb = 50;
        View flb = Screens.view(ca.getWindow().getDecorView(), "iv_switch_zhendong");
        flb.performClick();
        assertEquals(16.0, ca.charge_money, 0);
        flb.performClick();
        assertEquals("-20.0", shown(ca, "tv_flb_deduction"));
        assertEquals("0.0元", shown(ca, "tv_real_momey"));
    }

    /**
     * get() without setup builds the activity without running onCreate, so getOutTradeNo must work
     * on a bare instance. Fifty draws per type exercise the random tail, whose first digit must be
     * 1-9.
     */
    @Test
    public void orderNumbersNameThePayTypeThenMillisThenFourDigits() {
        ChargeActivity ca = Robolectric.buildActivity(ChargeActivity.class).get();
        for (String type : new String[]{"zfb", "wx", "djq", "flb", "ptb"}) {
            ca.payType = type;
            for (int i = 0; i < 50; i++) assertTrue(ca.getOutTradeNo().matches("yx" + type + "\\d{13}[1-9]\\d{3}"));
        }
        // PtbActivity's numbers carry no pay type between yx and the digits.
        PtbActivity ptb = Robolectric.buildActivity(PtbActivity.class).get();
        for (int i = 0; i < 50; i++) assertTrue(ptb.getOutTradeNo().matches("yx\\d{13}[1-9]\\d{3}"));
    }

    /**
     * A balance exactly equal to the price must be accepted: 1000 at discount 0.8 is asserted to
     * charge 8.0 of ttb and leave 0.
     */
    @Test
    public void balanceEqualToThePricePays() throws Exception {
        SdkServer.data.put("discount", 0.8);
        MainActivity main = Screens.login("rule03");
        JSONObject account = SdkServer.accounts.get("rule03");
        account.put("ttb", 8.0);
        ChargeActivity ca = Pay.open(main, 1000);
        // Paying before the balance reaches the service static would test a zero balance instead.
        Screens.waitUntil(() -> WancmsSDKAppService.ttb == 8.0);
        Pay.pay(ca, 1);
        Screens.waitUntil(() -> Pay.heard.ok != null);
        assertEquals(0.0, account.getDoubleValue("ttb"), 0);

        // The djq case expects the full 8.0 to be taken and recorded as the order amount. That
        // matches the coupon-reduced, undiscounted figure 10 − 2, the same kind of figure
        // djqChargeMoney showed in the first test.
        account.getJSONArray("coupons").add("c1");
        account.put("djq", 8.0);
        ChargeActivity djq = Pay.open(main, 1000);
        Screens.waitUntil(() -> WancmsSDKAppService.djq == 8.0);
        Pay.pickCoupon(djq, 1);
        Pay.pay(djq, 4);
        Screens.waitUntil(() -> Pay.heard.ok != null);
        assertEquals(0.0, account.getDoubleValue("djq"), 0);
        assertEquals(8.0, SdkServer.orders.get(djq.orderId).getDoubleValue("amount"), 0);
    }

    /** Loads the claimable list over a stored snapshot of coupon ids; the notice type the listener got, or null. */
    private static String notice(String... stored) throws Exception {
        // A bare FragmentActivity hosts the fragment, so it can be added without the SDK's own
        // screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Clearing first makes each call start from the given snapshot, or from none when stored
        // is null. Otherwise the previous call's write would leak in.
        JsonArrayCache.getInstance(host).remove("deduction_list");
        if (stored != null) {
            JSONArray snapshot = new JSONArray();
            for (String id : stored) snapshot.put(new org.json.JSONObject().put("id", id));
            JsonArrayCache.getInstance(host).put("deduction_list", snapshot);
        }
        DeductionListFragment list = new DeductionListFragment();
        // A one-element array lets the lambda record the type, since a captured local must be
        // effectively final.
        String[] heard = {null};
        list.setOnAgreementClickListener(type -> heard[0] = type);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The fragment loads off the main thread. Two entries is what every case expects back from
        // the server.
        Screens.waitUntil(() -> list.datas.size() == 2);
        // After loading, the cache holds the two loaded entries, whatever snapshot was stored
        // before.
        assertEquals(2, JsonArrayCache.getInstance(host).get("deduction_list").length());
        return heard[0];
    }

    /**
     * The cases fit a server list with ids 1 and 2. No snapshot, one stored id, or a same-sized
     * snapshot holding 9 instead of 2 each give notice type 1. The same ids in another order, or a
     * larger snapshot, give none.
     */
    @Test
    public void newCouponNoticeWhenNoSnapshotMoreCouponsOrAnUnseenId() throws Exception {
        Screens.login("rule04");
        // The cast passes a null array, not an array holding one null element.
        assertEquals("1", notice((String[]) null));
        assertEquals("1", notice("1"));
        assertEquals("1", notice("1", "9"));
        assertNull(notice("2", "1"));
        assertNull(notice("1", "2", "3"));
    }

    /**
     * Coupons 4 to 13 are added to the server, and the account owns c1 to c13, so 13 are expected.
     * The list first shows 10, and scrolling to position 9 loads the rest. Scrolling to 12 must
     * ask for nothing more, or the count would pass 13.
     */
    @Test
    public void myCouponsAskEachPageOnceUpToTheLast() throws Exception {
        MainActivity main = Screens.login("rule05");
        List<Object> coupons = SdkServer.data.getJSONArray("coupons"), mine = SdkServer.accounts.get("rule05").getJSONArray("coupons");
        for (int i = 1; i <= 13; i++) {
            // clone gives a separate object, so setting id and cid leaves entry 0 as it was. The
            // first three are not added.
            if (i > 3) coupons.add(((JSONObject) coupons.get(0)).clone().fluentPut("id", "" + i).fluentPut("cid", "c" + i));
            mine.add("c" + i);
        }
        try {
            View tab = Screens.centreTab(Pay.centre(main), 3);
            LoadMoreListView list = Screens.view(Screens.page(Screens.view(tab, "viewPager"), 1), "listView");
            for (String back : new String[]{"btn2", "btn1"}) { // again after a visit to the other tab
                Screens.view(tab, back).performClick();
                Screens.view(tab, "btn2").performClick();
                Screens.waitUntil(() -> list.getCount() == 10);
                for (int last : new int[]{9, 12}) {
                    list.setSelection(last);
                    Screens.idle(100);
                    // The idle scroll state is sent by hand as the trigger for loading the next
                    // page.
                    list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    // The sleep gives the page request time on its own thread before the looper
                    // runs its result.
                    Thread.sleep(300);
                    Screens.idle(100);
                }
                Set<String> ids = new HashSet<>();
                for (int i = 0; i < list.getCount(); i++) ids.add(((GameDeductionBean) list.getItemAtPosition(i)).getId());
                // Both passes must end at 13, so revisiting the tab reloads from the first page
                // instead of appending to the old list.
                assertEquals(13, list.getCount());
                assertEquals(13, ids.size());
            }
        } finally {
            // Trims the shared server list back to its first three entries for later tests.
            coupons.subList(3, coupons.size()).clear();
        }
    }

    /**
     * With ptb_channels emptied, the charge button must start nothing. With one channel, entering
     * 125 must give an order of 12.0 and 120 coins, so the 5 beyond a whole multiple of 10 is
     * neither charged nor credited.
     */
    @Test
    public void coinChargeNeedsAListedChannelAndCountsCoinsOnlyForWholeYuanPaid() throws Exception {
        MainActivity main = Screens.login("rule06");
        List<Object> channels = SdkServer.data.getJSONArray("ptb_channels");
        // The copy lets finally restore the shared list with its original entries in order.
        Object[] kept = channels.toArray();
        channels.clear();
        try {
            View centre = Screens.centreTab(Pay.centre(main), 0);
            Screens.view(centre, "tv_charge").performClick();
            PtbActivity ptb = Screens.open(PtbActivity.class);
            // Waiting for the adapter ensures the channel list has loaded before the button is
            // pressed.
            Screens.waitUntil(() -> Screens.<ListView>view(ptb.getWindow().getDecorView(), "lv_pay").getAdapter() != null);
            Screens.view(ptb.getWindow().getDecorView(), "ptb_btn_charge").performClick(); // no channel: nothing happens
            assertNull(shadowOf(ptb).getNextStartedActivity());
            ptb.finish();

            channels.add(new JSONObject().fluentPut("channelId", 7).fluentPut("channelDes", "网银支付"));
            Screens.view(centre, "tv_charge").performClick();
            PtbActivity again = Screens.open(PtbActivity.class);
            View root = again.getWindow().getDecorView();
            Screens.waitUntil(() -> Screens.<ListView>view(root, "lv_pay").getAdapter() != null);
            Screens.<EditText>view(root, "ptb_et").setText("125");
            Screens.view(root, "ptb_btn_charge").performClick();
            AiLeHuaWebPayActivity web = Screens.open(AiLeHuaWebPayActivity.class);
            // The order id is the last path segment of the URL the web pay screen loaded. It is
            // used to look up what the server recorded.
            String url = shadowOf(web.wv).getLastLoadedUrl();
            JSONObject order = SdkServer.orders.get(url.substring(url.lastIndexOf('/') + 1));
            assertEquals(12.0, order.getDoubleValue("amount"), 0);
            assertEquals(120, order.getIntValue("coins"));
        } finally {
            channels.clear();
            channels.addAll(Arrays.asList(kept));
        }
    }

    /**
     * The type keeps an unclosed open bracket and must still be shown as given in the claimable
     * list and in the coupon picker. The outer brackets in the expected text are the framing
     * Screens.texts puts around each text.
     */
    @Test
    public void couponTypeWithAnUnclosedBracketIsShownPlainInBothLists() throws Exception {
        // Entry 1 of the shared coupon list is changed in place. finally puts the closing bracket
        // back so later tests see the usual type.
        JSONObject c2 = (JSONObject) SdkServer.data.getJSONArray("coupons").get(1);
        c2.put("type", "全服通用(限新服");
        try {
            MainActivity main = Screens.login("rule07");
            SdkServer.accounts.get("rule07").getJSONArray("coupons").add("c2");
            View coupons = Screens.centreTab(Pay.centre(main), 3);
            ListView claimable = Screens.view(Screens.page(Screens.view(coupons, "viewPager"), 0), "listView");
            Screens.waitUntil(() -> claimable.getAdapter().getCount() > 1);
            assertTrue(Pay.rows(claimable).contains("[全服通用(限新服]"));

            ChargeActivity ca = Pay.open(main, 20000);
            // Waiting for mDeductionInfoList means the account's coupons have loaded before
            // tv_deduction is tapped.
            Screens.waitUntil(() -> !ca.mDeductionInfoList.isEmpty());
            Screens.view(ca.getWindow().getDecorView(), "tv_deduction").performClick();
            DeductionActivity da = Screens.open(DeductionActivity.class);
            ListView mine = Screens.view(da.getWindow().getDecorView(), "fragment_deduction_listview");
            Pay.layout(mine);
            assertTrue(Screens.texts(mine).contains("[全服通用(限新服]"));
        } finally {
            c2.put("type", "全服通用(限新服)");
        }
    }
}
