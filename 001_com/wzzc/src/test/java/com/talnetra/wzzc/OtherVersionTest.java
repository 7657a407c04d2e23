/*
 * Runs the screens under the view package through Robolectric, each started from an explicit
 * intent. It covers the view.splash SplashActivity's timing and ad paths,
 * RequestPermissionActivity asking three permissions in turn and falling back to a settings
 * dialog, and GameActivity with its WebView bridge, prompt commands, sensor feed and back key.
 * Before every test, setUp calls Screens.reset() and adds two shadow sensors. Screens.next() hands
 * a test from one screen to the one it started, and Screens.idle() moves the main looper's clock
 * so posted delays fire.
 */
package com.talnetra.wzzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.talnetra.wzzc.util.SPUtils;
import com.talnetra.wzzc.view.Android2Js;
import com.talnetra.wzzc.view.GameActivity;
import com.talnetra.wzzc.view.RequestPermissionActivity;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

import stubs.StandIn;

/** The other version's screens, each started by intent: its splash, the permission screen and the H5 game screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    /**
     * The permissions are asked one per request in this order, and the tests expect request codes
     * 15, 16 and 17 for indices 0, 1 and 2.
     */
    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};
    /**
     * Both sensors are added to the shadow SensorManager in setUp, so GameActivity can register
     * for them; the same instances build the events in sensorReadingsReachThePage.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        SensorManager sensors = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(compass);
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Names the component explicitly, so each screen starts from an intent like the one
        // another screen would send it.
        return Screens.start(type, new Intent().setClassName("com.talnetra.wzzc", type.getName()));
    }

    @Test
    public void splashFirstRunWaitsThenOpensPermissions() {
        Activity splash = start(com.talnetra.wzzc.view.splash.SplashActivity.class);
        // At 3900 ms the splash is still up; the next 100 ms reach the 4 s mark, where it hands
        // over and clears the first-run flag.
        Screens.idle(Duration.ofMillis(3900));
        assertFalse(splash.isFinishing());
        Screens.idle(Duration.ofMillis(100));
        assertTrue(Screens.next(splash) instanceof RequestPermissionActivity);
        assertFalse(SPUtils.getInstance().getFirstRun());
    }

    @Test
    public void splashLaterRunShowsThePangleAdThenOpensPermissions() {
        // Clearing the first-run flag takes the splash down its ad path.
        SPUtils.getInstance().setFirstRun(false);
        Activity splash = start(com.talnetra.wzzc.view.splash.SplashActivity.class);
        Screens.idle(Duration.ofMillis(3100));
        // Screens.show() is also the failure message, so a miss prints what is on screen.
        assertTrue(Screens.show(), Screens.show().contains("开屏广告"));
        Screens.idle(Duration.ofSeconds(3));
        assertTrue(Screens.next(splash) instanceof RequestPermissionActivity);
    }

    @Test
    public void splashWithoutAdTellsTheErrorAndGoesOn() {
        SPUtils.getInstance().setFirstRun(false);
        // With StandIn.fill false the ad load fails, and the splash toasts the error text and
        // finishes.
        StandIn.fill = false;
        Activity splash = start(com.talnetra.wzzc.view.splash.SplashActivity.class);
        Screens.idle(Duration.ofMillis(3100));
        assertEquals("no ad", Screens.toast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allPermissionsHeldOpenTheGame() {
        // With all three permissions granted up front, no request is made and the gate opens
        // GameActivity at once.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        Activity gate = start(RequestPermissionActivity.class);
        assertTrue(Screens.next(gate) instanceof GameActivity);
    }

    /** Answers the gate's open permission request as the system does; a null permission: the request was interrupted. */
    private static void answer(Activity gate, String permission) {
        // Robolectric records requestPermissions as an activity started for result. Replying with
        // the two extras the platform uses delivers onRequestPermissionsResult, and null data
        // arrives there as empty arrays.
        Intent request = shadowOf(gate).getNextStartedActivityForResult().intent;
        shadowOf(gate).receiveResult(request, Activity.RESULT_OK, permission == null ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void permissionGroupsAreAskedInTurnAndAnInterruptedAskGrantsNothing() {
        Activity gate = start(RequestPermissionActivity.class);
        for (int i = 0; i < ALL.length; i++) {
            // Request codes count up from 15, one per permission, and no settings dialog appears
            // while the answers are grants.
            assertEquals(15 + i, shadowOf(gate).getLastRequestedPermission().requestCode);
            assertFalse(Screens.show().contains("请去设置页面"));
            // The grant is also set in the shadow app, so the held state matches the reply.
            shadowOf(gate.getApplication()).grantPermissions(ALL[i]);
            answer(gate, ALL[i]);
        }
        assertTrue(Screens.next(gate) instanceof GameActivity);
        // Storage is taken away again, so the fresh gate asks for it first. The interrupted answer
        // then grants nothing: the settings dialog shows and the gate stays open.
        shadowOf(gate.getApplication()).denyPermissions(ALL[0]);
        gate = start(RequestPermissionActivity.class);
        answer(gate, null);
        Screens.idle(Duration.ZERO);
        assertTrue(Screens.show().contains("请去设置页面打开文件读写权限"));
        assertFalse(gate.isFinishing());
    }

    @Test
    public void deniedPermissionLeadsToSettingsThenTheGame() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(ALL[1], ALL[2]);
        Activity gate = start(RequestPermissionActivity.class);
        // Only storage is missing, so the gate's first request uses code 15; the denial goes
        // straight to the callback.
        gate.onRequestPermissionsResult(15, new String[] {ALL[0]}, DENIED);
        Screens.idle(Duration.ZERO);
        assertTrue(Screens.show().contains("请去设置页面打开文件读写权限"));
        Screens.tap("确定");
        // 确定 opens the app details settings page for a result rather than leaving the gate.
        Intent settings = shadowOf(gate).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(gate.isFinishing());
        shadowOf(gate.getApplication()).grantPermissions(ALL[0]);
        // Settings returns RESULT_CANCELED with no data; with storage now granted, the test
        // expects the gate to go on to the game.
        shadowOf(gate).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(Screens.next(gate) instanceof GameActivity);
    }

    @Test
    public void cancelledPermissionExitsTheApp() {
        Activity gate = start(RequestPermissionActivity.class);
        gate.onRequestPermissionsResult(15, new String[] {ALL[0]}, DENIED);
        Screens.idle(Duration.ZERO);
        // 取消 ends the app with a toast, finish() and a kill of this process, which ShadowProcess
        // records.
        Screens.tap("取消");
        assertEquals("您取消设置权限，应用将退出", Screens.toast());
        assertTrue(gate.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static ShadowWebView page(GameActivity game) {
        return shadowOf(game.getWebView());
    }

    @Test
    public void gamePageLoadsWithTheBridgeAndARewardVideoCallsBack() {
        GameActivity game = start(GameActivity.class);
        // The page loads on start, and the activity itself is registered as the JavaScript
        // interface under the name talnetra.
        assertEquals("https://game.example/games/wzzc/", page(game).getLastLoadedUrl());
        assertSame(game, page(game).getJavascriptInterface("talnetra"));
        game.showJLSP();
        // One second after showJLSP the page has heard nothing; after three more seconds the end
        // of the reward video reaches it as callbackVideo().
        Screens.idle(Duration.ofSeconds(1));
        assertEquals("https://game.example/games/wzzc/", page(game).getLastLoadedUrl());
        Screens.idle(Duration.ofSeconds(3));
        assertEquals("javascript:callbackVideo()", page(game).getLastLoadedUrl());
    }

    /** The page's prompt(message); true when the app answered it with confirm. */
    private static boolean prompt(GameActivity game, String message) {
        boolean[] confirmed = new boolean[1];
        // The receiver runs when the app calls confirm or cancel. getResult() is true only for
        // confirm, so an unanswered prompt also reads false.
        JsPromptResult result = new JsPromptResult(r -> confirmed[0] = r.getResult());
        WebView web = game.getWebView();
        // onJsPrompt must return true, meaning the app handles the prompt itself instead of
        // showing the default dialog.
        assertTrue(page(game).getWebChromeClient().onJsPrompt(web, "https://game.example/games/wzzc/", message, "", result));
        // Idling runs any answer the app posts to the main looper before the flag is read.
        Screens.idle(Duration.ZERO);
        return confirmed[0];
    }

    @Test
    public void bannerPromptsShowAndHideTheBanner() {
        GameActivity game = start(GameActivity.class);
        ViewGroup container = game.findViewById(R.id.main_container);
        // Without count the banner prompt is not confirmed. With count=1 it is confirmed, one
        // banner view goes into main_container, and the container takes height 150 from the query.
        assertFalse(prompt(game, "talnetra://banner?codeId=b1&width=600&height=150"));
        assertTrue(prompt(game, "talnetra://banner?codeId=b1&width=600&height=150&count=1"));
        assertEquals(1, container.getChildCount());
        assertEquals(150, container.getLayoutParams().height);
        assertTrue(Screens.show().contains("横幅广告"));
        // bannerHide empties the container and sets its height to 10.
        assertTrue(prompt(game, "talnetra://bannerHide"));
        assertEquals(0, container.getChildCount());
        assertEquals(10, container.getLayoutParams().height);
    }

    @Test
    public void sensorReadingsReachThePage() {
        GameActivity game = start(GameActivity.class);
        SensorManager sensors = game.getSystemService(SensorManager.class);
        // An acceleration of (0, 0, 10) reaches the page as "0.0,0.0,8.0", so the z reading is not
        // passed on unchanged.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 10f}).build());
        Screens.idle(Duration.ZERO);
        assertEquals("javascript:accelerationValues(\"0.0,0.0,8.0\")", page(game).getLastLoadedUrl());
        // The first orientation value, here 90, reaches the page as the compass value.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[] {90f, 0f, 0f}).build());
        Screens.idle(Duration.ZERO);
        assertEquals("javascript:compassValue(\"90.0\")", page(game).getLastLoadedUrl());
    }

    @Test
    public void aValueReachesThePageScriptAsItIs() throws Exception {
        GameActivity game = start(GameActivity.class);
        com.tencent.smtt.sdk.WebView x5 = new com.tencent.smtt.sdk.WebView(game);
        // The apostrophe, backslash and newline all need escaping inside a script call.
        String value = "it's C:\\games\nline two";
        Android2Js.callJs(x5, "f", value);
        Android2Js.callJs(game.getWebView(), "f", value);
        for (WebView web : new WebView[] {x5, game.getWebView()}) {
            String script = shadowOf(web).getLastLoadedUrl();
            // Cutting "javascript:f(" and the closing bracket leaves the argument, which must
            // parse back to the value as a JSON string for both WebView kinds; for example,
            // javascript:f("ab") leaves "ab", read from ["ab"] as ab.
            assertEquals(value, new JSONArray("[" + script.substring("javascript:f(".length(), script.length() - 1) + "]").getString(0));
        }
    }

    @Test
    public void backGoesBackInThePageElseLeaves() {
        GameActivity game = start(GameActivity.class);
        page(game).setCanGoBack(true);
        // When the page can go back, the back key calls goBack() once and is consumed.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page(game).getGoBackInvocations());
        page(game).setCanGoBack(false);
        // With no history and GameActivity as the top task's activity, back moves the task to the
        // background instead of finishing.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(game, GameActivity.class);
        shadowOf(game.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(game).isTaskMovedToBack());
    }
}
