/*
 * Launches the splash screen, then keeps launching whatever screen the last one started until
 * nothing more is started. It saves a PNG of each screen under target and prints its path. Native
 * graphics mode makes the screenshots real drawn pixels.
 */
package jp.co.velsalio.timesapps4biz;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.velsalio.timesapps4biz.splash.SplashActivity;

/**
 * The start command (README): launches the app at its launcher against the backend stand-in,
 * follows each screen it starts and saves a PNG of each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.start();
        Activity screen = AppDriver.launch(SplashActivity.class);
        show(screen);
        Intent next;
        // nextStarted takes one recorded intent at a time, so each pass launches the oldest screen
        // start not yet followed.
        while ((next = AppDriver.nextStarted()) != null) {
            screen = AppDriver.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            show(screen);
        }
    }

    private static void show(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println(name + " -> " + AppDriver.screenshot(screen, name).getPath());
    }
}
