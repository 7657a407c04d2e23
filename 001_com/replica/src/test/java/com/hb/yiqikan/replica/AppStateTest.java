/*
 * Runs the app under Robolectric from its home screen and checks behaviour that spans screens: the
 * teen-mode lock and its PIN, interstitials timed by foreground time or by a closed dialog, the
 * order of start-up analytics events, and state that survives a new application object. JUnit
 * builds a new instance for each test, so every test starts from its own home activity and reads
 * the ReplicaApp behind it. Ad outcomes are read from the ads diagnostics text or counted in the
 * ReplicaAds log by ads().
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.hb.yiqikan.replica.ui.MainActivity;
import com.hb.yiqikan.replica.ui.PlaybackActivity;
import com.hb.yiqikan.replica.ui.SearchActivity;
import com.hb.yiqikan.replica.ui.TeenActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** What runs beside the screens: teen mode, the app's own interstitials, analytics, local state. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    private final MainActivity home = Screens.home();
    private final ReplicaApp app = (ReplicaApp) home.getApplication();

    /**
     * Consumes the next intent the activity started and returns its target class. If nothing was
     * started, the call throws a NullPointerException, so a missing redirect still fails the test.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** How many times Ads logged line, a "scene · status" entry of its diagnostics trail. */
    private static int ads(String line) {
        int count = 0;
        // Counts exact matches over everything logged so far in the test, so later steps compare
        // against a count taken earlier.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReplicaAds")) if (item.msg.equals(line)) count++;
        return count;
    }

    @Test
    public void teenModeLocksEveryScreenUntilThePinTurnsItOff() {
        Screens.tap(home, "我的");
        Screens.tap(home, "设置  ›");
        // The last tap below starts TeenActivity, and the next step builds that screen from the
        // very intent it started.
        Screens.tap(home, "青少年模式  ›");
        Screens.tap(home, "开启青少年模式");
        TeenActivity teen = Robolectric.buildActivity(TeenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Two different PINs must be refused with the length-and-match hint before a matching pair
        // turns the mode on.
        Screens.fields(teen).get(0).setText("1234");
        Screens.fields(teen).get(1).setText("1243");
        Screens.tap(teen, "开启青少年模式");
        Screens.expect(teen, "请输入 4–8 位数字，并确保两次密码一致");
        Screens.fields(teen).get(0).setText("1234");
        Screens.fields(teen).get(1).setText("1234");
        Screens.tap(teen, "开启青少年模式");
        Screens.expect(teen, "青少年模式已开启");
        // With the mode on, each screen built fresh must start TeenActivity and finish itself
        // during setup.
        for (Class<? extends Activity> screen : List.of(MainActivity.class, SearchActivity.class, PlaybackActivity.class)) {
            Activity locked = Robolectric.buildActivity(screen).setup().get();
            assertEquals(TeenActivity.class.getName(), started(locked));
            assertTrue(locked.isFinishing());
        }
        // A wrong PIN keeps the mode on. The right one restarts MainActivity as the root of a new
        // task, with exactly NEW_TASK and CLEAR_TASK set.
        Screens.tap(teen, "关闭青少年模式");
        Screens.fields(teen).get(0).setText("4321");
        Screens.tap(teen, "确认关闭");
        Screens.expect(teen, "密码不正确，请重试");
        Screens.fields(teen).get(0).setText("1234");
        Screens.tap(teen, "确认关闭");
        Intent main = shadowOf(teen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertFalse(app.teen.enabled());
    }

    @Test
    public void periodicInterstitialFollowsForegroundTime() {
        // 50 s of foreground time is too little for the periodic interstitial and 65 s in total is
        // enough, so its due time lies between them.
        Screens.idle(Duration.ofSeconds(50));
        assertFalse(app.ads.diagnostics().contains("video_globalTime"));
        Screens.idle(Duration.ofSeconds(15));
        assertTrue(app.ads.diagnostics().contains("video_globalTime · exposed"));
    }

    @Test
    public void dialogCloseInterstitialShowsNowOrOnTheNextOwnScreen() {
        Screens.tap(home, "我的");
        Screens.tap(home, "VIP 会员中心  ›");
        // Closing the VIP dialog must lead to exactly one exposure on the home screen within 8 s.
        Screens.tap(home, "知道了");
        Screens.idle(Duration.ofSeconds(8));
        assertEquals(1, ads("dialogCloseInters · exposed"));
        Screens.tap(home, "影视");
        Screens.tap(home, "⌕  搜索");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Screens.fields(search).get(0).setText("归途");
        Screens.tap(search, "搜索");
        Screens.tap(search, "确定");
        Screens.idle(Duration.ofSeconds(20));
        // These counts, taken after the search dialog, are the baseline for the hop to playback.
        int shown = ads("dialogCloseInters · exposed"), asked = ads("dialogCloseInters · request");
        // Confirming playback must not log a new request during the hop. The exposure comes
        // afterwards on PlaybackActivity, built from the started intent, as one more than before.
        Screens.tap(search, "立即播放");
        Screens.tap(search, "已知晓并前往");
        Screens.idle(Duration.ofSeconds(1));
        assertEquals(asked, ads("dialogCloseInters · request"));
        Robolectric.buildActivity(PlaybackActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        Screens.idle(Duration.ofSeconds(8));
        assertEquals(shown + 1, ads("dialogCloseInters · exposed"));
    }

    @Test
    public void analyticsWaitForUmengThenSendInOrder() {
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Umeng");
        // Each event is matched on its prefix, as the rest of its text may vary, and indexes 0 to
        // 2 fix the order.
        assertTrue(sent.get(0).msg.startsWith("yk_app_flow {feature=app_start, action=cold"));
        assertTrue(sent.get(1).msg.startsWith("yk_app_flow {feature=analytics_init, action=ready"));
        assertTrue(sent.get(2).msg.startsWith("yk_app_flow {feature=analytics_init, action=pending"));
    }

    @Test
    public void localStateOutlivesARestart() {
        app.local.nickname("回头客");
        Screens.tap(home, "网赚");
        // Earns the sign-in reward, 20 coins and one round, before the restart.
        Screens.tap(home, "看视频签到");
        Screens.idle(Duration.ofSeconds(8));
        // A second ReplicaApp on the same base context reads the same stored files, which acts as
        // a process restart.
        ReplicaApp again = new ReplicaApp();
        // attach is not public on Application, so it is called by reflection before onCreate, as
        // the platform would do.
        ReflectionHelpers.callInstanceMethod(Application.class, again, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        again.onCreate();
        assertEquals("回头客", again.local.nickname());
        assertEquals(20, again.local.coins());
        assertEquals(1, again.local.rounds());
        // Per-session values start over (entered false, entry 0), while nickname, coins and rounds
        // carry over.
        assertFalse(again.entered);
        assertEquals(0, again.entry.value());
    }
}
