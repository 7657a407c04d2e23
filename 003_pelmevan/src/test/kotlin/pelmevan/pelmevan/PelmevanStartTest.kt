package pelmevan.pelmevan

import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android does (PangleApplication from the manifest, then MainActivity) with the
 * stand-in ads and recipe server, and prints each screen: on a first start the privacy dialog,
 * after 同意并继续 the splash and home; on the next start straight to splash and home.
 * The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner::class)
class PelmevanStartTest {
    @Test
    fun firstStartAsksConsentThenSplashAndHomeAndTheNextStartGoesStraightOn() {
        Screens.fresh()
        val first = Screens.launch()
        val activity = first.get()
        assertTrue(Screens.watch(activity) { "同意并继续" in it }.last().contains("用户协议 & 隐私政策"))
        Screens.tap(activity, "同意并继续")
        val seen = Screens.watch(activity) { "推荐菜谱" in it && "红烧肉" in it }
        assertTrue(activity.getSharedPreferences("recipe_prefs", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false))
        assertTrue(seen.any { "开屏广告 · 穿山甲" in it })
        assertTrue(seen.last().endsWith("首页 | 🏠 | 分类 | 📖 | 食材 | 🧺 | 我的 | 👤"))
        first.pause().stop().destroy()

        println("[next start]")
        val next = Screens.watch(Screens.launch().get()) { "推荐菜谱" in it && "红烧肉" in it }
        assertFalse(next.any { "同意并继续" in it })
        assertTrue(next.any { "开屏广告 · 穿山甲" in it })
    }
}
