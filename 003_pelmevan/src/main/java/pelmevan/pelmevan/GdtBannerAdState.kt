/*
 * Manages one banner slot for a Compose host. load records the activity and ad unit id and sends
 * the first request. reload repeats that request only while the SDK is ready and no request is in
 * flight, and destroy ends the slot for good. Each request builds a fresh UnifiedBannerView tagged
 * with a new loadToken, so callbacks for an older token, or arriving after destroy, are ignored.
 * When an ad arrives, the new view is published through the observable view on the main thread,
 * and the previous one is destroyed only after it is detached.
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
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

/**
 * 优量汇 Banner 拉取 + 重复广告防护。
 *
 * 防重复策略：
 * - [loading]：发起 loadAD 后置 true，收到 onADReceive / onNoAD 才置 false。
 * - [reload]：SDK 未就绪 / 仍在 loading 时直接跳过。
 *
 * 生命周期：
 * - [load] 只生效一次；[destroy] 之后不再加载。
 */
class GdtBannerAdState {

    /** 当前 Banner View（Compose 可观察），物料就绪后更新，销毁后为 null。 */
    var view: View? by mutableStateOf(null)
        internal set

    /** 是否隐藏 Banner，由宿主设置。 */
    var hidden: Boolean by mutableStateOf(false)

    /** 最近一次广告加载错误（成功 = null），仅供诊断显示。 */
    var lastError: String? by mutableStateOf(null)
        internal set

    /**
     * The view currently published in view; views created by requests are compared against it to
     * decide whether they may be destroyed.
     */
    private var bannerView: UnifiedBannerView? = null
    private var destroyed = false
    private var loading = false
    /**
     * Incremented by each request and by destroy; for example, a request takes token 3, destroy
     * moves it to 4, and the late callback for 3 returns early.
     */
    private var loadToken = 0

    // 首次 load 时记录，供 reload() 复用，不必再传参。
    private var loadedActivity: Activity? = null
    private var loadedCodeId: String? = null
    private var started = false

    /**
     * 首次加载入口（幂等：调用多次只生效一次）。
     * 后续刷新请改调 [reload]，无需再传 activity 和 codeId。
     */
    internal fun load(activity: Activity, codeId: String) {
        // destroy resets started but leaves destroyed true, so load can never restart a destroyed
        // state.
        if (started || destroyed) return
        started = true
        loadedActivity = activity
        loadedCodeId = codeId
        request(activity, codeId)
    }

    /**
     * 重新请求 Banner。首次进入请用 [load]。
     * 防重复：SDK 未就绪 / 上一次请求仍在进行中直接跳过。
     */
    fun reload() {
        if (destroyed) return
        val activity = loadedActivity ?: return
        val codeId = loadedCodeId ?: return
        if (!GdtAdManager.sdkReady) {
            Log.i("GdtAd", "优量汇 Banner 重载被跳过：SDK 未就绪")
            return
        }
        if (loading) {
            Log.i("GdtAd", "优量汇 Banner 重载被跳过：上一次请求仍在进行")
            return
        }
        Log.i("GdtAd", "优量汇 Banner 重新请求：adUnitId=$codeId")
        request(activity, codeId)
    }

    private fun request(activity: Activity, codeId: String) {
        loading = true
        val token = ++loadToken
        Log.i("GdtAd", "优量汇 Banner 加载中：adUnitId=$codeId")
        // The listener is created before the constructor returns, so this one-slot array lets it
        // reach the view stored just after construction; any callback before that assignment sees
        // null.
        val banner = arrayOfNulls<UnifiedBannerView>(1)
        val bv = UnifiedBannerView(
            activity, codeId,
            object : UnifiedBannerADListener {
                override fun onNoAD(error: AdError) {
                    // This request's view got no ad and is never shown, so it is released here.
                    banner[0]?.let { if (it !== bannerView) runCatching { it.destroy() } }
                    if (destroyed || token != loadToken) return
                    loading = false
                    lastError = "无广告（code=${error.errorCode} ${error.errorMsg}）"
                    Log.e("GdtAd", "优量汇 Banner 无广告：code=${error.errorCode} msg=${error.errorMsg}")
                }

                override fun onADReceive() {
                    if (destroyed || token != loadToken) return
                    loading = false
                    lastError = null
                    // If the callback fired before the view was stored, loading is still cleared
                    // but nothing is shown.
                    val v = banner[0] ?: return
                    Log.i("GdtAd", "优量汇 Banner 物料就绪")
                    // The token is checked again inside the post because destroy or a newer
                    // request may run before it executes; in that case v is destroyed instead of
                    // shown.
                    Handler(Looper.getMainLooper()).post {
                        if (destroyed || token != loadToken) {
                            runCatching { v.destroy() }
                            return@post
                        }
                        val previous = bannerView
                        bannerView = v
                        view = v
                        // 旧 Banner 等其从窗口移除后再销毁
                        if (previous != null && previous !== v) {
                            retireWhenDetached(previous) { previous.destroy() }
                        }
                    }
                }

                override fun onADExposure() { Log.i("GdtAd", "优量汇 Banner 曝光") }
                override fun onADClosed() { Log.i("GdtAd", "优量汇 Banner 关闭") }
                override fun onADClicked() { Log.i("GdtAd", "优量汇 Banner 被点击") }
                override fun onADLeftApplication() { Log.i("GdtAd", "优量汇 Banner 跳转外部应用") }
            },
        )
        banner[0] = bv
        try {
            bv.loadAD()
        } catch (e: Throwable) {
            // Clearing loading lets a later reload try again; the token is left unchanged.
            loading = false
            runCatching { bv.destroy() }
            lastError = "请求异常：${e.message}"
            Log.e("GdtAd", "优量汇 Banner 发起请求异常：${e.message}")
        }
    }

    /** 销毁 Banner 并停止加载。 */
    fun destroy() {
        destroyed = true
        // Bumping the token invalidates in-flight callbacks and any swap already posted, so those
        // views are destroyed rather than shown.
        loadToken++
        val b = bannerView
        bannerView = null
        view = null
        started = false
        // Resetting loading does not reopen reload, since destroyed already blocks it.
        loading = false
        b?.let { runCatching { it.destroy() }.onFailure { e -> Log.e("GdtAd", "销毁 Banner 异常：${e.message}") } }
    }
}
