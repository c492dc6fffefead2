package com.sdk.aiqu.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.aiqu.WancmsSDKManager;
import com.zalvarex.btgo_an.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.SdkServer;

/** Jobs U1-U18: the float button and the user centre, from login on. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

    @Before
    public void setUp() {
        Screens.startServer();
    }

    @After
    public void tearDown() {
        Uc.end();
    }

    private static String text(View root, String id) {
        return ((TextView) Screens.view(root, id)).getText().toString();
    }

    @Test
    public void u1FloatButtonAppearsHidesAndSnapsToTheNearerSide() {
        Uc.main = Screens.login("uc01");
        FloatView fv = Uc.floatView();
        assertTrue(fv.isShowing);
        assertEquals(View.VISIBLE, fv.getVisibility());
        Uc.drag(fv, 5, 5, 100, 400);
        assertEquals(95, fv.mParams.x);
        Uc.settle(fv);
        assertEquals(0, fv.mParams.x);
        int width = Uc.main.getResources().getDisplayMetrics().widthPixels;
        Uc.drag(fv, 5, 5, width - 80, 300);
        Uc.settle(fv);
        assertEquals(width - fv.getWidth(), fv.mParams.x);
        WancmsSDKManager sdk = WancmsSDKManager.getInstance(Uc.main);
        sdk.hidFloatWindow();
        assertFalse(fv.isShowing);
        assertEquals(View.GONE, fv.getVisibility());
        sdk.showFloatWindow();
        assertTrue(fv.isShowing && fv.getVisibility() == View.VISIBLE);
        ShadowWindowManagerImpl wm = Shadow.extract(Uc.main.getWindowManager());
        assertTrue(wm.getViews().contains(fv));
        sdk.removeFloatView();
        assertFalse(wm.getViews().contains(fv));
    }

    @Test
    public void u2TapOpensTheUserCentreWithFiveTabs() {
        FloatWebActivity a = Uc.center("uc02");
        assertEquals(5, ((android.support.v4.view.ViewPager) Screens.view(a.getWindow().getDecorView(), "viewPager")).getAdapter().getCount());
        View page = Uc.tab(a, 2);
        assertEquals("礼包", text(page, "tv_title"));
    }

    @Test
    public void u3ProfileShowsBalancesAndMaskedPhone() {
        Uc.main = Screens.login("uc03");
        SdkServer.accounts.get("uc03").fluentPut("phone", "13812345678").fluentPut("ttb", 12.5);
        View page = Uc.tab(Uc.open(), 0);
        Screens.waitUntil(() -> text(page, "tv_phone_bind").contains("****"));
        assertEquals("138****5678", text(page, "tv_phone_bind"));
        assertEquals("账号：uc03", text(page, "tv_account"));
        assertEquals("请设置昵称", text(page, "tv_nick"));
        assertEquals("12.5", text(page, "tv_ptb"));
        assertEquals("已认证", text(page, "tv_real_name"));
    }
}
