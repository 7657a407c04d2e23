package pelmevan.pelmevan

import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
class HighlightTest {
    @Before
    fun setUp() = Screens.fresh()

    private fun openHighlight(serverUp: Boolean = true) = Screens.home().get().also {
        Screens.tap(it, "我的")
        if (!serverUp) Screens.serverDown()
        Screens.tap(it, "✨ 精华推荐")
    }

    @Test
    fun theChosenNetworksAdsShowAndARewardVideoGrantsAdFree() {
        val activity = openHighlight()
        Screens.watch(activity) { "横幅广告" in it && "信息流广告 · 穿山甲" in it }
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
        StandIn.fill = false
        val activity = openHighlight(serverUp = false)
        Screens.watch(activity) { "⚠️ Failed to connect" in it && it.endsWith("重试") }
        Screens.server()
        Screens.tap(activity, "重试")
        val page = Screens.watch(activity) { "看一段视频，本页免广告 | 免广告特权 | 鱼香肉丝 | 川味老张 | ☆ | 红烧肉" in it }.last()
        assertFalse(page, "广告 ·" in page)
    }
}
