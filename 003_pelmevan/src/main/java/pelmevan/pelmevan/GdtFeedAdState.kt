/*
 * Keeps one feed ad for a Compose screen. load() starts the first request once, reload() repeats
 * it, and destroy() ends the object for good. Each request takes a new token, and SDK callbacks
 * compare it so that only the newest request can change state. A delivered view is published
 * through Compose state at once and rendered when it is attached to a window or after a delay; the
 * view it replaces is handed to retireWhenDetached. The UI reads view, rendered and lastError.
 */
package pelmevan.pelmevan

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import java.util.concurrent.atomic.AtomicBoolean

class GdtFeedAdState {
    private var expressAd: NativeExpressAD? = null
    private var adView: NativeExpressADView? = null
    /**
     * Holds the delivered view until render() is called or the request reports no ad; destroy()
     * frees it separately when it is not also adView.
     */
    private var pendingView: NativeExpressADView? = null
    /**
     * Incremented by request() and destroy(); after requests 1 and 2 it is 2, so callbacks that
     * captured token 1 fail the check.
     */
    private var loadToken = 0
    private var destroyed = false
    private var loading = false
    /**
     * Makes repeat load() calls no-ops. Only destroy() resets it, and destroy() also sets
     * destroyed, so load() stays a no-op afterwards.
     */
    private var started = false
    /**
     * Remembered so reload() can repeat the request without arguments; reload() returns silently
     * while these are still null, that is before load().
     */
    private var loadedActivity: Activity? = null
    private var loadedCodeId: String? = null

    var view: View? by mutableStateOf(null)
        private set
    var rendered: Boolean by mutableStateOf(false)
        private set
    /**
     * The only state the caller can set; nothing in this class reads it.
     */
    var hidden: Boolean by mutableStateOf(false)
    var lastError: String? by mutableStateOf(null)
        private set

    /**
     * Reset for each request; its compareAndSet lets only the first of the attach post and the 600
     * ms fallback call render().
     */
    private val renderCalled = AtomicBoolean(false)

    internal fun load(activity: Activity, codeId: String) {
        if (started || destroyed) return
        started = true
        loadedActivity = activity
        loadedCodeId = codeId
        request(activity, codeId)
    }

    fun reload() {
        if (destroyed) return
        val activity = loadedActivity ?: return
        val codeId = loadedCodeId ?: return
        // Unlike load(), reload() checks SDK readiness and whether a request is in flight before
        // issuing a new request.
        if (!GdtAdManager.sdkReady) {
            Log.i("GdtAd", "优量汇信息流重载被跳过：SDK 未就绪")
            return
        }
        if (loading) {
            Log.i("GdtAd", "优量汇信息流重载被跳过：上一次请求仍在进行")
            return
        }
        Log.i("GdtAd", "优量汇信息流重新请求：adUnitId=$codeId")
        request(activity, codeId)
    }

