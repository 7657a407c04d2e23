/*
 * Manages one Baidu PatchVideoNative patch ad inside a RelativeLayout that is built once and moved
 * between hosts, and exposes its progress as Compose state for the UI. attachHost puts the
 * container in a host, sets its visibility and mute, and starts a request. A request starts only
 * when the SDK is ready, nothing is loaded or loading, and the container is attached to a window.
 * onSdkReady, reload and the container's attach listener retry under the same conditions. Each
 * request bumps loadToken, and listener callbacks compare it so only the latest request updates
 * state. destroy sets a permanent flag and bumps the token, so no later callback or call changes
 * anything.
 */
package pelmevan.pelmevan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.baidu.mobads.sdk.api.PatchVideoNative
import com.baidu.mobads.sdk.api.RequestParameters

/**
 * 百青藤贴片广告的容器与请求状态管理。
 *
 *   - [attachHost] 把一直存活的 [RelativeLayout] 容器挂到宿主里，SDK 就绪且容器已上屏时发起请求；
 *   - SDK 稍后就绪时由宿主调用 [onSdkReady] 补请求；
 *   - 容器不可见时通过 [applyMute] 静音在播贴片；
 *   - [destroy] 释放容器，之后本实例不再请求。
 */
class BaiduPatchAdState(internal val codeId: String) {
    /**
     * True only after onAdLoad of the current request; a new request, a failure, a play error or
     * destroy clears it.
     */
    var ready by mutableStateOf(false)
        private set
    var showing by mutableStateOf(false)
        private set
    var materialType by mutableStateOf<String?>(null)
        private set
    var status by mutableStateOf("待请求")
        private set
    var hidden by mutableStateOf(false)

    // 每次请求自增，过期请求的回调据此忽略
    private var loadToken: Int = 0
    private var destroyed = false
    private var loading = false
    private var patch: PatchVideoNative? = null
    private var container: RelativeLayout? = null
    private var loadedContext: Context? = null
    /**
     * Records the last mute passed to applyMute, whether or not a patch exists, so requestAd can
     * give the same mute to a patch created later.
     */
    private var mutedForHidden = false
    private var host: ViewGroup? = null

    fun attachHost(host: ViewGroup, context: Context, contentVisible: Boolean) {
        if (destroyed) return
        loadedContext = context
        this.host = host
        val layout = ensureContainer(context)
        // If the container already sits in this host, no views are touched. Otherwise it is
        // removed from its old parent first, because a View with a parent cannot be added
        // elsewhere.
        if (layout.parent !== host) {
            (layout.parent as? ViewGroup)?.removeView(layout)
            host.removeAllViews()
            // -1 is MATCH_PARENT, so the container fills the host in both dimensions.
            host.addView(layout, ViewGroup.LayoutParams(-1, -1))
        }
        layout.visibility = if (contentVisible) View.VISIBLE else View.INVISIBLE
        applyMute(!contentVisible)
        // A null windowToken means the container is not on screen yet; the attach listener set up
        // in ensureContainer then issues the request instead.
        if (BaiduAdManager.sdkReady && !ready && !loading && layout.windowToken != null) {
            requestAd(context, layout)
        }
    }

    /**
     * The container stays cached after this, so the next attachHost reuses it and any ad already
     * loaded in it.
     */
    fun detachHost(host: ViewGroup) {
        if (this.host === host) {
            this.host = null
        }
        host.removeAllViews()
    }

    /**
     * Returns quietly if attachHost has never run, since there is then no context or container to
     * request with.
     */
    fun onSdkReady() {
        if (destroyed || ready || loading) return
        val context = loadedContext ?: return
        val layout = container ?: return
        if (!BaiduAdManager.sdkReady) return
        if (layout.windowToken == null) return
        requestAd(context, layout)
    }

    fun reload() {
        onSdkReady()
    }

    /**
     * The container is created lazily and only once per instance. Its attach listener keeps the
     * context from the first attachHost call.
     */
    private fun ensureContainer(context: Context): RelativeLayout {
        container?.let {
            return it
        }
        val layout = RelativeLayout(context)
        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (destroyed || ready || loading) return
                if (!BaiduAdManager.sdkReady) return
                requestAd(context, layout)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
        container = layout
        return layout
    }

