/*
 * Holds one template feed ad for a list card as Compose state. load or reload starts a request,
 * and the load callback keeps the first result as pendingAd. If that result is a template ad it is
 * rendered, and the render callback promotes it to ad and publishes view and viewHeightPx. Each
 * request takes a new loadToken, and every callback compares its captured token and the destroyed
 * flag, so results of superseded requests or of a destroyed state are dropped and any stale loaded
 * ad is destroyed. A replaced ad is destroyed only after its old view has left its parent, checked
 * every 300 ms on the main looper.
 */
package pelmevan.pelmevan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

/**
 * 单条信息流广告（穿山甲 FeedAd，仅模板/Express 广告）的本地状态，供列表/卡片内渲染。
 */
class FeedAdState {
    /** 渲染成功的广告视图（模板广告的 express view） */
    var view: View? by mutableStateOf(null)
        /**
         * Only this class sets view: it is replaced on a successful render and cleared by
         * destroy().
         */
        private set

    /** 渲染后按模板比例换算出的上屏高度（px），用于把卡片高度撑到模板刚好装下 */
    var viewHeightPx: Int by mutableStateOf(0)
        /**
         * Stays 0 until a render succeeds and again after destroy(); a successful render always
         * sets it to at least 1.
         */
        private set

    /** 是否隐藏该广告位 */
    var hidden by mutableStateOf(false)

    /**
     * Set only by destroy() and never reset, so it permanently blocks load, reload and any late
     * callbacks.
     */
    private var destroyed = false
    /**
     * The ad whose view is on screen; set only in onRenderSuccess and destroyed when replaced or
     * by destroy().
     */
    private var ad: TTFeedAd? = null
    /** 已 load、尚未决定命运的广告：onFeedAdLoad 拿到后暂存于此，等渲染/销毁回调来改写 */
    private var pendingAd: TTFeedAd? = null
    /** 已发出 load，防重复 */
    internal var started = false
        private set
    /** 单次 load 是否在途，防重入 */
    private var loading = false
    /** 已发出 render，防重复 */
    private var rendered = false

    /** 上一次 load 时记住的广告位 id（用于 reload），首次 load 才写 */
    private var loadedCodeId: String? = null
    /** 上一次 load 时记住的 context，reload 时复用 */
    private var loadedContext: Context? = null
    /** 标记最近一次 load 的代数，广告结果回调时校验，过期回调直接丢弃 */
    private var loadToken = 0

    /**
     * Used only by recycleWhenDetached to poll on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Recorded by each startLoad: requestWidthDp is what reload asks for again, and requestWidthPx
     * is the fallback width and height in onRenderSuccess.
     */
    private var requestWidthPx: Int = 0
    private var requestWidthDp: Float = 0f

    /**
     * 加载一条模板信息流广告。[widthDp] 为广告位宽度（dp）；
     * setExpressViewAcceptedSize(widthDp, 0) 高度传 0 由穿山甲按宽度自适应比例。
     * 只在首次调用时加载；之后仅 [reload] 才换。
     */
    internal fun load(context: Context, codeId: String, widthDp: Float) {
        // started is set before the request, so a second call is ignored even if the first request
        // fails; only reload can retry.
        if (started || destroyed) return
        started = true
        loadedContext = context
        loadedCodeId = codeId
        startLoad(context, codeId, widthDp)
    }

    /**
     * 用上次记住的广告位 id 与宽度重新请求一条。
     * 复用 [ad] 槽：reload 成功只换视图，整个 FeedAdState 对象身份不变。
     */
    fun reload() {
        if (destroyed) return
        // Returns silently when load was never called, since context and codeId are recorded only
        // there.
        val context = loadedContext ?: return
        val codeId = loadedCodeId ?: return
        if (!PangleApplication.sdkReady) {
            Log.i("PangleAd", "信息流重载被跳过：SDK 未就绪")
            return
        }
        // loading stays true until the load fails, comes back empty or non-template, or the render
        // callback finishes, so a reload during that time is skipped.
        if (loading) {
            Log.i("PangleAd", "信息流重载被跳过：上一次请求仍在进行")
            return
        }
        Log.i("PangleAd", "信息流重新请求：codeId=$codeId")
        startLoad(context, codeId, requestWidthDp)
    }

