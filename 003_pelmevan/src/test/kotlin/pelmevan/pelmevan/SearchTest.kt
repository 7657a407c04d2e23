/*
 * Tests the search page opened from the home search box. A blank keyword is ignored, a keyword
 * padded with spaces still finds recipes, and an unknown dish shows the no-results text. A server
 * error offers 重试. A star toggled in the results is written to favorites_json and shows again
 * after the activity is destroyed and launched anew.
 */
package pelmevan.pelmevan

import android.content.Context
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() = Screens.fresh()

    /**
     * Tapping the search box's placeholder text opens the search page; the controller is returned
     * so a test can destroy the activity.
     */
    private fun openSearch() = Screens.home().also { Screens.tap(it.get(), "搜索菜谱，如「鱼香肉丝」") }

    @Test
    fun aKeywordFindsRecipesABlankOneIsIgnoredAndNoResultsSaysSo() {
        val activity = openSearch().get()
        Screens.type(activity, "   ", submit = true)
        assertTrue(Screens.show(activity).contains("输入关键词后点击搜索或按回车"))
        Screens.type(activity, " 鸡蛋 ", submit = true)
        Screens.watch(activity) { "番茄炒蛋 | 小厨娘阿梅 | ☆ | 韭菜鸡蛋饺子" in it }
        Screens.type(activity, "佛跳墙")
        // Without submit, the search runs from the 搜索 button instead of the keyboard action.
        Screens.tap(activity, "搜索")
        Screens.watch(activity) { "没有找到与「佛跳墙」相关的菜谱" in it }
    }

    @Test
    fun aServerErrorShowsItsMessageAndRetryLoadsAgain() {
        val activity = openSearch().get()
        Screens.serverDown()
        Screens.type(activity, "鸡蛋", submit = true)
        Screens.watch(activity) { "⚠️ Failed to connect" in it && "重试" in it }
        Screens.server()
        Screens.tap(activity, "重试")
        Screens.watch(activity) { "番茄炒蛋" in it }
    }

    @Test
    fun aFavouriteIsToggledAndKeptAcrossARestart() {
        val first = openSearch()
        Screens.type(first.get(), "鸡蛋", submit = true)
        Screens.watch(first.get()) { "番茄炒蛋 | 小厨娘阿梅 | ☆" in it }
        Screens.tap(first.get(), "☆")
        assertTrue(Screens.show(first.get()).contains("番茄炒蛋 | 小厨娘阿梅 | ★ | 韭菜鸡蛋饺子 | 小厨娘阿梅 | ☆"))
        // Once the first activity is destroyed, the star has to come back from recipe_prefs in the
        // next launch.
        first.pause().stop().destroy()

        val next = openSearch().get()
        Screens.type(next, "鸡蛋", submit = true)
        Screens.watch(next) { "番茄炒蛋 | 小厨娘阿梅 | ★ | 韭菜鸡蛋饺子 | 小厨娘阿梅 | ☆" in it }
        Screens.tap(next, "★")
        assertTrue(Screens.show(next).contains("番茄炒蛋 | 小厨娘阿梅 | ☆"))
        assertTrue(next.getSharedPreferences("recipe_prefs", Context.MODE_PRIVATE).getString("favorites_json", null) == "[]")
    }
}
