/*
 * Tests the splash's other ways home with consent already given: no ad fill, a failed ad SDK
 * start, and an SDK start that never answers, where home shows only after the four-second limit.
 */
package pelmevan.pelmevan

import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** The splash's other ways home (the ad shown and closed: PelmevanStartTest). */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Before
    fun setUp() {
        Screens.fresh()
        // privacy_agreed is set before launch so that the app goes straight to the splash.
        RuntimeEnvironment.getApplication().getSharedPreferences("recipe_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_agreed", true).commit()
    }

    private fun reachesHomeWithoutAnAd() {
        val seen = Screens.watch(Screens.launch().get()) { "推荐菜谱" in it }
        assertFalse(seen.any { "开屏广告" in it })
    }

    @Test
    fun noSplashAdGoesHome() {
        StandIn.fill = false
        reachesHomeWithoutAnAd()
    }

    @Test
    fun adSdkStartFailureGoesHome() {
        StandIn.initOk = false
        reachesHomeWithoutAnAd()
    }

    @Test
    fun withoutAnAnswerFromTheAdSdkTheSplashEndsAfterFourSeconds() {
        // a Pangle start that was asked for earlier and has not answered
        PangleApplication::class.java.getDeclaredField("initStarted").apply { isAccessible = true }.setBoolean(null, true)
        val activity = Screens.launch().get()
        // 3900 ms of looper time is just short of the limit, so home must not show yet; the next
        // 100 ms reaches it.
        Screens.idle(3900)
        assertFalse(Screens.show(activity).contains("推荐菜谱"))
        Screens.idle(100)
        Screens.watch(activity, seconds = 1) { "推荐菜谱" in it }
    }
}
