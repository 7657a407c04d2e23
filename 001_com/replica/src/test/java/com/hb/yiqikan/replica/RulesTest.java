/*
 * Plain JUnit tests of the state classes over an in-memory LocalState.Storage backed by a HashMap,
 * so tests can read and overwrite raw saved values. LocalState covers entry tickets and rounds,
 * LocalTasks coin tasks and the treasure timer, TeenMode the PIN, DialogAdRoute an ad handed to
 * the next screen, and ForegroundTimer the countdown to a timed ad. Times come in as plain millis
 * or ISO date strings, so each rule is checked at its exact boundary.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hb.yiqikan.replica.state.DialogAdRoute;
import com.hb.yiqikan.replica.state.ForegroundTimer;
import com.hb.yiqikan.replica.state.LocalState;
import com.hb.yiqikan.replica.state.LocalTasks;
import com.hb.yiqikan.replica.state.TeenMode;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The local rules the jobs rest on: entry cycle, tasks, teen PIN, dialog-ad route, foreground timer. */
public class RulesTest {
    /**
     * One day in milliseconds, used as the clock for the entry cycle.
     */
    private static final long DAY = 86_400_000L;
    private final Map<String, String> saved = new HashMap<>();
    private final LocalState.Storage storage = new LocalState.Storage() {
        // Missing keys read as an empty string.
        @Override public String get(String key) { return saved.getOrDefault(key, ""); }
        // Each write merges its batch of values into the map.
        @Override public void set(Map<String, String> values) { saved.putAll(values); }
    };

    @Test
    public void entryTicketCreditsOnceAndARoundEndsAtTheTarget() {
        LocalState local = new LocalState(storage);
        assertTrue(local.entryRequired(false, 0, 0, DAY));
        LocalState.EntryTicket first = local.entryTicket(2);
        assertTrue(local.creditEntry(first, 0, DAY));
        // Reusing the same ticket is refused, so one ad cannot count twice.
        assertFalse(local.creditEntry(first, 0, DAY));
        assertEquals(1, local.entryProgress(2));
        assertTrue(local.creditEntry(local.entryTicket(2), 0, DAY));
        // Reaching the target of 2 resets progress to 0 and counts one round.
        assertEquals(0, local.entryProgress(2));
        assertEquals(1, local.rounds());
        // After a round, entryRequired with false as its first argument no longer asks, while true
        // still does.
        assertFalse(local.entryRequired(false, 0, 0, DAY));
        assertTrue(local.entryRequired(true, 0, 0, DAY));
        saved.put("entryProgress", "9");
        // An out-of-range stored value of 9 with target 2 reads back as 1.
        assertEquals(1, local.entryProgress(2));
    }

    @Test
    public void entryCycleLastsItsDaysWhenEnoughRoundsArePassed() {
        LocalState local = new LocalState(storage);
        assertTrue(local.entryRequired(true, 2, 1, 10 * DAY));
        assertTrue(local.creditEntry(local.entryTicket(1), 2, 10 * DAY));
        // Credited at day 10 with 2 as the second argument and 1 as the third: day 11 is free, a
        // third argument of 2 asks again, and days 12 and 9 both ask.
        assertFalse(local.entryRequired(true, 2, 1, 11 * DAY));
        assertTrue(local.entryRequired(true, 2, 2, 11 * DAY));
        assertTrue(local.entryRequired(true, 2, 1, 12 * DAY));
        assertTrue(local.entryRequired(true, 2, 1, 9 * DAY));
    }

    @Test
    public void signInIsOpenOncePerDayDuringTheNewcomerWeekOnly() {
        LocalTasks tasks = new LocalTasks(storage, new LocalTasks.Policy());
        LocalTasks.Request sign = tasks.request("sign", "2024-03-01");
        assertTrue(tasks.complete(sign, true, "2024-03-01"));
        // Sign-in pays once a day; a second completion that day is refused.
        assertFalse(tasks.complete(sign, true, "2024-03-01"));
        assertFalse(tasks.eligible("sign", "2024-03-01"));
        // Counting from the first sign-in on 2024-03-01, the 7th is the last open day with one day
        // left, and the 8th is closed.
        assertTrue(tasks.eligible("sign", "2024-03-07"));
        assertEquals(1, tasks.newcomerDaysLeft("2024-03-07"));
        assertFalse(tasks.eligible("sign", "2024-03-08"));
        // One sign-in paid 10 coins.
        assertEquals(10, Long.parseLong(saved.get("coins")));
        // Seven saved sign-in days close sign-in even inside the week.
        saved.put("tasks:signDays", "7");
        assertFalse(tasks.eligible("sign", "2024-03-02"));
    }

