/*
 * Runs the app once as a person would, printing each screen's visible texts and saving screenshots
 * under target/screens.
 */
package com.zalvarex.btgo_an;

import android.app.Activity;

import com.sdk.aiqu.ui.NormalLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The program as a person starts it: MainActivity, then the login screen 1.5 s later (README start command). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() {
        Screens.startServer();
        File dir = new File("target/screens");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.print(main, dir);
        // 1.5 s on the looper's clock is when MainActivity opens the login screen. open then waits
        // for that start.
        Screens.idle(1500);
        Screens.print(Screens.open(NormalLoginActivity.class), dir);
        System.out.println("Screenshots in " + dir.getAbsolutePath());
    }
}
