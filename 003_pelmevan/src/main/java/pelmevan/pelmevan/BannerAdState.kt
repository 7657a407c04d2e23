/*
 * Holds one Pangle banner express ad for Compose. load() starts the first request and remembers
 * the context and code ID. reload() sends a fresh request with them, and only once the SDK reports
 * ready. Each successful callback installs the new ad, publishes its view through Compose state
 * and destroys the ad it replaced. destroy() clears the ad and view, bumps loadToken so callbacks
 * still pending are discarded, and clears started so load() can run again.
 */
package pelmevan.pelmevan

import android.content.Context
import android.util.Log
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Banner 的加载/销毁状态，供 Compose 使用。
 *
 * `reload()` 不销毁旧 ad，而是直接重新发起一次 `loadBannerExpressAd()`，用全新的请求覆盖。
 * 旧 ad 的销毁仅在 destroy() 或被新 ad 替换时才执行。
 */
class BannerAdState {
    // 普通字段，不交给 Compose snapshot 管理。
    private var ad: TTNativeExpressAd? = null
    /**
     * Becomes non-null only when a loaded ad yields an express view, and becomes null again in
     * destroy(); composables reading it recompose on each change.
     */
    var view by mutableStateOf<View?>(null)
        private set

    var hidden by mutableStateOf(false)

    /**
     * Guards load() against repeat calls; only destroy() resets it.
     */
    private var started: Boolean = false

    // Bumped by destroy(), so a load still pending then drops the ad it gets.
    private var loadToken = 0

    /**
     * 可重复调用，已加载过则忽略。
     */
    internal fun load(context: Context, codeId: String) {
        // Duplicate calls are ignored until destroy() runs; use reload() to request again.
        if (started) return
        started = true
        loadedContext = context
        loadedCodeId = codeId
        doLoad(context, codeId)
    }

    // 持有加载用的 Context / 广告位 ID，供 reload 重新拉取。
    // reload 走「重新请求」而非复用旧 ad。
    private var loadedContext: Context? = null
    private var loadedCodeId: String? = null

    fun reload() {
        val ctx = loadedContext ?: return
        val codeId = loadedCodeId ?: return
        // When the SDK is not ready, the reload is dropped and not retried.
        if (!PangleApplication.sdkReady) return
        Log.i("PangleAd", "Banner 重新请求：codeId=$codeId")
        doLoad(ctx, codeId)
    }

    private fun doLoad(context: Context, codeId: String) {
        Log.i("PangleAd", "Banner 加载中：codeId=$codeId")
        // The token captured here is compared in the success callback, so a destroy() between
        // request and response makes the result stale.
        val token = loadToken

        val dm = context.resources.displayMetrics
        val density = dm.density
        // Rounds down: at density 2.75, 130 × 2.75 = 357.5 becomes 357 px.
        val pxHeight = (130f * density).toInt()

        // The image size is in pixels and the express size in dp: 1080 px wide at density 2.75
        // gives about 392.7 × 130 dp.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(dm.widthPixels, pxHeight)
            .setExpressViewAcceptedSize(dm.widthPixels / density, 130f)
            .setMediationAdSlot(extraMediationSlot())
            .build()

        TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, msg: String) {
                    Log.e("PangleAd", "Banner 加载失败：codeId=$codeId code=$code msg=$msg")
                    // Reads the manager of the ad already held from an earlier success, not of the
                    // failed request; any throw becomes null. Failure leaves the current ad and
                    // view untouched.
                    val manager = try {
                        ad?.mediationManager
                    } catch (t: Throwable) {
                        null
                    }
                    logAdLoadInfo("Banner", manager)
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // Ads from a request issued before the last destroy() are released, never
                    // shown.
                    if (token != loadToken) {
                        ads?.forEach { runCatching { it.destroy() } }
                        return
                    }
                    val first = ads?.firstOrNull()
                    if (first == null) {
                        Log.e("PangleAd", "Banner 加载成功但列表为空：codeId=$codeId")
                        return
                    }
                    // Kept so it can be destroyed after a swap or restored if the new ad has no
                    // view.
                    val previousAd = ad
                    ad = first
                    first.setExpressInteractionListener(object :
                        TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                            Log.i("PangleAd", "Banner 被点击")
                        }

                        override fun onAdShow(view: View?, type: Int) {
                            Log.i("PangleAd", "Banner 曝光")
                        }

                        override fun onRenderFail(view: View?, msg: String?, code: Int) {
                            Log.e("PangleAd", "Banner 渲染失败：code=$code msg=$msg")
                        }

                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            Log.i("PangleAd", "Banner onRenderSuccess（聚合场景忽略）")
                        }
                    })
                    val adView = first.expressAdView
                    // 仅用视图是否非空判断就绪
                    if (adView != null) {
                        // The replaced ad is destroyed, whether or not its view was on screen.
                        val oldAd = previousAd
                        view = adView
                        // The identity check avoids destroying the ad just installed.
                        if (oldAd != null && oldAd !== first) {
                            try {
                                oldAd.destroy()
                            } catch (t: Throwable) {
                                Log.e("PangleAd", "销毁旧 Banner 素材异常：${t.message}")
                            }
                        }
                        Log.i("PangleAd", "Banner 视图就绪")
                    } else {
                        // The ad on screen stays tracked; the one without a view is released.
                        ad = previousAd
                        if (first !== previousAd) runCatching { first.destroy() }
                        Log.e("PangleAd", "Banner 视图为空，请确认广告位类型为「Banner」")
                    }
                }
            },
        )
    }

    /** 释放穿山甲广告对象。 */
    fun destroy() {
        // Fields are cleared before the SDK destroy call, so an exception there still leaves this
        // state reset.
        val old = ad
        ad = null
        view = null
        loadToken++
        started = false
        try {
            old?.destroy()
        } catch (t: Throwable) {
            Log.e("PangleAd", "销毁 Banner 异常：${t.message}")
        }
    }
}
