/*
 * Loads one Baidu express banner into Compose state and swaps in a new one on request. load()
 * stores the context and ad place ID once and starts doLoad, which asks for a screen-wide banner
 * 50 dp tall. reload() repeats the request only when the SDK is ready and no request is in flight.
 * Each request takes a new loadToken, and any callback whose token no longer matches, or that
 * arrives after destroy(), destroys its ad instead of showing it. A successful render sets view on
 * the main thread and frees the response it replaces.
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
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.RequestParameters

/**
 * 百青藤横幅广告状态。
 *
 * 调用 [load] 启动首次加载，调用 [reload] 重新拉一条新广告替换旧的展示。
 * 对外只暴露"是否隐藏"和"当前 view"两个 state。
 */
class BaiduBannerAdState {
    var destroyed: Boolean = false
    var loading: Boolean = false
    private var started: Boolean = false
    private var loadedContext: Context? = null
    private var loadedCodeId: String? = null

    /**
     * Both doLoad and destroy() raise this counter. Each callback compares the value it captured
     * against the current one to tell whether it is stale.
     */
    private var loadToken: Int = 0
    /**
     * This is the response whose view is shown. It is destroyed when a newer render replaces it or
     * when destroy() runs.
     */
    private var currentResponse: ExpressResponse? = null

    var view: View? by mutableStateOf(null)
        private set

    /**
     * Nothing in this class reads or writes hidden; the caller controls it.
     */
    var hidden: Boolean by mutableStateOf(false)

    /** 业务层调用一次启动首次加载，后续靠 [reload] 刷新 */
    internal fun load(context: Context, codeId: String) {
        // destroy() clears started but leaves destroyed set, so a destroyed instance never loads
        // again.
        if (started || destroyed) return
        started = true
        loadedContext = context
        loadedCodeId = codeId
        doLoad(context, codeId)
    }

    fun reload() {
        if (destroyed) return
        // reload works only after load(), which supplies the context and codeId.
        val context = loadedContext ?: return
        val codeId = loadedCodeId ?: return
        if (!BaiduAdManager.sdkReady) {
            Log.i("BaiduAd", "百青藤 Banner 重载被跳过：SDK 未就绪")
            return
        }
        // loading is set in doLoad and cleared by the load, no-ad, fail or render callbacks. Until
        // one of them runs, overlapping reloads are skipped.
        if (loading) {
            Log.i("BaiduAd", "百青藤 Banner 重载被跳过：上一次请求仍在进行")
            return
        }
        Log.i("BaiduAd", "百青藤 Banner 重新请求：apid=$codeId")
        doLoad(context, codeId)
    }

    private fun doLoad(context: Context, codeId: String) {
        Log.i("BaiduAd", "百青藤 Banner 加载中：apid=$codeId")
        loading = true
        val token = ++loadToken

        val density = context.resources.displayMetrics.density
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Density 3.0 gives 150 px. The width is the full screen width in pixels.
        val bannerHeightPx = (50f * density).toInt()

        val requestParameters = RequestParameters.Builder()
            .setAdPlaceId(codeId)
            .setWidth(screenWidth)
            .setHeight(bannerHeightPx)
            .build()

        val nativeManager = BaiduNativeManager(context.applicationContext, codeId)
        nativeManager.loadExpressAd(requestParameters, object : BaiduNativeManager.ExpressAdListener {
            override fun onNativeLoad(list: MutableList<ExpressResponse>) {
                // 已销毁或已有更新的请求：丢弃本次返回的广告
                if (destroyed || token != loadToken) {
                    // runCatching lets the loop go on to the remaining ads if one destroy throws.
                    list.forEach { runCatching { it.destroy() } }
                    return
                }
                // loading is cleared once ads arrive, before rendering finishes.
                loading = false
                if (list.isEmpty()) {
                    Log.e("BaiduAd", "百青藤 Banner 返回空列表：apid=$codeId")
                    return
                }
                // Only the first returned ad is bound and rendered.
                val response = list[0]
                bindBannerListeners(response, token)
                // The banner appears only through onAdRenderSuccess, which checks the token
                // captured for this request.
                response.render()
            }

            override fun onNoAd(code: Int, message: String?, response: ExpressResponse?) {
                // Stale results leave loading untouched, because a newer request owns that flag.
                if (destroyed || token != loadToken) return
                loading = false
                Log.e("BaiduAd", "百青藤 Banner 无广告：code=$code msg=$message")
            }

            override fun onLpClosed() {}
            override fun onVideoDownloadSuccess() {}
            override fun onVideoDownloadFailed() {}

            override fun onNativeFail(code: Int, message: String?, response: ExpressResponse?) {
                if (destroyed || token != loadToken) return
                loading = false
                Log.e("BaiduAd", "百青藤 Banner 加载失败：code=$code msg=$message")
            }
        })
    }

    private fun bindBannerListeners(response: ExpressResponse, token: Int) {
        response.setInteractionListener(object : ExpressResponse.ExpressInteractionListener {
            override fun onAdClick() {
                Log.i("BaiduAd", "百青藤 Banner 被点击")
            }

            override fun onAdExposed() {
                Log.i("BaiduAd", "百青藤 Banner 曝光")
            }

            override fun onAdUnionClick() {
                Log.i("BaiduAd", "百青藤 Banner 联盟点击")
            }

            override fun onAdRenderFail(renderView: View?, reason: String?, errorCode: Int) {
                loading = false
                // A response that failed to render is never shown, so it is released here.
                if (response !== currentResponse) runCatching { response.destroy() }
                Log.e("BaiduAd", "百青藤 Banner 渲染失败：reason=$reason code=$errorCode")
            }

            override fun onAdRenderSuccess(renderView: View?, width: Float, height: Float) {
                loading = false
                // The same check runs again inside the posted block, since destroy() or a new
                // request can happen before it executes.
                if (destroyed || token != loadToken) {
                    runCatching { response.destroy() }
                    return
                }
                Log.i("BaiduAd", "百青藤 Banner 渲染成功：${width}x$height")
                // Without a render view nothing is swapped, and the current banner stays on
                // screen.
                if (renderView == null) return
                Handler(Looper.getMainLooper()).post {
                    if (destroyed || token != loadToken) {
                        runCatching { response.destroy() }
                        return@post
                    }
                    // The new response and its view are installed before the old response is
                    // destroyed. This way view never holds a destroyed ad's view.
                    val oldResponse = currentResponse
                    currentResponse = response
                    view = renderView
                    // The identity check keeps the response just installed from being destroyed.
                    if (oldResponse != null && oldResponse !== response) {
                        runCatching { oldResponse.destroy() }
                    }
                }
            }
        })

        response.setAdPrivacyListener(object : ExpressResponse.ExpressAdDownloadWindowListener {
            override fun adDownloadWindowShow() {}
            override fun adDownloadWindowClose() {}
            override fun onADPermissionShow() {}
            override fun onADPermissionClose() {}
            override fun onADPrivacyClick() {}
            override fun onADFunctionClick() {}
        })
    }

    fun destroy() {
        destroyed = true
        // Raising the token makes every pending load or render callback treat itself as stale and
        // destroy its ad.
        loadToken++
        val response = currentResponse
        currentResponse = null
        view = null
        started = false
        loading = false
        runCatching { response?.destroy() }
    }
}
