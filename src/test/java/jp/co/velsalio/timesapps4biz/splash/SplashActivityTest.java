/*
 * Checks a fresh start: the splash screen leaves an id that FirstTimeStore returns, then starts
 * the login branch. A second launch must find the same id, so it is stored once and kept.
 */
package jp.co.velsalio.timesapps4biz.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.member.LoginBranchOffActivity;
import unnamed.FirstTimeStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @Test
    public void freshInstallStoresIssuedIdAndShowsLoginBranch() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);

        String id = FirstTimeStore.getFirstTimeId(splash);
        assertNotNull(id);
        // On a fresh start the first screen started is the login branch.
        Intent next = AppDriver.nextStarted();
        assertEquals(LoginBranchOffActivity.class.getName(), next.getComponent().getClassName());

        // A second start keeps the stored id.
        SplashActivity again = AppDriver.launch(SplashActivity.class);
        assertEquals(id, FirstTimeStore.getFirstTimeId(again));
    }
}
