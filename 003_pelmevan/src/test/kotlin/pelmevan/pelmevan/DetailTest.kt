/*
 * Tests the recipe detail page and the ingredient basket. The first test opens 红烧肉 from home,
 * matches the whole page in its fixed order, stars the recipe and follows the author link to the
 * author's space. The second seeds a basket and its id sequence, then picks two ingredients from
 * another recipe and checks how they merge into basket_json.
 */
package pelmevan.pelmevan

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /**
     * Each test starts from Screens.fresh(), which clears the ad SDK flags and brings the server
     * up.
     */
    @Before
    fun setUp() = Screens.fresh()

    @Test
    fun aRecipeShowsCoverAuthorTagsIngredientsStepsAndTipsIsStarredAndOpensItsAuthor() {
        val activity = Screens.home().get()
        Screens.tap(activity, "红烧肉")
        Screens.watch(activity) {
            it.startsWith("← 返回 | 红烧肉 | [图 封面] | 👤 小厨娘阿梅 | ☆ 收藏 | #家常菜  #荤菜  #上海菜 | 🥬 食材 | 五花肉 | 500g | 冰糖 | 30g | " +
                "🧺 加入菜篮子 | 👩‍🍳 步骤 | 1. 五花肉切块焯水。 | 2. 小火炒糖色，下肉块翻炒上色。 | 3. 加开水没过肉，小火炖1小时，大火收汁。 | " +
                "💡 小贴士 | 炒糖色火要小，冒小泡即可下肉。")
        }
        Screens.tap(activity, "☆ 收藏")
        Screens.watch(activity) { "★ 已收藏" in it }
        Screens.tap(activity, "👤 小厨娘阿梅")
        Screens.watch(activity) { it.startsWith("← 返回 | 作者空间 | 👤 小厨娘阿梅 | ＋ 关注 | 红烧肉 | 小厨娘阿梅 | ★ | 番茄炒蛋") }
    }

    /** A name already in the basket keeps its id and joins the new amount; a new name takes the next id of the saved sequence. */
    @Test
    fun pickedIngredientsAreMergedByNameAndNewOnesNumberedFromTheSavedSequence() {
        // commit writes synchronously, so the seeded basket exists before the activity reads it;
        // basket_seq 9 means the next new entry gets id 10.
        Screens.prefs().edit().putInt("basket_seq", 9)
            .putString("basket_json", """[{"Id":7,"Name":"冰糖","Amount":"30g","FromRecipeId":8,"FromRecipeTitle":"红烧肉"}]""").commit()
        val activity = Screens.home().get()
        Screens.tap(activity, "搜索菜谱，如「鱼香肉丝」")
        Screens.type(activity, "绿豆", submit = true)
        Screens.watch(activity) { "绿豆汤" in it }
        Screens.tap(activity, "绿豆汤")
        Screens.watch(activity) { "绿豆 | 150g | 冰糖 | 适量 | 🧺 加入菜篮子" in it }
        Screens.tap(activity, "🧺 加入菜篮子")
        Screens.tap(activity, "冰糖")
        Screens.tap(activity, "绿豆")
        Screens.tap(activity, "加入菜篮子（2）")
        Screens.watch(activity) { "已加入菜篮子：2 种食材" in it && "加入菜篮子（" !in it }

        val saved = JSONArray(Screens.prefs().getString("basket_json", null))
        // Worked case: 冰糖 already has id 7, so it keeps that id and its source 红烧肉 and its amount
        // becomes "30g / 适量"; 绿豆 is new and takes 9 + 1 = 10.
        assertEquals(listOf("7 冰糖 30g / 适量 红烧肉", "10 绿豆 150g 绿豆汤"), (0 until saved.length()).map { i ->
            saved.getJSONObject(i).let { "${it.getInt("Id")} ${it.getString("Name")} ${it.getString("Amount")} ${it.getString("FromRecipeTitle")}" }
        })
        assertEquals(10, Screens.prefs().getInt("basket_seq", 0))
    }
}
