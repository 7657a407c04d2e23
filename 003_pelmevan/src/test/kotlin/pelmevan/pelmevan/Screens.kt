package pelmevan.pelmevan

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.RecipeServer
import stubs.StandIn

/**
 * Test helper: starts the app as Android does against the stand-in recipe server, reads what its
 * windows show (Compose texts, text fields as [..], plain views, a web page as [网页 url]), taps
 * by label, types, and runs the main looper.
 */
object Screens {
    /** Enough of the looper's clock for a few frames: what an action changes is then drawn. */
    private const val FRAMES = 100L
    /** Every Compose root the app makes; Robolectric draws nothing, so the helper lays them out. */
    private val composeRoots = java.util.Collections.newSetFromMap(java.util.WeakHashMap<ViewRootForTest, Boolean>())
    private var server: RecipeServer? = null
    private var port = 0

    /** The stand-in recipe server on 127.0.0.1; ApiClient is pointed at it. */
    fun server(): RecipeServer = server ?: RecipeServer.start(port).also {
        server = it
        port = it.port()
        System.setProperty("pelmevan.api.base", it.base())
    }

    fun serverDown() {
        server?.stop()
        server = null
    }

    /** A first start: stand-ins as they come, ad SDKs not started yet, the server up with version 1.0.0. */
    fun fresh() {
        ViewRootForTest.onViewCreatedCallback = { composeRoots += it }
        rearmComposeDispatcher()
        StandIn.reset()
        for ((type, names) in listOf(
            PangleApplication::class.java to listOf("sdkReady", "initStarted", "listeners"),
            BaiduAdManager::class.java to listOf("sdkReady", "initStarted", "listeners"),
            GdtAdManager::class.java to listOf("sdkReadyState", "initStarted", "listeners"),
        )) for (name in names) {
            val field = type.getDeclaredField(name).apply { isAccessible = true }
            when (val value = field.get(null)) {
                is MutableList<*> -> value.clear()
                is androidx.compose.runtime.MutableState<*> -> @Suppress("UNCHECKED_CAST") (value as androidx.compose.runtime.MutableState<Boolean>).value = false
                else -> field.setBoolean(null, false)
            }
        }
        server().setUpdate("1.0.0", false)
    }

    /**
     * Robolectric empties the main looper between tests, while Compose's UI dispatcher (one per
     * thread, kept across tests) may still count on a frame or message it had queued there: queue
     * them again, or nothing is ever recomposed.
     */
    private fun rearmComposeDispatcher() {
        val dispatcher = AndroidUiDispatcher.CurrentThread[ContinuationInterceptor] as AndroidUiDispatcher
        fun <T> field(name: String): T = AndroidUiDispatcher::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.get(dispatcher).let { @Suppress("UNCHECKED_CAST") (it as T) }
        val callback = field<Any>("dispatchCallback")
        if (field<Boolean>("scheduledFrameDispatch")) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        if (field<Boolean>("scheduledTrampolineDispatch")) field<android.os.Handler>("handler").post(callback as Runnable)
    }

    /**
     * MainActivity as the launcher starts it. Frames run only as the looper's clock advances, so
     * that an endless animation (a progress indicator) lets the looper go idle.
     */
    fun launch(): ActivityController<MainActivity> {
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Launches and agrees to the privacy dialog if it shows; returns once home shows 推荐菜谱. */
    fun home(): ActivityController<MainActivity> = launch().also { c ->
        if ("同意并继续" in watch(c.get()) { "同意并继续" in it || "推荐菜谱" in it }.last()) tap(c.get(), "同意并继续")
        watch(c.get()) { "推荐菜谱" in it && "红烧肉" in it }
    }

    /** The app's saved state (favourites, follows, basket, today's plan, consent). */
    fun prefs(): SharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("recipe_prefs", Context.MODE_PRIVATE)

    /** The system back gesture. */
    fun back(activity: ComponentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(FRAMES)
    }

    fun texts(activity: Activity): List<String> = mutableListOf<String>().also { out -> windows(activity).forEach { collect(it, out) } }

    fun show(activity: Activity): String = texts(activity).joinToString(" | ")

    private fun windows(activity: Activity): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        when (view) {
            is ViewRootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
            is WebView -> out += "[网页 ${shadowOf(view).lastLoadedUrl}]"
            is TextView -> view.text.toString().trim().takeIf { it.isNotEmpty() }?.let { out += it }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[${it.text}]" }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "[图 $it]" }
        if (node.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null) out += "[加载中]"
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out += it.text.trim() }
        node.children.forEach { collect(it, out) }
    }

    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup && view.isShown -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun nodes(activity: Activity): List<SemanticsNode> =
        windows(activity).reversed().flatMap { w -> roots(w).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) } }

    private fun findView(view: View, label: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString().trim() == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), label) }
        else -> null
    }

    private fun clickable(node: SemanticsNode): SemanticsNode? =
        if (node.config.getOrNull(SemanticsActions.OnClick) != null) node else node.parent?.let { clickable(it) }

    /**
     * Taps the topmost shown item labelled exactly [label] that can be tapped, scrolling the
     * page's lists down (up to 10 times) while there is none, and lets a few frames run.
     */
    fun tap(activity: Activity, label: String) {
        fun find() = nodes(activity).firstNotNullOfOrNull { n ->
            n.takeIf { n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.trim() == label } == true }?.let { clickable(it) }
        }
        var node = find()
        for (i in 0 until 10) {
            if (node != null || windows(activity).reversed().any { findView(it, label) != null }) break
            nodes(activity).forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 400f) }
            repeat(10) { idle(FRAMES) } // the scroll is animated, frame by frame
            node = find()
        }
        if (node != null) {
            node.config[SemanticsActions.OnClick].action!!.invoke()
        } else {
            windows(activity).reversed().firstNotNullOfOrNull { findView(it, label) }?.performClick()
                ?: throw AssertionError("no \"$label\" on screen: ${show(activity)}")
        }
        idle(FRAMES)
    }

    /** Types [text] into the text field ([field] counts from the top), then presses the keyboard's action key if [submit]. */
    fun type(activity: Activity, text: String, submit: Boolean = false, field: Int = 0) {
        val input = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[field]
        input.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(FRAMES)
        if (submit) input.config[SemanticsActions.OnImeAction].action!!.invoke()
        idle(FRAMES)
    }

    /** Advances the main looper's clock by [millis], running every task that falls due, and lays out what changed (as a draw would). */
    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(millis))
        do {
            looper.idle()
            composeRoots.filter { (it as View).isAttachedToWindow && it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
        } while (!looper.isIdle)
    }

    /**
     * Runs the main looper in steps of 50 ms, pausing a little each step for the server's answers,
     * until [until] holds for what the screen shows (at most [seconds] of the looper's clock).
     * Prints each new screen and returns the screens seen.
     */
    fun watch(activity: Activity, seconds: Long = 20, until: (String) -> Boolean): List<String> {
        val seen = mutableListOf<String>()
        for (step in 0..seconds * 20) {
            idle()
            val now = show(activity)
            if (seen.lastOrNull() != now) seen += now.also { if (it.isNotEmpty()) println("[screen] $it") }
            if (until(now)) return seen
            Thread.sleep(5)
            idle(50)
        }
        throw AssertionError("not reached in $seconds s: ${seen.last()}")
    }
}
