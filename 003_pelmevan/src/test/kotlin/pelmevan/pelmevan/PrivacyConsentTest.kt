/*
 * Tests the privacy dialog shown on a first launch. The policy link replaces the dialog with a web
 * page loading the bundled privacy_policy.html asset, and ← 返回 brings the dialog back. 不同意 asks
 * for confirmation, 关闭 returns to the dialog, and 退出应用 finishes the activity without writing
 * privacy_agreed.
 */
package pelmevan.pelmevan

import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivacyConsentTest {
    @Before
    fun setUp() = Screens.fresh()

    @Test
    fun aPolicyDocumentOpensInTheWebViewAndBackReturnsToTheDialog() {
        // launch rather than home, because home would agree to the dialog itself.
        val activity = Screens.launch().get()
        Screens.watch(activity) { "同意并继续" in it }
        Screens.tap(activity, "《隐私政策》")
        val doc = Screens.show(activity)
        assertTrue(doc, doc.startsWith("← 返回 | 《隐私政策》") && "[网页 file:///android_asset/privacy_policy.html]" in doc && "同意并继续" !in doc)
        assertTrue(activity.assets.open("privacy_policy.html").reader().readText().contains("隐私政策"))
        Screens.tap(activity, "← 返回")
        assertTrue(Screens.show(activity).contains("同意并继续"))
    }

    @Test
    fun disagreeAsksFirstCloseReturnsAndExitFinishesWithoutConsent() {
        val activity = Screens.launch().get()
        Screens.watch(activity) { "同意并继续" in it }
        Screens.tap(activity, "不同意")
        assertTrue(Screens.show(activity).contains("退出应用？"))
        Screens.tap(activity, "关闭")
        val back = Screens.show(activity)
        // The assert message is the screen text, so a failure prints what was shown.
        assertTrue(back, "退出应用？" !in back && "同意并继续" in back && !activity.isFinishing)
        Screens.tap(activity, "不同意")
        Screens.tap(activity, "退出应用")
        assertTrue(activity.isFinishing)
        assertFalse(activity.getSharedPreferences("recipe_prefs", Context.MODE_PRIVATE).contains("privacy_agreed"))
    }
}
