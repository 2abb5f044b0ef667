/*
 * Runs AppSession through JUnitCore, prints each failure's trace to standard error and exits 0 if
 * every test passed, else 1.
 */
package com.brareto.scrubbercustom;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Start command: runs AppSession (the app on its Robolectric host) through JUnitCore. */
public final class RunApp {
    private RunApp() {}

    public static void main(String[] args) {
        // A value given with -D is kept; only an unset property is defaulted to false.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
