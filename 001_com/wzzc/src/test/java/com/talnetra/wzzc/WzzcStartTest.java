package com.talnetra.wzzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does on a first launch (MyApplication from the manifest, then the
 * launcher SplashActivity), answers the storage permission request, runs the main looper through
 * the splash reward video of the stand-in SDK and prints each screen up to MainActivity's home
 * tab. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class WzzcStartTest {
    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void startsThroughPermissionAndRewardSplashToHome() {
        Activity splash = Screens.start(SplashActivity.class, null);
        assertTrue(splash.getApplication() instanceof MyApplication);
        System.out.println("[screen] " + Screens.show());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertEquals(321, shadowOf(splash).getLastRequestedPermission().requestCode);
        System.out.println("[permission] storage requested; granted");
        shadowOf(splash.getApplication()).grantPermissions(storage);
        splash.onRequestPermissionsResult(321, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        long start = SystemClock.uptimeMillis();
        Screens.watch(Duration.ofSeconds(10), splash::isFinishing);
        System.out.println("[ad] splash reward video closed after " + (SystemClock.uptimeMillis() - start) + " ms");
        Activity main = Screens.next(splash);
        assertTrue(main instanceof MainActivity);
        Screens.watch(Duration.ofSeconds(6), () -> Screens.show().contains("画质修改"));
        String home = Screens.show();
        System.out.println("[home] " + home);
        assertTrue(home, home.contains("开始") && home.contains("流畅120帧") && home.contains("首页") && home.contains("功能"));
    }
}
