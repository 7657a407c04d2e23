/*
 * Taps 开始 in MainActivity under three setups of Robolectric's package manager and overlay setting.
 * Without overlay permission it toasts and opens only the overlay settings page. With the game
 * installed it shows a hint dialog whose 确定 launches the game and puts up the floating button.
 * Without the game it toasts and still shows the floating button, which follows a drag and, when
 * closed, leaves a hint window up until 知道了.
 */
package com.talnetra.wzzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The 开始 button: overlay permission, the game's launch, the floating button and its hint window. */
@RunWith(RobolectricTestRunner.class)
public class StartButtonTest {
    private static final String GAME = "com.tencent.tmgp.pubgmhd";
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        main = Screens.start(MainActivity.class, null);
        // Five seconds are idled so posted startup work has run before any tap.
        Screens.idle(Duration.ofSeconds(5));
    }

    @Test
    public void withoutOverlayPermissionOpensItsSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + main.getPackageName()));
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "OverlaySettings";
        // The overlay settings intent is made resolvable, so starting it finds this settings
        // activity.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(settings, page);
        Screens.tap("开始");
        assertEquals("需要悬浮窗权限", Screens.toast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        // Nothing is started after the settings page, so the game is not launched.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(Screens.show().contains("悬浮窗已关闭"));
    }

    @Test
    public void installedGameIsLaunchedWithTheFloatingButton() {
        ShadowSettings.setCanDrawOverlays(true);
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        shadowOf(main.getPackageManager()).installPackage(game);
        ComponentName launcher = new ComponentName(GAME, GAME + ".Launcher");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter on the installed package gives it a launch intent for the app to
        // start.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Screens.tap("开始");
        assertTrue(Screens.show().contains("每次从该应用点击加速启动才能加速成功"));
        Screens.tap("确定");
        assertEquals(GAME, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // R.id.close being shown means the floating button's window is up.
        assertTrue(Screens.byId(R.id.close).isShown());
    }

    @Test
    public void floatingButtonDragsAndClosesToAHint() {
        ShadowSettings.setCanDrawOverlays(true);
        Screens.tap("开始");
        // With the game not installed the toast shows, yet the floating button still appears.
        assertEquals("未检测到此应用", Screens.toast());
        View close = Screens.byId(R.id.close);
        // The root of close is the floating window's view, and its layout params hold the window
        // position.
        View button = close.getRootView();
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 320, 390, 0));
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getLayoutParams();
        // A move of +20 in x and -10 in y, from (300, 400) to (320, 390), must leave the window at
        // x 120 and y 40.
        assertEquals(120, at.x);
        assertEquals(40, at.y);
        Screens.click(close);
        // Closing removes the button's window and shows the hint window, which 知道了 then dismisses.
        assertFalse(Screens.windows().contains(button));
        assertTrue(Screens.show().contains("悬浮窗已关闭"));
        Screens.tap("知道了");
        assertFalse(Screens.show().contains("悬浮窗已关闭"));
    }
}