    /** 单次广告申请，结果回调中根据 [loadToken] 判断是否最新。 */
    private fun startLoad(context: Context, codeId: String, widthDp: Float) {
        loading = true
        rendered = false
        // Pre-increment gives this request a new token; any callback still holding a lower value
        // is treated as stale.
        val token = ++loadToken
        val metrics = context.resources.displayMetrics
        requestWidthDp = widthDp
        // Example: 360 dp at density 2.75 gives 990 px; coerceAtLeast keeps it at 1 or more even
        // for a zero width.
        requestWidthPx = (widthDp * metrics.density).toInt().coerceAtLeast(1)
        val slot = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(1)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(widthDp, 0f) // 高度 0 → 自适应比例
            .setMediationAdSlot(extraMediationSlot())
            .build()
        Log.i("PangleAd", "信息流加载中：codeId=$codeId 宽度=${widthDp}dp（高度由模板自适应）")
        TTAdSdk.getAdManager().createAdNative(context)
            .loadFeedAd(slot, object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, msg: String) {
                    // A stale error only returns and leaves loading alone, since loading now
                    // belongs to the newer request.
                    if (destroyed || token != loadToken) return
                    val failed = pendingAd
                    pendingAd = null
                    loading = false
                    Log.e("PangleAd", "信息流加载失败：codeId=$codeId code=$code msg=$msg")
                    // failed is whatever pendingAd holds at this moment and may be null, in which
                    // case null mediation info is logged.
                    logAdLoadInfo("信息流", failed?.let { runCatching { it.mediationManager }.getOrNull() })
                }

                override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                    if (destroyed || token != loadToken) {
                        // A result arriving after destroy() or after a newer request is destroyed
                        // at once; setAdCount(1) asks for a single ad, so only the first one is
                        // handled.
                        ads?.firstOrNull()?.let { runCatching { it.destroy() } }
                        return
                    }
                    val candidate = ads?.firstOrNull()
                    if (candidate == null) {
                        loading = false
                        pendingAd = null
                        Log.e("PangleAd", "信息流加载成功但列表为空：codeId=$codeId")
                        return
                    }
                    // 先暂存为 pendingAd，渲染完成前 destroy() 也能销毁它。
                    pendingAd = candidate
                    val manager = runCatching { candidate.mediationManager }.onFailure {
                        Log.e("PangleAd", "信息流取 mediationManager 异常：${it.message}")
                    }.getOrNull()
                    // Any failure reading the mediation manager or isExpress counts as
                    // non-template and leads into the rejection branch below.
                    val isExpress = runCatching { manager?.isExpress == true }.onFailure {
                        Log.e("PangleAd", "信息流 isExpress 读取异常：${it.message}")
                    }.getOrDefault(false)
                    Log.i("PangleAd", "信息流物料就绪：isExpress=$isExpress")
                    if (!isExpress) {
                        loading = false
                        pendingAd = null
                        runCatching { candidate.destroy() }
                        Log.e(
                            "PangleAd",
                            "信息流非模板广告，本实现仅接模板：codeId=$codeId " +
                                "width=${candidate.adViewWidth} height=${candidate.adViewHeight}",
                        )
                        return
                    }
                    renderExpress(candidate, token)
                }
            })
    }

    /**
     * 模板广告渲染到容器，渲染成功后把按比例换算的高度暴露给 [viewHeightPx]。
     * 等待 onRenderSuccess 时 pendingAd 维持现状；成功后 promote 成当前 [ad]，
     * 旧 ad 与新 ad 不同时延后 destroy。
     */
    private fun renderExpress(loaded: TTFeedAd, token: Int) {
        // rendered blocks a second render for the same request; startLoad clears it for the next
        // one.
        if (destroyed || token != loadToken || rendered) return
        rendered = true
        loaded.setExpressRenderListener(object : TTNativeAd.ExpressRenderListener {
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                if (destroyed || token != loadToken) {
                    // The render finished after destroy() or a newer request: this ad is destroyed
                    // and the current view stays.
                    runCatching { loaded.destroy() }
                    return
                }
                // Falls back to the ad's own adView when the callback passes no view.
                val adView = view ?: loaded.adView
                if (adView == null) {
                    loading = false
                    pendingAd = null
                    runCatching { loaded.destroy() }
                    Log.e("PangleAd", "信息流渲染成功但视图为空")
                    return
                }
                val renderedW = adView.measuredWidth.takeIf { it > 0 } ?: requestWidthPx
                val measuredH = adView.measuredHeight
                // Height prefers the measured height, else scales the callback's aspect ratio to
                // the rendered width, else uses requestWidthPx as a square. Example: an unmeasured
                // view 990 px wide with a 360x300 callback gives 990*300/360 = 825 px.
                val heightPx = when {
                    measuredH > 0 -> measuredH
                    height > 0f && renderedW > 0 -> (renderedW * height / width).toInt()
                    else -> requestWidthPx
                }.coerceAtLeast(1)

                // The old ad and view are captured before the swap so the replaced ad can be
                // destroyed once its view leaves the layout.
                val previous = ad
                val previousView = this@FeedAdState.view
                ad = loaded
                pendingAd = null
                loading = false
                this@FeedAdState.view = adView
                viewHeightPx = heightPx
                Log.i("PangleAd", "信息流渲染成功：回调比例=${width}x$height isExpress=$isExpress 视图测量=${renderedW}x${measuredH} → 上屏高度=${heightPx}px")

                // The identity check keeps the promoted ad from being recycled; on the first load
                // previous is null.
                if (previous != null && previous !== loaded) {
                    recycleWhenDetached(previous, previousView)
                }
            }
        })
        loaded.render()
        Log.i("PangleAd", "信息流已调用 render()，等待 onRenderSuccess")
    }

    /**
     * 销毁被替换的旧广告：轮询 [targetView] 的 parent，脱离父容器后再调 destroy()。
     * 直接拿闭包持有的 [target] / [targetView]，不通过 pendingAd 做身份判断。
     * destroyed 后不再等待，立即销毁。
     */
    private fun recycleWhenDetached(target: TTFeedAd, targetView: View?) {
        val recycle = object : Runnable {
            override fun run() {
                if (destroyed) {
                    runCatching { target.destroy() }
                    return
                }
                val v = targetView
                // A null targetView counts as detached, so the ad is destroyed on the first check.
                val attached = v != null && v.parent != null
                if (attached) {
                    // Re-posts itself every 300 ms while the view still has a parent, until it
                    // detaches or destroy() runs.
                    mainHandler.postDelayed(this, 300L)
                } else {
                    runCatching { target.destroy() }.onFailure {
                        Log.e("PangleAd", "销毁旧信息流异常：${it.message}")
                    }
                }
            }
        }
        // The first check runs 300 ms after the swap, not immediately.
        mainHandler.postDelayed(recycle, 300L)
    }

    fun destroy() {
        destroyed = true
        // Bumping loadToken makes every outstanding load and render callback stale, so they
        // destroy or drop their results.
        loadToken++
        val current = ad
        val pending = pendingAd
        ad = null
        pendingAd = null
        view = null
        viewHeightPx = 0
        // started and the other flags are cleared, but destroyed stays true, so this object cannot
        // load again.
        started = false
        rendered = false
        loading = false
        current?.let {
            runCatching { it.destroy() }.onFailure {
                Log.e("PangleAd", "销毁信息流异常：${it.message}")
            }
        }
        // pending 与 current 不是同一个时才单独销毁。
        if (pending !== current) {
            pending?.let { runCatching { it.destroy() }.onFailure {
                Log.e("PangleAd", "销毁信息流异常：${it.message}")
            } }
        }
    }
}