    private fun request(activity: Activity, codeId: String) {
        loading = true
        // rendered turns false at once while view still holds the previous ad, until onADLoaded
        // replaces it.
        rendered = false
        renderCalled.set(false)
        // Callbacks carrying an outdated token belong to a superseded request and are ignored.
        val token = ++loadToken
        Log.i("GdtAd", "优量汇信息流加载中：adUnitId=$codeId（宽度由 FULL_WIDTH 自适应）")
        // Width follows the container and height follows the template; the same size is set again
        // on the delivered view.
        val ad = NativeExpressAD(
            activity,
            ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
            codeId,
            object : NativeExpressAD.NativeExpressADListener {
                override fun onNoAD(error: AdError) {
                    if (destroyed || token != loadToken) return
                    loading = false
                    pendingView = null
                    lastError = "无广告（code=${error.errorCode} ${error.errorMsg}）"
                    Log.e("GdtAd", "优量汇信息流无广告：code=${error.errorCode} msg=${error.errorMsg}")
                }

                override fun onADLoaded(ads: MutableList<NativeExpressADView>) {
                    if (destroyed || token != loadToken) {
                        // Stale result: release the delivered views right away.
                        ads.forEach { runCatching { it.destroy() } }
                        return
                    }
                    loading = false
                    // Only one ad is requested through loadAD(1), so only the first element is
                    // used. An empty list leaves the previous view in place with loading cleared.
                    val v = ads.firstOrNull()
                    if (v == null) {
                        lastError = "加载成功但列表为空"
                        Log.e("GdtAd", "优量汇信息流加载成功但列表为空：adUnitId=$codeId")
                        return
                    }
                    Log.i("GdtAd", "优量汇信息流物料就绪")
                    pendingView = v
                    runCatching { v.setAdSize(ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)) }
                        .onFailure { Log.e("GdtAd", "设置信息流尺寸异常：${it.message}") }
                    // The new view is published before the old one is handed to retireWhenDetached
                    // with its destroy call; this is skipped when both are the same object.
                    val old = adView
                    adView = v
                    view = v
                    renderWhenAttached(v, token)
                    if (old != null && old !== v) retireWhenDetached(old) { old.destroy() }
                }

                override fun onRenderFail(v: NativeExpressADView) {
                    if (destroyed || token != loadToken) return
                    lastError = "模板渲染失败"
                    Log.e("GdtAd", "优量汇信息流渲染失败")
                }

                override fun onRenderSuccess(v: NativeExpressADView) {
                    if (destroyed || token != loadToken) return
                    rendered = true
                    lastError = null
                    Log.i("GdtAd", "优量汇信息流渲染成功：${v.measuredWidth}x${v.measuredHeight}")
                }

                override fun onADExposure(v: NativeExpressADView) {
                    Log.i("GdtAd", "优量汇信息流曝光")
                }

                override fun onADClicked(v: NativeExpressADView) {
                    Log.i("GdtAd", "优量汇信息流被点击")
                }

                override fun onADClosed(v: NativeExpressADView) {
                    Log.i("GdtAd", "优量汇信息流关闭")
                }

                override fun onADLeftApplication(v: NativeExpressADView) {
                    Log.i("GdtAd", "优量汇信息流跳转外部应用")
                }
            },
        )
        expressAd = ad
        // A synchronous exception clears loading here; otherwise later reload() calls would keep
        // being skipped.
        runCatching { ad.loadAD(1) }
            .onFailure {
                loading = false
                lastError = "请求异常：${it.message}"
                Log.e("GdtAd", "优量汇信息流发起请求异常：${it.message}")
            }
    }

    /**
     * Defers render() until the view is attached, because a freshly delivered view may not be in a
     * window yet.
     */
    private fun renderWhenAttached(v: NativeExpressADView, token: Int) {
        val doRender = Runnable {
            if (destroyed || token != loadToken) return@Runnable
            if (renderCalled.compareAndSet(false, true)) {
                pendingView = null
                runCatching { v.render() }
                    .onSuccess { Log.i("GdtAd", "优量汇信息流已调用 render()，等待 onRenderSuccess") }
                    .onFailure {
                        lastError = "渲染异常：${it.message}"
                        Log.e("GdtAd", "优量汇信息流渲染异常：${it.message}")
                    }
            }
        }
        if (v.isAttachedToWindow) {
            v.post(doRender)
        } else {
            val listener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p: View) {
                    // The listener removes itself so that a later reattach posts nothing more;
                    // renderCalled would also block a second render().
                    v.removeOnAttachStateChangeListener(this)
                    v.post(doRender)
                }

                override fun onViewDetachedFromWindow(p: View) = Unit
            }
            v.addOnAttachStateChangeListener(listener)
            // Fallback in case the view is never attached; renderCalled keeps render() to a single call.
            Handler(Looper.getMainLooper()).postDelayed(doRender, 600L)
        }
    }

    fun destroy() {
        // Setting destroyed and bumping the token first makes every pending callback and queued
        // doRender return early.
        destroyed = true
        loadToken++
        val old = adView
        val pending = pendingView
        adView = null
        pendingView = null
        expressAd = null
        view = null
        rendered = false
        started = false
        loading = false
        if (old != null) runCatching { old.destroy() }.onFailure {
            Log.e("GdtAd", "销毁信息流异常：${it.message}")
        }
        // pending is destroyed only when it is a different object from old, so a view held in both
        // fields is not destroyed twice.
        if (pending != null && pending !== old) runCatching { pending.destroy() }.onFailure {
            Log.e("GdtAd", "销毁信息流异常：${it.message}")
        }
    }
}