    @Test
    public void redPacketsStopAtTheDailyLimitAndBonusesPayOncePerDay() {
        LocalTasks.Policy policy = new LocalTasks.Policy();
        // The tasks keep this same policy object, so the later change to targets[1] takes effect
        // without rebuilding them.
        policy.redLimit = 2;
        LocalTasks tasks = new LocalTasks(storage, policy);
        // An unearned completion pays nothing and does not use up the daily limit.
        assertFalse(tasks.complete(tasks.request("red", "2024-03-01"), false, "2024-03-01"));
        for (int i = 0; i < 2; i++) assertTrue(tasks.complete(tasks.request("red", "2024-03-01"), true, "2024-03-01"));
        // At the limit request returns null.
        assertNull(tasks.request("red", "2024-03-01"));
        // Bonus 1 stays closed until its target is lowered to 2, the number of red packets done
        // today.
        assertFalse(tasks.claimBonus(1, "2024-03-01"));
        policy.targets[1] = 2;
        assertTrue(tasks.claimBonus(1, "2024-03-01"));
        assertFalse(tasks.claimBonus(1, "2024-03-01"));
        // Two red packets at 10 coins each plus the 500-coin bonus.
        assertEquals(20 + 500, Long.parseLong(saved.get("coins")));
        LocalTasks.Request yesterday = tasks.request("red", "2024-03-02");
        // A request made for 2024-03-02 is refused when completed on 2024-03-03, and that day's
        // count starts at 0.
        assertFalse(tasks.complete(yesterday, true, "2024-03-03"));
        assertEquals(0, tasks.count("red", "2024-03-03"));
    }

    @Test
    public void treasureNeedsARoundOfForegroundTimeAndAlternatesSmallAndBig() {
        LocalTasks tasks = new LocalTasks(storage, new LocalTasks.Policy());
        for (int i = 0; i < 59; i++) tasks.addForegroundMillis(1_000);
        tasks.addForegroundMillis(6_000);
        // After 59 one-second steps and one 6-second step small is still closed; a further 5
        // seconds bring treasureSeconds to 60.
        assertFalse(tasks.eligible("small", "2024-03-01"));
        tasks.addForegroundMillis(5_000);
        assertEquals(60, tasks.treasureSeconds());
        LocalTasks.Request small = tasks.request("small", "2024-03-01");
        LocalTasks.Request stale = tasks.request("small", "2024-03-01");
        assertTrue(tasks.complete(small, true, "2024-03-01"));
        // Both requests were taken before completion; once the first pays, the second is stale and
        // refused.
        assertFalse(tasks.complete(stale, true, "2024-03-01"));
        // Collecting resets the treasure time and makes big the next chest.
        assertEquals(0, tasks.treasureSeconds());
        assertTrue(tasks.bigNext());
        assertTrue(tasks.complete(tasks.request("double", "2024-03-01"), true, "2024-03-01"));
        assertFalse(tasks.eligible("double", "2024-03-01"));
        // Small plus double come to 20 coins in all.
        assertEquals(20, Long.parseLong(saved.get("coins")));
        tasks.addForegroundMillis(5_000);
        saved.put("tasks:treasureMillis", "60000");
        // Even with 60 000 ms forced into storage, small stays closed while big is next; big then
        // completes and bigNext turns false.
        assertFalse(tasks.eligible("small", "2024-03-01"));
        assertTrue(tasks.complete(tasks.request("big", "2024-03-01"), true, "2024-03-01"));
        assertFalse(tasks.bigNext());
    }

