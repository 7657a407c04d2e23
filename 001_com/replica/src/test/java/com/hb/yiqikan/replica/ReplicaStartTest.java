package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hb.yiqikan.replica.ui.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does (ReplicaApp from the manifest, then the launcher), runs the main
 * looper through the splash and the entry gate with the stand-in ads and prints each screen.
 * The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplicaStartTest {
    @Test
    public void startsThroughSplashAndEntryToHome() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReplicaApp app = (ReplicaApp) activity.getApplication();
        Screens.watch(activity, Duration.ofSeconds(15), () -> Screens.show(activity).contains("进入进度"));
        assertTrue(app.splashFinished);
        for (int step = 0; step < app.entry.target(); step++) {
            assertTrue(Screens.show(activity).contains("进入进度 " + step + "/3"));
            Screens.find(activity, new String[] {"立即进入", "马上进入", "开启观影"}[step]).performClick();
            Screens.watch(activity, Duration.ofSeconds(15), () -> app.entry.value() > 0 && !app.ads.primaryBusy() || app.entered);
            System.out.println("[toast] " + Screens.toast());
        }
        Screens.watch(activity, Duration.ofSeconds(2), () -> app.entered);
        assertEquals("已完成 2/3，再看 1 条", Screens.toast());
        List<String> home = Screens.texts(activity);
        System.out.println("[home] " + String.join(" | ", home));
        assertEquals(List.of("网赚", "影视", "VPN", "我的"), home.subList(home.size() - 4, home.size()));
    }
}