    private fun requestAd(context: Context, parent: RelativeLayout) {
        if (destroyed) return
        // For example, if request 3 fails and reload starts request 4, any late callback from
        // request 3 sees token 3 ≠ 4 and is ignored.
        val token = ++loadToken
        loading = true
        ready = false
        showing = false
        materialType = null
        status = "请求中…"
        patch = null
        // View changes must happen on the main thread. Off that thread the clear is posted, so it
        // can run after the new patch has been set up.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            parent.removeAllViews()
        } else {
            Handler(Looper.getMainLooper()).post {
                parent.removeAllViews()
            }
        }
        val width = context.resources.displayMetrics.widthPixels
        // Height is width divided by 16/9. For example, 1080 px wide gives 1080 / 1.777… = 607.5,
        // which toInt truncates to 607.
        val height = (width / (16f / 9f)).toInt()
        Log.i("BaiduAd", "百青藤贴片请求中：apid=$codeId ${width}x$height")
        val params = RequestParameters.Builder()
            .setWidth(width)
            .setHeight(height)
            .build()
        val native = PatchVideoNative(
            context,
            codeId,
            parent,
            object : PatchVideoNative.IPatchVideoNativeListener {
                override fun onAdLoad(type: String?) {
                    if (destroyed || token != loadToken) return
                    loading = false
                    materialType = type
                    ready = true
                    status = "已返回物料：type=$type"
                    Log.i("BaiduAd", "百青藤贴片请求成功：type=$type")
                }

                override fun onAdFailed(code: Int, msg: String?) {
                    if (destroyed || token != loadToken) return
                    loading = false
                    ready = false
                    materialType = null
                    status = "无填充/请求失败：code=$code msg=${msg ?: "-"}"
                    Log.e("BaiduAd", "百青藤贴片请求失败：code=$code msg=$msg")
                }

                override fun onAdShow() {
                    if (destroyed || token != loadToken) return
                    showing = true
                    status = "已曝光"
                    // 视频贴片的 onAdShow = 首帧渲染，图片贴片 = 渲染成功
                    Log.i("BaiduAd", "百青藤贴片曝光（视频首帧 / 图片渲染成功）")
                }

                override fun onAdClick() {
                    if (destroyed || token != loadToken) return
                    Log.i("BaiduAd", "百青藤贴片被点击")
                }

                override fun playCompletion() {
                    if (destroyed || token != loadToken) return
                    status = "播放完成"
                    Log.i("BaiduAd", "百青藤贴片播放完成")
                }

                // Clearing ready while loading is already false lets onSdkReady or reload request
                // a fresh patch.
                override fun playError() {
                    if (destroyed || token != loadToken) return
                    ready = false
                    showing = false
                    status = "播放错误"
                    Log.e("BaiduAd", "百青藤贴片播放错误")
                }
            }
        )
        patch = native
        native.setAppSid("YOUR_BAIDU_APP_SID")
        // A new patch takes the mute already set for hidden content, which applyMute then skips.
        if (mutedForHidden) runCatching { native.setVideoMute(true) }
        native.requestAd(params)
    }

    /**
     * The early return skips SDK calls when attachHost repeats the same visibility. If
     * setVideoMute throws, the error is logged and the flag keeps the new value.
     */
    private fun applyMute(mute: Boolean) {
        if (mute == mutedForHidden) return
        mutedForHidden = mute
        try {
            patch?.setVideoMute(mute)
        } catch (t: Throwable) {
            Log.w("BaiduAd", "贴片静音设置失败：${t.message}")
        }
    }

    /**
     * After this, attachHost, onSdkReady, requestAd and every listener callback return early, so
     * the instance cannot be reused. The container's children are cleared on the main thread.
     */
    fun destroy() {
        destroyed = true
        loadToken += 1
        loading = false
        ready = false
        patch = null
        val layout = container
        container = null
        host = null
        if (layout != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                layout.removeAllViews()
            } else {
                Handler(Looper.getMainLooper()).post {
                    layout.removeAllViews()
                }
            }
        }
    }
}
