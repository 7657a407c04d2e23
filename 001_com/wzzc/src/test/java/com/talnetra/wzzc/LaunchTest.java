/*
 * Drives SplashActivity through Robolectric on launches after the first. It checks that a rewarded
 * ad plays before MainActivity opens, that a failed ad load goes straight to MainActivity, and
 * that the stored ad counter is kept on the same day and zeroed once the stored day differs.
 */
package com.talnetra.wzzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIn;

/** Later launches of SplashActivity and the daily reset of the ad counter. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private SharedPreferences adCount;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Context app = RuntimeEnvironment.getApplication();
        // Marking the first launch as done sends SplashActivity down its later-launch path;
        // commit() writes it at once, before any activity starts.
        app.getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        adCount = app.getSharedPreferences("adCount", Context.MODE_PRIVATE);
    }

    @Test
    public void laterLaunchPlaysRewardAfterOaidThenOpensMain() {
        Activity splash = Screens.start(SplashActivity.class, null);
        // A later launch asks for no permission.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        Screens.idle(Duration.ofSeconds(2));
        // Two seconds in, the splash is still up and Constant.rewardPosition is 1; two more
        // seconds hand over to MainActivity.
        assertTrue(!splash.isFinishing() && Constant.rewardPosition == 1);
        Screens.idle(Duration.ofSeconds(2));
        assertTrue(Screens.next(splash) instanceof MainActivity);
    }

    @Test
    public void rewardLoadErrorGoesStraightToMain() {
        // With StandIn.fill false the ad load fails, so the splash finishes on the first looper
        // pass without waiting.
        StandIn.fill = false;
        Activity splash = Screens.start(SplashActivity.class, null);
        Screens.idle(Duration.ZERO);
        assertTrue(splash.isFinishing());
        assertTrue(Screens.next(splash) instanceof MainActivity);
    }

    @Test
    public void counterResetsOnANewDayOnly() {
        Calendar now = Calendar.getInstance();
        // Day stamp as year * 1000 + day of year; for example, day 45 gives year * 1000 + 45.
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        adCount.edit().putInt("date", today).putInt("count", 4).commit();
        Screens.start(SplashActivity.class, null);
        assertEquals(4, adCount.getInt("count", 0));
        // A stamp one less than today marks an earlier day, so the next launch must zero the count
        // and store today's stamp.
        adCount.edit().putInt("date", today - 1).commit();
        Screens.start(SplashActivity.class, null);
        assertEquals(0, adCount.getInt("count", -1));
        assertEquals(today, adCount.getInt("date", 0));
    }
}
