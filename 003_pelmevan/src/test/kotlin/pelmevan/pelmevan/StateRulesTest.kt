/*
 * Robolectric tests for saved state: FollowStore's list of followed authors and the home screen's
 * daily plan. The follow test calls FollowStore directly and compares each returned list with what
 * load reads back. The plan test writes a stored plan into Screens.prefs before the home activity
 * starts, then taps labels and waits for the screen text.
 */
package pelmevan.pelmevan

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StateRulesTest {
    @Test
    fun aFollowIsToggledByTheAuthorsIdSavedAndAnIdBelowOneIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        // Toggling an id that is not yet in the list appends it with the given name, and the
        // returned list is what the next call passes back in.
        var follows = FollowStore.toggle(context, emptyList(), 12, "川味老张")
        follows = FollowStore.toggle(context, follows, 13, "")
        assertEquals(listOf(SpaceFollow(12, "川味老张"), SpaceFollow(13, "")), FollowStore.load(context))
        // An empty name falls back to 作者 followed by the id.
        assertEquals("作者 13", follows[1].displayName)
        // An id below one gives back the very same list instance.
        assertSame(follows, FollowStore.toggle(context, follows, 0, "无名"))
        // Toggling an id that is already present removes it, whatever name is passed, and load
        // then reads back the shorter list.
        follows = FollowStore.toggle(context, follows, 12, "改过的名字")
        assertEquals(listOf(SpaceFollow(13, "")), follows)
        assertEquals(follows, FollowStore.load(context))
    }

    /** A saved plan shows the day it was made on; a new one is stamped with today. */
    @Test
    fun todaysPlanKeepsTheDateItWasSavedOn() {
        Screens.fresh()
        Screens.prefs().edit().putString("today_plan_json", """{"Dt_Breakfast":[],"Dt_Lunch":[{"RecipeId":2,"Title":"鱼香肉丝",""" +
            """"CoverPicture":"","SpaceName":"川味老张"}],"Dt_Dinner":[],"PianhaoId":111,"PianhaoName":"川菜","SavedDate":"2024-05-01"}""").commit()
        val activity = Screens.home().get()
        Screens.tap(activity, "我的")
        Screens.tap(activity, "🍱 菜谱定制")
        Screens.watch(activity) { "今日菜谱 | 2024-05-01 · 川菜 | 🌞 午餐 | 鱼香肉丝" in it }
        Screens.tap(activity, "重新定制")
        Screens.tap(activity, "开始定制")
        // Today's date is formatted in the same pattern as SavedDate, so a plan that is made again
        // shows today in place of the stored day.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        Screens.watch(activity) { "今日菜谱 | $today | 🌅 早餐" in it }
    }
}
