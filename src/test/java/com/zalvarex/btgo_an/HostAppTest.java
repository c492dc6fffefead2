package com.zalvarex.btgo_an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.cqsjbt.aiqu.R;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs S1-S6: the host app. */
@RunWith(RobolectricTestRunner.class)
public class HostAppTest {

    @Before
    public void setUp() {
        Screens.startServer();
    }

    @Test
    public void startShowsGameBackgroundThenLoginScreenWithItsTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.gameBg));
        assertNotNull(main.findViewById(R.id.root_web_view));
        Screens.idle(1500);
        NormalLoginActivity login = Screens.open(NormalLoginActivity.class);
        ViewPager pager = login.findViewById(MResource.getIdByName(login, "id", "viewPager"));
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void loginReachesTheGameWithTheSubAccount() {
        MainActivity main = Screens.login("host01");
        WebView web = main.findViewById(R.id.root_web_view);
        Screens.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(main.getString(R.string.zy_app_url), shadowOf(web).getLastLoadedUrl());
    }
}