    @Test
    public void teenPinIsFourToEightDigitsAndOnlyItTurnsTheModeOff() {
        TeenMode teen = new TeenMode(storage);
        // The PIN needs 4 to 8 digits and two matching entries: 3 or 9 digits, a letter or a
        // mismatch is refused.
        assertFalse(teen.enable("123", "123"));
        assertFalse(teen.enable("123456789", "123456789"));
        assertFalse(teen.enable("12a4", "12a4"));
        assertFalse(teen.enable("1234", "1235"));
        assertTrue(teen.enable("1234", "1234"));
        String hash = saved.get("teenHash");
        // While the mode is on, a new PIN cannot replace the old one, and a wrong PIN cannot turn
        // it off.
        assertFalse(teen.enable("5678", "5678"));
        assertFalse(teen.disable("4321"));
        assertTrue(teen.enabled());
        assertTrue(teen.disable("1234"));
        assertFalse(teen.enabled());
        assertTrue(teen.enable("1234", "1234"));
        // Re-enabling with the same PIN stores a different teenHash value from the first time.
        assertNotEquals(hash, saved.get("teenHash"));
    }

    @Test
    public void dialogAdRouteIsTakenOnceByTheNamedNextScreenWithinTwoSeconds() {
        DialogAdRoute<String> route = new DialogAdRoute<>();
        route.offer("search", "Playback", "dialogCloseInters", 1_000);
        // Offered from search at 1 000 ms; search resuming itself gets nothing.
        assertNull(route.takeOnResume("search", "Playback", 1_500, true, true));
        route.offer("search", "Playback", "dialogCloseInters", 1_000);
        // Playback resuming at 2 999 ms, under 2 000 ms after the offer, takes the ad; a second
        // take returns null.
        assertEquals("dialogCloseInters", route.takeOnResume("playback", "Playback", 2_999, true, true));
        assertNull(route.takeOnResume("playback", "Playback", 2_999, true, true));
        route.offer("search", "Playback", "dialogCloseInters", 1_000);
        // A screen other than the named one gets nothing.
        assertNull(route.takeOnResume("main", "Main", 1_500, true, true));
        route.offer("search", "Playback", "dialogCloseInters", 1_000);
        // At 3 000 ms a full 2 000 ms have passed, which is already too late.
        assertNull(route.takeOnResume("playback", "Playback", 3_000, true, true));
        route.offer("search", "Playback", "dialogCloseInters", 1_000);
        // With the last argument false the route yields nothing.
        assertNull(route.takeOnResume("playback", "Playback", 1_500, true, false));
        route.offer("search", "Playback", "dialogCloseInters", 1_000);
        // Cancelling from another origin and expiring at 2 999 ms both keep the offer; cancelling
        // from search clears it.
        route.cancelOrigin("main");
        route.expire(2_999);
        assertEquals("search", route.origin());
        route.cancelOrigin("search");
        assertNull(route.origin());
    }

    @Test
    public void foregroundTimerCountsOnlyForegroundTimeAndWaitsForTheAd() {
        ForegroundTimer timer = new ForegroundTimer(60_000);
        assertEquals(60_000, timer.resume(0));
        timer.pause(20_000);
        // 60 s countdown: 20 s in the foreground leave 40 s, the gap from 20 000 to 100 000 is not
        // counted, and by 130 000 ms 10 s remain.
        assertEquals(40_000, timer.resume(100_000));
        assertEquals(10_000, timer.resume(130_000));
        timer.requested();
        // While an ad is requested resume returns -1 and the countdown is held.
        assertEquals(-1, timer.resume(140_000));
        timer.closed(150_000);
        // Closing the ad starts a full 60 s again.
        assertEquals(60_000, timer.resume(150_000));
        timer.requested();
        timer.unshownFallback(200_000);
        // The fallback for an ad that never showed, at 200 000 ms, leaves 130 000 ms to wait.
        assertEquals(130_000, timer.resume(200_000));
        timer.deferDue(210_000);
        // deferDue makes the timer due at once.
        assertEquals(0, timer.resume(210_000));
        timer.requested();
        timer.background();
        // Going to the background while an ad is requested leaves the next resume with a full 60
        // s.
        assertEquals(60_000, timer.resume(300_000));
    }
}
