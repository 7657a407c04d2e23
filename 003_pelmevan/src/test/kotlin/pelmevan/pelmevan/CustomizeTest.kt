/*
 * Drives recipe customization from the 我的 tab with the 🌶️ 川菜 chip chosen. While the server is down
 * the request shows the connection error. Once the server is back, the plan lists lunch and dinner
 * but no breakfast, and it is saved as JSON in recipe_prefs under today_plan_json.
 */
package pelmevan.pelmevan

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomizeTest {
    @Test
    fun chosenChipsGiveTodaysPlanFromTheServerWhichIsSavedAndAFailureShowsItsMessage() {
        Screens.fresh()
        val activity = Screens.home().get()
        Screens.tap(activity, "我的")
        Screens.tap(activity, "🍱 菜谱定制")
        Screens.tap(activity, "🌶️ 川菜")
        Screens.serverDown()
        Screens.tap(activity, "开始定制")
        Screens.watch(activity) { "⚠️ Failed to connect" in it && "开始定制" in it }
        // server() starts again on the port it remembered, so the retry of 开始定制 reaches the same
        // base address.
        Screens.server()
        Screens.tap(activity, "开始定制")
        Screens.watch(activity) { "川菜 | 🌞 午餐 | 鱼香肉丝" in it && "🌙 晚餐" in it && "🌅 早餐" !in it }

        // getString gives null when no plan was saved, so the !! turns a missing plan into a test
        // failure.
        val saved = JSONObject(activity.getSharedPreferences("recipe_prefs", Context.MODE_PRIVATE).getString("today_plan_json", null)!!)
        assertEquals(111, saved.getInt("PianhaoId"))
        assertEquals(0, saved.getInt("ShiliaoId"))
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()), saved.getString("SavedDate"))
        assertEquals(listOf("鱼香肉丝", "宫保鸡丁", "麻婆豆腐"),
            saved.getJSONArray("Dt_Lunch").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("Title") } })
    }
}
