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
        Screens.watch(activity) { "✅ 已提交：感谢你的反馈，我们会尽快处理" in it }
        assertEquals("希望多些早餐菜谱 | qq 12345", Screens.server().feedback().last())
        Screens.serverDown()
        Screens.type(activity, "再来一条")
        Screens.tap(activity, "提交")
        Screens.watch(activity) { "⚠️ Failed to connect" in it && "✅" !in it && "[再来一条]" in it }
    }
}
