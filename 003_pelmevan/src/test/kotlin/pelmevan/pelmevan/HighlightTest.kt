/*
 * Tests the 精华推荐 page and the ad slot states behind it. Two tests drive the page: switching
 * network tabs changes which ad labels show, a reward video grants ad-free only when
 * StandIn.reward is true, and a server error offers 重试. Two tests build slot states directly: five
 * remembered slots must each hold a view after the SDK starts and again after their code id
 * changes, and a BaiduPatchAdState attached while hidden must be muted.
 */
package pelmevan.pelmevan

import android.app.Activity
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import com.baidu.mobads.sdk.api.PatchVideoNative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
class HighlightTest {
    @Before
    fun setUp() = Screens.fresh()

    /**
     * Opens the page from the 我的 tab; stopping the server before the tap makes the page's first
     * load fail.
     */
    private fun openHighlight(serverUp: Boolean = true) = Screens.home().get().also {
        Screens.tap(it, "我的")
        if (!serverUp) Screens.serverDown()
        Screens.tap(it, "✨ 精华推荐")
    }

    @Test
    fun theChosenNetworksAdsShowAndARewardVideoGrantsAdFree() {
        val activity = openHighlight()
        Screens.watch(activity) { "横幅广告" in it && "信息流广告 · 穿山甲" in it }
        // With reward false the video counts as unfinished, so the refusal message shows and the
        // ads stay.
        StandIn.reward = false
        Screens.tap(activity, "免广告特权")
        Screens.watch(activity) { "视频未看完，未获得免广告特权" in it && "信息流广告 · 穿山甲" in it }
        Screens.tap(activity, "优量汇")
        Screens.watch(activity) { "横幅广告 · 优量汇" in it && "信息流广告 · 优量汇" in it && "· 穿山甲" !in it }
        Screens.tap(activity, "百青藤")
        Screens.watch(activity) { "信息流广告 · 百度" in it && "贴片广告 · 百度" in it }
        StandIn.reward = true
        Screens.tap(activity, "免广告特权")
        Screens.watch(activity) { "已获得免广告特权，本页不再展示广告 | 免广告特权 | 鱼香肉丝 | 川味老张" in it && "广告 ·" !in it }
    }

    @Test
    fun aServerErrorOffersRetryAndAnAdWithNoFillTakesNoRoom() {
        // With no fill, the ad slots must add no "广告 ·" label to the page.
        StandIn.fill = false
        val activity = openHighlight(serverUp = false)
        Screens.watch(activity) { "⚠️ Failed to connect" in it && it.endsWith("重试") }
        Screens.server()
        Screens.tap(activity, "重试")
        // watch returns every screen it saw; the last one is the screen that matched.
        val page = Screens.watch(activity) { "看一段视频，本页免广告 | 免广告特权 | 鱼香肉丝 | 川味老张 | ☆ | 红烧肉" in it }.last()
        assertFalse(page, "广告 ·" in page)
    }

    /** Each network's banner and feed slot, given another code id once its SDK is ready, loads an ad for it. */
    @Test
    fun aSlotGivenANewCodeIdLoadsItsAd() {
        (RuntimeEnvironment.getApplication() as PangleApplication).initAdSdk()
        // Gives the SDK start two seconds of looper time before the slots are composed.
        Screens.idle(2000)
        val codeId = mutableStateOf("A")
        // Reassigned on each composition through SideEffect, so views() reads the slots' current
        // views from outside composition.
        var views: () -> List<Any?> = { emptyList() }
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            val activity = currentActivity()
            val banner = rememberBannerAdState(codeId.value)
            val feed = rememberFeedAdState(codeId.value)
            val gdtBanner = rememberGdtBannerAdState(codeId.value, activity)
            val gdtFeed = rememberGdtFeedAdState(codeId.value, activity)
            val baiduBanner = rememberBaiduBannerAdState(codeId.value)
            SideEffect { views = { listOf(banner.view, feed.view, gdtBanner.view, gdtFeed.view, baiduBanner.view) } }
        }
        Screens.idle(1000)
        assertEquals(List(5) { true }, views().map { it != null })
        // Changing the shared code id recomposes all five slots with "B", and each must again hold
        // a view after a second of looper time.
        codeId.value = "B"
        Screens.idle(1000)
        assertEquals(List(5) { true }, views().map { it != null })
    }

    /** A patch attached while its content is hidden, and requested once the SDK is ready, plays muted. */
    @Test
    fun aPatchRequestedWhileHiddenIsMuted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = FrameLayout(activity).also { activity.setContentView(it) }
        val state = BaiduPatchAdState("P")
        // The host is attached before any SDK start, so the request can only follow the onSdkReady
        // call below.
        state.attachHost(host, activity, contentVisible = false)
        BaiduAdManager().init(activity)
        Screens.idle(1500)
        state.onSdkReady()
        // patch is private, so it is read by reflection; the cast fails the test if it is not a
        // PatchVideoNative.
        val patch = BaiduPatchAdState::class.java.getDeclaredField("patch").apply { isAccessible = true }.get(state)
        assertTrue((patch as PatchVideoNative).muted)
    }
}
