/*
 * Drives the 网赚 tab and the treasure dialog from a fresh home screen, checking coins, counters and
 * button states after rewarded taps. reward() taps a label and lets 8 s of clock pass so the
 * rewarded flow can pay out. State is read from the app's local and tasks objects, or preset
 * through the replica-local preferences that the task code reads. The date test shifts the default
 * zone, and @After puts it back.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.hb.yiqikan.replica.state.LocalTasks;
import com.hb.yiqikan.replica.ui.MainActivity;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 网赚 tab's tasks and the treasure dialog, with the numbers of local-tasks.json. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {
    /**
     * Captured before any test changes it, so later tests in the JVM get it back.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private final MainActivity home = Screens.home();
    private final ReplicaApp app = (ReplicaApp) home.getApplication();
    private final SharedPreferences local = app.getSharedPreferences("replica-local", 0);

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    private void reward(String label) {
        Screens.tap(home, label);
        Screens.idle(Duration.ofSeconds(8));
    }

    @Test
    public void tasksPayCoinsWithinTheirLimits() {
        Screens.tap(home, "网赚");
        Screens.expect(home, "0 金币");
        Screens.tap(home, "兑换");
        // Exchange is not open: the dialog only says local coins cannot become cash, and back
        // dismisses it.
        Screens.expect(home, "未开通兑换。本机金币不能兑换现金。");
        home.onBackPressed();
        // Sign-in pays 20, marks day 1 and disables its button for the day.
        reward("看视频签到");
        Screens.expect(home, "20 金币");
        Screens.expect(home, "第1天 ✓");
        assertFalse(Screens.find(home, "今日已签到").isEnabled());
        for (int i = 0; i < 3; i++) reward("看视频领红包");
        Screens.expect(home, "领取红包  +200 金币 | 3/3 次 · 每日 | 领取");
        reward("领取");
        // The totals fit 10 per video: 20 + 3 × 10 + 200 from the claim make 250, and two more
        // videos make 270 at the daily cap of 5.
        Screens.expect(home, "250 金币");
        reward("去完成"); // 领取红包 is done, so this is 翻倍奖励's: it opens the treasure
        Screens.expect(home, "观影宝箱");
        Screens.tap(home, "关闭");
        reward("看视频领红包");
        reward("看视频领红包");
        Screens.expect(home, "今日 5/5 次");
        assertFalse(Screens.find(home, "看视频领红包").isEnabled());
        Screens.expect(home, "270 金币");
    }

    @Test
    public void tasksRefreshAtTheNextLocalDate() {
        // Local time 23:58 now, 00:58 of the next day once the date check is due.
        int offset = (int) ((1438 - System.currentTimeMillis() / 60_000 % 1440 + 1440) % 1440);
        // Offsets of 23 h or more fold negative, so offset + 60 never passes 1439 (+23:59), the
        // largest custom GMT offset.
        if (offset >= 1380) offset -= 1440;
        TimeZone.setDefault(zone(offset));
        reward("网赚");
        reward("看视频领红包");
        String today = LocalTasks.date(System.currentTimeMillis());
        // Six days back now becomes seven once the date rolls, which ends the newcomer sign-in.
        local.edit().putString("tasks:newcomerStart", LocalTasks.date(System.currentTimeMillis() - 6 * 86_400_000L)).commit();
        Screens.tap(home, "影视");
        Screens.tap(home, "网赚");
        Screens.expect(home, "今日 1/5 次");
        assertTrue(Screens.find(home, "看视频签到").isEnabled());
        // An hour later in zone terms makes local time 00:58 of the next date with no wait. 125 s
        // of idle gives the periodic date check time to run.
        TimeZone.setDefault(zone(offset + 60));
        Screens.idle(Duration.ofSeconds(125));
        assertFalse(today.equals(LocalTasks.date(System.currentTimeMillis())));
        Screens.expect(home, "今日 0/5 次");
        assertFalse(Screens.find(home, "新人签到已结束").isEnabled());
    }

    private static TimeZone zone(int minutes) {
        // For example, −32 gives GMT-00:32.
        return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
    }

    @Test
    public void treasureCountsForegroundTimeAndDoublesTheLastReward() {
        // Stored as milliseconds in a string: 59000 shows 59/60 with the button off, and 1.5 s of
        // idle crosses 60.
        local.edit().putString("tasks:treasureMillis", "59000").commit();
        Screens.tap(home, "🎁 宝箱");
        Screens.expect(home, "小宝箱 | 59/60 秒");
        assertFalse(Screens.find(home, "看视频开启小宝箱").isEnabled());
        Screens.idle(Duration.ofMillis(1500));
        Screens.expect(home, "60/60 秒");
        // The small chest pays 15 and restarts the timer; doubling repays the last 15, bringing
        // coins to 30.
        reward("看视频开启小宝箱");
        assertEquals(15, app.local.coins());
        assertTrue(app.tasks.treasureSeconds() < 5);
        reward("上次奖励翻倍  +15 金币");
        assertEquals(30, app.local.coins());
        Screens.tap(home, "关闭");
        // A full timer with smallRound 2 offers the big chest, which pays 40 (30 → 70).
        local.edit().putString("tasks:treasureMillis", "60000").putString("tasks:smallRound", "2").commit();
        Screens.tap(home, "🎁 宝箱");
        reward("看视频开启大宝箱");
        assertEquals(70, app.local.coins());
    }
}
