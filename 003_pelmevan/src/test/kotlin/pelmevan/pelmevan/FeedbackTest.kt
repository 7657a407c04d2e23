/*
 * Submits feedback with a contact typed into the second text field, and checks that the server
 * kept them as "text | contact" and that the reply quotes the count of kept items. With the server
 * stopped, a second send shows the error and leaves the typed text in its field.
 */
package pelmevan.pelmevan

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun feedbackIsSentWithItsContactAndTheServersReplyOrTheFailureShows() {
        Screens.fresh()
        val activity = Screens.home().get()
        Screens.tap(activity, "我的")
        Screens.tap(activity, "💬 意见反馈")
        Screens.type(activity, "希望多些早餐菜谱")
        Screens.type(activity, "qq 12345", field = 1)
        Screens.tap(activity, "提交")
        val kept = Screens.server().feedback()
        Screens.watch(activity) { "✅ 已提交：反馈已收到，编号 ${kept.size}" in it && kept.isNotEmpty() }
        assertEquals("希望多些早餐菜谱 | qq 12345", kept.last())
        Screens.serverDown()
        Screens.type(activity, "再来一条")
        Screens.tap(activity, "提交")
        Screens.watch(activity) { "⚠️ Failed to connect" in it && "✅" !in it && "[再来一条]" in it }
    }
}
