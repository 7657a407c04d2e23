/*
 * Opens each entry of the 我的 tab in turn and checks the header of its page. It leaves with the
 * page's ← 返回 at even indexes and the system back gesture at odd ones. Each time it checks that
 * the tab shows again, with its bottom bar ending in 我的 | 👤.
 */
package pelmevan.pelmevan

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /** Each entry of 我的 opens its page; back (the page's or the system's) returns to 我的. */
    @Test
    fun everyEntryOpensItsPageAndBackReturnsToTheTab() {
        Screens.fresh()
        val activity = Screens.home().get()
        Screens.tap(activity, "我的")
        listOf(
            "⭐ 我的收藏" to "⭐ 我的收藏 | 还没有收藏的菜谱",
            "👥 我的关注" to "👥 我的关注 | 还没有关注的作者",
            "🛒 菜篮子" to "🛒 菜篮子 | 菜篮子还是空的",
            "🍱 菜谱定制" to "🍱 菜谱定制 | 今日菜谱 | 定制",
            "✨ 精华推荐" to "✨ 精华推荐 | 穿山甲 | 百青藤 | 优量汇",
            "💬 意见反馈" to "💬 意见反馈 | [] | 意见或建议",
            "ℹ️ 关于" to "ℹ️ 关于 | 家常菜谱 | 版本 1.0.0",
            "📄 用户协议" to "《用户协议》",
            "🔒 隐私政策" to "《隐私政策》",
        ).forEachIndexed { i, (entry, page) ->
            Screens.tap(activity, entry)
            Screens.watch(activity) { it.startsWith("← 返回 | $page") }
            if (i % 2 == 0) Screens.tap(activity, "← 返回") else Screens.back(activity)
            Screens.watch(activity) { it.startsWith("我的 | ") && it.endsWith("我的 | 👤") }
        }
    }
}
