package com.sdk.aiqu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvarex.btgo_an.MainActivity;
import com.zalvarex.btgo_an.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** Jobs P1-P15: payment, platform coins and coupons, each from the game's pay call or the user centre. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Before
    public void setUp() {
        Screens.startServer();
        SdkServer.data.put("discount", 1.0);
    }

    @Test
    public void p1PayScreenShowsOrderWithServerDiscount() throws Exception {
        SdkServer.data.put("discount", 0.8);
        ChargeActivity ca = Pay.open("pay01", 1200);
        Intent in = ca.getIntent();
        assertEquals("r1", in.getStringExtra("roleid"));
        assertEquals("7", in.getStringExtra("serverid"));
        assertEquals(12.0, in.getDoubleExtra("money", 0), 0);
        assertEquals(0.8, in.getDoubleExtra("discount", 0), 0);
        assertEquals("cp1", in.getStringExtra("attach"));
        String seen = Screens.texts(ca.getWindow().getDecorView());
        assertTrue(seen, seen.contains("[元宝]") && seen.contains("[120.0平台币]") && seen.contains("[96.0平台币]")
                && seen.contains("[(8.0折)]") && seen.contains("[平台币支付") && seen.contains("[微信网页支付]"));
    }

    /** Waits until the pay screen has the account's balances from getUserInfo (tv_flb set from the answer). */
    private static ChargeActivity balances(ChargeActivity ca) {
        Screens.waitUntil(() -> !"0".equals(ca.tv_flb.getText().toString()));
        return ca;
    }

    @Test
    public void p2PlatformCoinsRefusedWithoutBalanceThenPaid() throws Exception {
        MainActivity main = Screens.login("pay02");
        ChargeActivity ca = balances(Pay.open(main, 1000));
        Pay.pay(ca, 1);
        assertEquals("平台币不够！快去充值吧，骚年", Pay.heard.err.msg);
        assertEquals("平台币不够！快去充值吧，骚年", ShadowToast.getTextOfLatestToast());
        assertTrue(ca.isFinishing());

        SdkServer.accounts.get("pay02").put("ttb", 15.0);
        ChargeActivity paid = balances(Pay.open(main, 1000));
        Pay.pay(paid, 1);
        Screens.waitUntil(() -> Pay.heard.ok != null);
        assertEquals(10.0, Pay.heard.ok.money, 0);
        assertTrue(paid.orderId.matches("yxptb\\d{17}"));
        assertEquals(5.0, SdkServer.accounts.get("pay02").getDoubleValue("ttb"), 0);
        assertEquals("1", SdkServer.orders.get(paid.orderId).getString("state"));
    }
}
