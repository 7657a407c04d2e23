/*
 * Drives MainActivity under Robolectric from the splash to the entry gate and checks how
 * rewarded-ad outcomes move entry progress. Each test builds the activity and waits with
 * Screens.until on the app's splashFinished flag. It then either taps the entry button with
 * StandIn.reward set, or loads a catalog whose entryRewards setting is 0 through the TestAssets
 * shadow. StandIn and TestAssets.files are static, so reset clears both after every test.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hb.yiqikan.replica.ui.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.StandIn;

/** The entry gate after the splash: rewards counted to the target, or none to watch. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    @After
    public void reset() {
        StandIn.reset();
        TestAssets.files.clear();
    }

    @Test
    public void unearnedRewardAsksAgainAndKeepsProgress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReplicaApp app = (ReplicaApp) activity.getApplication();
        Screens.until(activity, Duration.ofSeconds(15), () -> app.splashFinished);
        // With reward false the retry toast shows and the counter stays at 0, so the next earned
        // tap starts from zero and lands on 1 of 3.
        StandIn.reward = false;
        Screens.tap(activity, "立即进入");
        Screens.idle(Duration.ofSeconds(10));
        assertEquals("本次未获得奖励，请重试", Screens.toast());
        assertEquals(0, app.entry.value());
        StandIn.reward = true;
        Screens.tap(activity, "立即进入");
        Screens.idle(Duration.ofSeconds(10));
        assertEquals("已完成 1/3，再看 2 条", Screens.toast());
        Screens.expect(activity, "进入进度 1/3");
        // Progress is saved as a string under entryProgress in replica-local; one reward out of
        // three still leaves entered false.
        assertEquals("1", app.getSharedPreferences("replica-local", 0).getString("entryProgress", ""));
        assertFalse(app.entered);
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    @Config(shadows = TestAssets.class)
    public void noEntryRewardsGoesHomeAfterTheSplash() {
        // LazyApplication ON puts off creating the application until first use, so this
        // catalog.json entry is registered before the app exists.
        TestAssets.files.put("catalog.json", "{\"version\": 1, \"settings\": {\"entryRewards\": 0}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReplicaApp app = (ReplicaApp) activity.getApplication();
        Screens.until(activity, Duration.ofSeconds(15), () -> app.splashFinished);
        // With zero rewards required the gate is skipped: entered is already true when the splash
        // ends, and the screen ends with the four tabs.
        assertTrue(app.entered);
        assertTrue(Screens.show(activity).endsWith("网赚 | 影视 | VPN | 我的"));
    }
}
