/*
 * Drives MainActivity with stubbed ads, advancing time with Screens.idle so ads load, play and
 * close. Feature entries are gated on the "count" key of the "adCount" preferences. Below 4, a tap
 * plays a reward video and then shows how many more are needed. At 4, the entry opens its screen.
 * Tests seed that count to skip the gate.
 */
package com.talnetra.wzzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StandIn;

/** MainActivity's tabs, the reward-ad gate and the feature entries of the Home and Function tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Activity main;
    private SharedPreferences adCount;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Five seconds of idle lets the ads load before any tap.
     */
    private void home() {
        main = Screens.start(MainActivity.class, null);
        adCount = main.getSharedPreferences("adCount", Context.MODE_PRIVATE);
        Screens.idle(Duration.ofSeconds(5));
    }

    /** One reward video, then the interstitial that follows it. */
    private static void watchAd() {
        // One idle lets the reward video finish and the second lets the interstitial finish.
        Screens.idle(Duration.ofSeconds(4));
        Screens.idle(Duration.ofSeconds(4));
    }

    private String opened() {
        return shadowOf(main).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void tabsSwitchBetweenHomeAndFunction() {
        home();
        Screens.tap("功能");
        assertTrue(Screens.show().contains("每天更新，海量破解游戏"));
        assertFalse(Screens.show().contains("画质修改"));
        Screens.tap("首页");
        assertTrue(Screens.show().contains("画质修改"));
        assertFalse(Screens.show().contains("每天更新，海量破解游戏"));
    }

    @Test
    public void gateOpensAfterFourRewardVideos() {
        home();
        assertTrue(Constant.isScreenLoad);
        Screens.click(Screens.byId(R.id.course_img));
        watchAd();
        // The first tap already played one video, so 3 remain.
        assertTrue(Screens.show(), Screens.show().contains("还需观看3次广告解锁该功能"));
        // Each pass watches one more video: 2 and 1 are shown, and at 0 no count is shown.
        for (int left = 2; left >= 0; left--) {
            Screens.tap("观看广告");
            watchAd();
            assertEquals(left > 0, Screens.show().contains("还需观看" + left + "次广告解锁该功能"));
        }
        assertEquals(4, adCount.getInt("count", 0));
        // With the gate open the watch-ad button is gone.
        assertFalse(Screens.show().contains("观看广告"));
        Screens.click(Screens.byId(R.id.course_img));
        Activity course = Screens.next(main);
        assertTrue(course instanceof CourseActivity);
        ArrayList<View> shown = new ArrayList<>();
        course.getWindow().getDecorView().findViewsWithText(shown, "教程", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The image is found by its 教程 content description.
        assertTrue(((ImageView) shown.get(0)).getDrawable() != null); // the course's placeholder
        Screens.click(course.findViewById(R.id.back));
        assertTrue(course.isFinishing());
    }

    @Test
    public void recreatedHomeShowsItsTabsAndSectionsOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle(Duration.ofSeconds(5));
        Fragment home = controller.get().getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching rebuilds the fragment's view; the list must still hold two
        // sections, not four.
        controller.get().getSupportFragmentManager().beginTransaction().detach(home).attach(home).commitNow();
        assertEquals(2, ((RecyclerView) home.requireView().findViewById(R.id.recycler)).getAdapter().getItemCount());
        controller.recreate();
        // Recreation keeps one fragment for each of the two tabs.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void homeListItemsAreGatedToo() {
        home();
        Screens.tap("流畅120帧");
        watchAd();
        assertEquals(1, adCount.getInt("count", 0));
        assertTrue(Screens.show().contains("还需观看3次广告解锁该功能"));
    }

    @Test
    public void noAdLoadedIsTold() {
        // With fill off, the stub delivers no ad.
        StandIn.fill = false;
        home();
        Screens.tap("灵敏度生成");
        assertEquals("暂无广告请稍后再试", Screens.toast());
        // No video played, so the count stays 0.
        assertEquals(0, adCount.getInt("count", 0));
    }

    @Test
    public void unlockedHomeEntriesOpenTheirScreens() {
        home();
        // Seeding 4 opens the gate without watching.
        adCount.edit().putInt("count", 4).commit();
        Screens.tap("捏脸代码");
        assertEquals(".PinchFaceActivity", opened());
        Screens.tap("游戏物质代码");
        assertEquals(".GameMaterialActivity", opened());
        Screens.tap("灵敏度生成");
        assertEquals(".CreateSensitivityActivity", opened());
        Screens.tap("大神灵敏度");
        // 大神灵敏度 only toasts, even when unlocked.
        assertEquals("本功能暂未开放", Screens.toast());
    }

    @Test
    public void functionTabItemsAreGatedThenOpen() {
        home();
        Screens.tap("功能");
        Screens.tap("游戏物质代码");
        watchAd();
        assertTrue(Screens.show().contains("还需观看3次广告解锁该功能"));
        // The gate is shared, so the seeded count opens every Function entry.
        adCount.edit().putInt("count", 4).commit();
        Screens.tap("捏脸代码");
        assertEquals(".PinchFaceActivity", opened());
        Screens.tap("游戏物质代码");
        assertEquals(".GameMaterialActivity", opened());
        Screens.tap("灵敏度生成");
        assertEquals(".CreateSensitivityActivity", opened());
        Screens.tap("大神灵敏度");
        assertEquals("本功能暂未开放", Screens.toast());
    }
}
