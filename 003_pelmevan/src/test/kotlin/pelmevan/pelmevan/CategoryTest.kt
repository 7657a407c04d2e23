/*
 * Walks the 分类 tab in one activity. Opening group 7 lists its categories, and 川菜 opens a
 * server-loaded list showing recipe, author and star. Going back and opening 鲁菜 shows the
 * empty-category text.
 */
package pelmevan.pelmevan

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    @Test
    fun aGroupListsItsCategoriesAndACategoryOpensItsRecipesFromTheServer() {
        Screens.fresh()
        val activity = Screens.home().get()
        Screens.tap(activity, "分类")
        Screens.tap(activity, "7. 中式菜系")
        val tab = Screens.show(activity)
        assertTrue(tab, "1. 常见菜式" in tab && "12. 其他" in tab && "川菜 | 鲁菜" in tab && "家常菜" !in tab)
        Screens.tap(activity, "川菜")
        Screens.watch(activity) { it.startsWith("← 返回 | 川菜 | 鱼香肉丝 | 川味老张 | ☆ | 宫保鸡丁") && "麻婆豆腐" in it }
        Screens.tap(activity, "← 返回")
        Screens.tap(activity, "7. 中式菜系")
        Screens.tap(activity, "鲁菜")
        Screens.watch(activity) { "该分类下暂无菜谱" in it }
    }
}
