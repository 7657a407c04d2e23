/*
 * Exercises the 影视 tab on a home screen reached through Screens.home, tapping labels and then
 * reading the visible texts or the ads diagnostics trail. Most taps are followed by Screens.idle
 * so posted work and ad timers fall due before anything is read. Back presses return from each
 * sub-screen to the tab, so the next label can be found there.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hb.yiqikan.replica.ui.MainActivity;
import com.hb.yiqikan.replica.ui.SearchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 影视 tab: its buttons, category chips, carousel, tiles and feed. */
@RunWith(RobolectricTestRunner.class)
public class FilmsTest {
    /**
     * JUnit makes a new instance for each test method, so every test runs the splash and entry
     * gate again and starts on a freshly entered home screen.
     */
    private final MainActivity home = Screens.home();
    private final ReplicaApp app = (ReplicaApp) home.getApplication();

    @Test
    public void buttonsOpenHistoryFilterTreasureAndSearch() {
        Screens.tap(home, "历史");
        Screens.idle(Duration.ofSeconds(10));
        Screens.expect(home, "历史 | 还没有观看历史");
        assertTrue(app.ads.diagnostics().contains("collectHistoryInters · exposed"));
        home.onBackPressed();
        Screens.tap(home, "分类");
        Screens.expect(home, "‹ | 分类筛选");
        home.onBackPressed();
        // 查看更多 leads to the same filter screen as 分类.
        Screens.tap(home, "查看更多");
        Screens.expect(home, "‹ | 分类筛选");
        home.onBackPressed();
        Screens.tap(home, "🎁 宝箱");
        Screens.expect(home, "观影宝箱");
        Screens.tap(home, "关闭");
        Screens.tap(home, "⌕  搜索");
        // Robolectric records a started activity instead of launching it, so the search screen's
        // class is read from the recorded intent.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryChipsSwitchWithOneInterstitialAtATime() {
        Screens.tap(home, "剧集");
        Screens.tap(home, "动漫");
        Screens.expect(home, "合家欢 | 机巧猫咪");
        Screens.idle(Duration.ofSeconds(10));
        Screens.tap(home, "综艺");
        Screens.idle(Duration.ofSeconds(10));
        String trail = app.ads.diagnostics();
        // Counts exposures by splitting; limit -1 keeps trailing empty pieces, so "aXbX" gives
        // three pieces for two matches. Three chip taps must expose the interstitial exactly
        // twice.
        assertEquals(2, trail.split("videoTabSwitchInters · exposed", -1).length - 1);
        Screens.expect(home, "厨房大作战");
    }

    @Test
    public void carouselSwipesAndPostersPassTheVpnGate() {
        View carousel = (View) Screens.find(home, "星际归途 独家上线").getParent();
        ImageView slide = (ImageView) ((ViewGroup) carousel).getChildAt(0);
        Screens.await(home, Duration.ofSeconds(10), () -> slide.getDrawable() != null); // the slide's picture from the assets
        long t = SystemClock.uptimeMillis();
        // A swipe from x=200 to x=20 within 80 ms moves the carousel on, so the next slide's
        // caption shows.
        carousel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        carousel.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 20, 50, 0));
        Screens.expect(home, "雨夜来信 | 🎁  观影宝箱");
        // A poster tap first asks about the VPN; 暂不 dismisses the prompt, then the second tap, on
        // the caption, is accepted with 开启 and earns poster_vpn.
        Screens.tap(home, "夜行列车");
        Screens.idle(Duration.ofSeconds(10));
        Screens.expect(home, "开启VPN");
        Screens.tap(home, "暂不");
        Screens.tap(home, "雨夜来信"); // the carousel's caption: a tap on the slide
        Screens.idle(Duration.ofSeconds(10));
        Screens.tap(home, "开启");
        Screens.idle(Duration.ofSeconds(10));
        assertTrue(app.ads.diagnostics().contains("poster_vpn · earned"));
        Screens.expect(home, "加速界面演示 · 不建立 VPN 隧道");
    }

    @Test
    @Config(qualifiers = "h1300dp")
    public void feedShowsInASlotOnScreen() {
        Screens.idle(Duration.ofSeconds(10));
        assertTrue(app.ads.diagnostics(), Screens.show(home).contains("查看更多 | 信息流广告"));
    }
}
