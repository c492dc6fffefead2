/*
 * Runs AppLauncher.launch as a plain program through JUnitCore, printing each failure's stack
 * trace.
 */
package com.zalvarex.btgo_an;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() of the README start command: runs AppLauncher under Robolectric. */
public class LauncherMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Exit code 0 on success, 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
