/*
 * Drives the replica app's home screen through Robolectric, tapping views by their label with the
 * Screens helpers and checking the text each screen then shows. Every test gets its own
 * MainActivity and reads the "replica-local" preferences the screens write. A test can also seed
 * those preferences before its first tap. Back presses walk a sub-page up to its tab, and from a
 * tab to the film tab, before the activity finishes.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.hb.yiqikan.replica.ui.MainActivity;
import com.hb.yiqikan.replica.ui.PlaybackActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bottom tabs and back key, the VPN and 我的 tabs, and the filter page. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * JUnit builds a new instance for each test, so each test starts from a fresh home screen.
     */
    private final MainActivity home = Screens.home();
    private final ReplicaApp app = (ReplicaApp) home.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; the tests read route, mode, history and favorites from this file.
     */
    private final SharedPreferences local = app.getSharedPreferences("replica-local", 0);

    @Test
    public void backLeadsFromSubPagesToTheTabAndFromTabsToFilms() {
        Screens.tap(home, "网赚");
        Screens.expect(home, "我的余额");
        // A tab's own page returns to the film tab, which shows the search box.
        home.onBackPressed();
        Screens.expect(home, "⌕  搜索");
        Screens.tap(home, "我的");
        Screens.tap(home, "设置  ›");
        Screens.tap(home, "用户协议  ›");
        Screens.expect(home, "金币仅用于本机任务进度");
        // Three backs from the agreement: to 我的 (VIP row), then to films, then the activity
        // finishes.
        home.onBackPressed();
        Screens.expect(home, "VIP 会员中心");
        home.onBackPressed();
        Screens.expect(home, "⌕  搜索");
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void vpnStoresRouteAndModeAndOnlyShowsADemo() {
        Screens.tap(home, "VPN");
        Screens.tap(home, "线路选择：自动");
        // Picks the second route; index 1 is stored as the string "1" and later labelled 备用线路.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.tap(home, "智能");
        // The "" default keeps an unset key from matching "1".
        assertEquals("1", local.getString("vpnRoute", ""));
        assertEquals("1", local.getString("vpnSmart", ""));
        // Accelerating only opens a notice dialog.
        Screens.tap(home, "立即加速");
        Screens.expect(home, "此页面未连接 VPN，不会安装配置或修改系统网络设置。");
        Screens.tap(home, "知道了");
        // Once the dialog closes, the label shows the stored route.
        Screens.expect(home, "线路选择：备用线路");
    }

    @Test
    public void mineShowsVipSettingsAndTheirPages() {
        Screens.tap(home, "我的");
        // Ten seconds of idle lets the delayed feed ad appear after the settings row.
        Screens.idle(Duration.ofSeconds(10));
        Screens.expect(home, "设置  › | 信息流广告");
        Screens.tap(home, "VIP 会员中心  ›");
        Screens.expect(home, "当前没有开通会员购买或续费服务。");
        Screens.tap(home, "知道了");
        Screens.tap(home, "设置  ›");
        Screens.tap(home, "昵称  ·  本机用户  ›");
        // Input is two spaces, 4 name characters and 30 of 很 (36 in all). Trimming gives 34, and
        // the saved name is cut to 22 (4 + 18).
        Screens.fields(home).get(0).setText("  小放映员" + "很".repeat(30));
        Screens.tap(home, "保存");
        assertEquals("小放映员" + "很".repeat(18), app.local.nickname());
        Screens.expect(home, "昵称  ·  小放映员很");
        Screens.tap(home, "隐私政策  ›");
        Screens.expect(home, "友盟隐私政策");
        home.onBackPressed();
        Screens.tap(home, "我的");
        Screens.tap(home, "设置  ›");
        Screens.tap(home, "广告诊断  ›");
        // The diagnostics page reports one finished SDK start round.
        Screens.expect(home, "真实 SDK 已完成启动轮数：1");
    }

    @Test
    public void mineListsOpenPlaybackAndContactsOpenABrowser() {
        // A history line holds a media id, an episode id and a number, separated by tabs;
        // favorites hold one id per line.
        local.edit().putString("history", "m4\tm4-e2\t5000\n").putString("favorites", "m1\n").commit();
        Screens.tap(home, "我的");
        Screens.tap(home, "观看历史  ›");
        Screens.tap(home, "上次看到 第2集");
        // The history row for m4-e2 opens playback of m4.
        assertEquals("m4", opened(PlaybackActivity.class).getStringExtra("mediaId"));
        Screens.tap(home, "清除观看历史  ›");
        Screens.tap(home, "清除");
        Screens.expect(home, "还没有观看历史");
        home.onBackPressed();
        Screens.tap(home, "我的收藏  ›");
        Screens.tap(home, "立即播放");
        assertEquals("m1", opened(PlaybackActivity.class).getStringExtra("mediaId"));
        home.onBackPressed();
        // Feedback is reached through 在线客服 and opens as an ACTION_VIEW intent, not as an in-app
        // page.
        Screens.tap(home, "在线客服  ›");
        Screens.tap(home, "意见反馈  ›");
        Screens.tap(home, "打开");
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://support.example.com/feedback", browser.getDataString());
    }

    @Test
    public void filterChipsRefilterAndAFeedFollowsEveryTwelfthTile() {
        Screens.tap(home, "分类");
        Screens.idle(Duration.ofSeconds(10));
        Screens.expect(home, "云端片库 | 横幅广告");
        // With every category shown there are two feed slots; the 剧集 chip leaves one.
        assertEquals(2, feedSlots(home.getWindow().getDecorView()));
        Screens.tap(home, "剧集");
        assertEquals(1, feedSlots(home.getWindow().getDecorView()));
        Screens.tap(home, "公开片源");
        String shown = Screens.show(home);
        // The page text is the failure message, so a failed check shows what was on screen.
        assertTrue(shown, shown.contains("长街少年") && !shown.contains("山海小馆") && !shown.contains("星际归途"));
        Screens.tap(home, "全部分类");
        // 全部分类 brings back the titles the earlier chips hid, in this order.
        Screens.expect(home, "星际归途 | 科幻 · 2023 | 长街少年 | 青春 · 8 集 | 厨房大作战");
    }

    /**
     * Takes the next started intent, checks its target class and returns it so the test can read
     * extras.
     */
    private Intent opened(Class<?> activity) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Depth-first count, root included, of views whose simple class name is VisibleGlobalFeed.
     */
    private static int feedSlots(View view) {
        int count = view.getClass().getSimpleName().equals("VisibleGlobalFeed") ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) count += feedSlots(((android.view.ViewGroup) view).getChildAt(i));
        }
        return count;
    }
}
