/*
 * Tests an author's space reached from a recipe's author link. A follow is saved and survives a
 * relaunch. 我的关注 lists the author, opens the space and unfollows, leaving follows_json empty. When
 * the space cannot load, 返回 goes back to home and 重试 loads the space once the server is up.
 */
package pelmevan.pelmevan

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpaceTest {
    @Before
    fun setUp() = Screens.fresh()

    /**
     * Opens the recipe from home and waits for its author line; both tests use 鱼香肉丝, whose author
     * is 川味老张.
     */
    private fun openAuthorOf(recipe: String) = Screens.home().also {
        Screens.tap(it.get(), recipe)
        Screens.watch(it.get()) { "👤 川味老张" in it }
    }

    @Test
    fun anAuthorIsFollowedKeptAcrossARestartListedOpenedAndUnfollowed() {
        val first = openAuthorOf("鱼香肉丝")
        Screens.tap(first.get(), "👤 川味老张")
        Screens.watch(first.get()) { it.startsWith("← 返回 | 作者空间 | 👤 川味老张 | ＋ 关注 | 鱼香肉丝 | 川味老张 | ☆ | 宫保鸡丁") && "麻婆豆腐" in it }
        Screens.tap(first.get(), "＋ 关注")
        Screens.watch(first.get()) { "👤 川味老张 | 已关注" in it }
        first.pause().stop().destroy()

        val activity = Screens.home().get()
        Screens.tap(activity, "我的")
        Screens.tap(activity, "👥 我的关注")
        Screens.watch(activity) { "👥 我的关注 | 👤 川味老张 | 取消关注" in it }
        Screens.tap(activity, "👤 川味老张")
        Screens.watch(activity) { "👤 川味老张 | 已关注 | 鱼香肉丝" in it }
        Screens.tap(activity, "← 返回")
        Screens.tap(activity, "👥 我的关注")
        Screens.tap(activity, "取消关注")
        Screens.watch(activity) { "还没有关注的作者" in it }
        assertEquals("[]", Screens.prefs().getString("follows_json", null))
    }

    @Test
    fun aServerErrorOffersBackToTheTabAndRetry() {
        val activity = openAuthorOf("鱼香肉丝").get()
        Screens.serverDown()
        Screens.tap(activity, "👤 川味老张")
        Screens.watch(activity) { "⚠️ Failed to connect" in it && "重试 | 返回" in it }
        Screens.server()
        Screens.tap(activity, "返回")
        Screens.watch(activity) { "推荐菜谱 | 鱼香肉丝" in it }
        Screens.tap(activity, "鱼香肉丝")
        Screens.watch(activity) { "👤 川味老张" in it }
        // The failure is reached a second time from a freshly opened recipe so that 重试, not 返回, is
        // the button tested.
        Screens.serverDown()
        Screens.tap(activity, "👤 川味老张")
        Screens.watch(activity) { "重试 | 返回" in it }
        Screens.server()
        Screens.tap(activity, "重试")
        Screens.watch(activity) { "＋ 关注 | 鱼香肉丝" in it }
    }
}
