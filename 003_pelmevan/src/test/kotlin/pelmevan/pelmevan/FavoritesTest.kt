/*
 * Seeds a favourite whose stored title differs from the server's title. Home still stars the
 * recipe, and 我的收藏 lists it under the stored title and opens its detail. Unstarring it there
 * empties favorites_json, and the empty list's link returns to the home tab.
 */
package pelmevan.pelmevan

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    /** A favourite is its recipe's id: one saved under an older title still stars 鱼香肉丝 everywhere. */
    @Test
    fun favouritesAreListedOpenedAndUnstarredByTheirKeyAndWithNoneGoHome() {
        Screens.fresh()
        // RecipeId 2 is what the stars match on: the favourites list shows the stored title, while
        // home and the detail page show the server's.
        Screens.prefs().edit().putString("favorites_json",
            """[{"RecipeId":2,"Title":"鱼香肉丝（旧）","CoverPicture":"","SpaceName":"川味老张"}]""").commit()
        val activity = Screens.home().get()
        Screens.watch(activity) { "鱼香肉丝 | 川味老张 | ★ | 红烧肉 | 小厨娘阿梅 | ☆" in it }
        Screens.tap(activity, "我的")
        Screens.tap(activity, "⭐ 我的收藏")
        Screens.watch(activity) { it.startsWith("← 返回 | ⭐ 我的收藏 | 鱼香肉丝（旧） | 川味老张 | ★") }
        Screens.tap(activity, "鱼香肉丝（旧）")
        Screens.watch(activity) { "👤 川味老张 | ★ 已收藏" in it }
        Screens.tap(activity, "★ 已收藏")
        Screens.watch(activity) { "👤 川味老张 | ☆ 收藏" in it }
        assertEquals("[]", Screens.prefs().getString("favorites_json", null))
        Screens.back(activity)
        Screens.tap(activity, "⭐ 我的收藏")
        Screens.watch(activity) { "还没有收藏的菜谱 | 去首页逛逛" in it }
        Screens.tap(activity, "去首页逛逛")
        Screens.watch(activity) { "推荐菜谱 | 鱼香肉丝 | 川味老张 | ☆" in it && it.endsWith("首页 | 🏠 | 分类 | 📖 | 食材 | 🧺 | 我的 | 👤") }
    }
}
