/*
 * Checks that the basket screen reads and writes its preferences. The test seeds basket_json with
 * two items and basket_seq at 2, opens the basket through 我的, deletes 五花肉 and destroys the
 * activity. A fresh activity must then still show only 绿豆, and clearing must leave an empty stored
 * array with the sequence unchanged.
 */
package pelmevan.pelmevan

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasketTest {
    @Test
    fun oneItemIsDeletedTheRestIsKeptAcrossARestartAndClearEmptiesIt() {
        Screens.fresh()
        Screens.prefs().edit().putInt("basket_seq", 2).putString("basket_json",
            """[{"Id":1,"Name":"五花肉","Amount":"500g","FromRecipeId":8,"FromRecipeTitle":"红烧肉"},""" +
                """{"Id":2,"Name":"绿豆","Amount":"150g","FromRecipeId":9,"FromRecipeTitle":"绿豆汤"}]""").commit()
        val first = Screens.home()
        Screens.tap(first.get(), "我的")
        Screens.tap(first.get(), "🛒 菜篮子")
        Screens.watch(first.get()) { "🛒 菜篮子 | 清空 | 五花肉 | 500g | 来自《红烧肉》 | 删除 | 绿豆 | 150g | 来自《绿豆汤》 | 删除" in it }
        Screens.tap(first.get(), "删除")
        Screens.watch(first.get()) { "清空 | 绿豆 | 150g | 来自《绿豆汤》 | 删除" in it && "五花肉" !in it }
        // Destroying the first activity before building a new one shows that the deletion came
        // from stored preferences, not from memory.
        first.pause().stop().destroy()

        val next = Screens.home().get()
        Screens.tap(next, "我的")
        Screens.tap(next, "🛒 菜篮子")
        Screens.watch(next) { "清空 | 绿豆 | 150g" in it && "五花肉" !in it }
        Screens.tap(next, "清空")
        Screens.watch(next) { "菜篮子还是空的" in it && "清空" !in it }
        assertEquals("[]", Screens.prefs().getString("basket_json", null))
        // Deleting and clearing leave basket_seq at its seeded value.
        assertEquals(2, Screens.prefs().getInt("basket_seq", 0))
    }
}
