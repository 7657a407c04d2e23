/*
 * Walks the 食材 tab. The first group lists its ingredients from the server, and an empty group says
 * so. The chosen group 蔬菜类 stays selected after going to 首页 and back. An ingredient opens its
 * recipe list, and back returns to that group.
 */
package pelmevan.pelmevan

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IngredientTest {
    @Test
    fun aGroupListsItsIngredientsFromTheServerTheGroupIsKeptAndAnIngredientOpensItsRecipes() {
        Screens.fresh()
        val activity = Screens.home().get()
        Screens.tap(activity, "食材")
        Screens.watch(activity) { "🧺 食材 | 肉禽类 | 水产品类" in it && "肉禽类 | 鸡蛋 | 猪肉 | 鸡胸肉 | 五花肉 | 排骨" in it }
        Screens.tap(activity, "其他")
        Screens.watch(activity) { "其他 | 该分组下暂无食材" in it }
        Screens.tap(activity, "蔬菜类")
        Screens.watch(activity) { "蔬菜类 | 番茄 | 木耳" in it }
        Screens.tap(activity, "首页")
        Screens.tap(activity, "食材")
        Screens.watch(activity) { "蔬菜类 | 番茄 | 木耳" in it }
        Screens.tap(activity, "番茄")
        Screens.watch(activity) { it.startsWith("← 返回 | 番茄 | 番茄炒蛋 | 小厨娘阿梅") }
        Screens.back(activity)
        Screens.watch(activity) { "蔬菜类 | 番茄 | 木耳" in it }
    }
}
