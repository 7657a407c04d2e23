/*
 * Loads and plays one reward video per show() call, then reports through onResult whether a reward
 * was earned. show() answers false when the SDK is not ready or there is no activity, and drops
 * the call while an earlier request is still running. Otherwise it builds the ad, loads it, and
 * plays it when the load or cache callback arrives. A per-request token lets only the latest
 * request's load, close and error callbacks act, and the local finish() gives at most one result.
 * busy and lastError are Compose state for the UI.
 */
package pelmevan.pelmevan

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import java.util.concurrent.atomic.AtomicBoolean

class GdtRewardVideoController {
    /**
     * Set before loadAD and cleared on close, error or request failure; the load and cache
     * callbacks play through it, so when it is null playback is skipped.
     */
    private var ad: RewardVideoAD? = null
    var busy: Boolean by mutableStateOf(false)
        private set
    var lastError: String? by mutableStateOf(null)
        private set

    /**
     * Cleared only by finish() or destroy(). A request that never closes or errors keeps rejecting
     * later show() calls until destroy().
     */
    private val inFlight = AtomicBoolean(false)
    // Bumped by every show() and by destroy(); callbacks of an older request are ignored.
    private var loadToken = 0

    /**
     * onResult is always posted to the main looper, except for a call rejected while another is in
     * flight, or a request dropped by destroy(), which never gets a result.
     */
    fun show(activity: Activity?, context: Context, codeId: String, onResult: (Boolean) -> Unit) {
        if (!GdtAdManager.sdkReady) {
            // A null initError leaves the message without a reason suffix.
            val reason = GdtAdManager.initError?.let { "：$it" } ?: ""
            val message = "SDK 未就绪$reason"
            lastError = message
            Log.e("GdtAd", "激励视频：SDK 未就绪，忽略本次请求")
            Handler(Looper.getMainLooper()).post { onResult(false) }
            return
        }
        if (activity == null) {
            lastError = "取不到 Activity"
            Log.e("GdtAd", "激励视频：取不到 Activity，无法播放")
            Handler(Looper.getMainLooper()).post { onResult(false) }
            return
        }
        // A rejected duplicate gets no callback and leaves lastError untouched, so the caller
        // still receives only the first request's result.
        if (!inFlight.compareAndSet(false, true)) {
            Log.i("GdtAd", "激励视频：上一次尚未结束，忽略重复点击")
            return
        }
        busy = true
        val token = ++loadToken
        // These locals are captured by this call's listener and helpers alone, so each request
        // starts with fresh flags that older requests cannot change.
        var rewarded = false
        var done = false
        var presented = false

        // Delivers the result once per request and frees the controller for the next one.
        fun finish(ok: Boolean) {
            if (done) return
            done = true
            inFlight.set(false)
            busy = false
            Handler(Looper.getMainLooper()).post { onResult(ok) }
        }

        // Both onADLoad and onVideoCached may trigger this; only the first one shows the ad.
        fun present(v: RewardVideoAD) {
            if (presented) return
            presented = true
            Log.i("GdtAd", "优量汇激励视频开始播放")
            // The ad is played from the activity, while it was built with the application context.
            runCatching { v.showAD(activity) }
                .onFailure {
                    lastError = "展示异常：${it.message}"
                    Log.e("GdtAd", "展示激励视频异常：${it.message}")
                    finish(false)
                }
        }

        lastError = null
        Log.i("GdtAd", "优量汇激励视频加载中：adUnitId=$codeId")
        val v = RewardVideoAD(
            context.applicationContext,
            codeId,
            object : RewardVideoADListener {
                override fun onADLoad() {
                    if (token != loadToken) return
                    Log.i("GdtAd", "优量汇激励视频物料就绪")
                    ad?.let { present(it) }
                }

                override fun onVideoCached() {
                    if (token != loadToken) return
                    Log.i("GdtAd", "优量汇激励视频缓存完成")
                    ad?.let { present(it) }
                }

                override fun onADShow() {
                    Log.i("GdtAd", "优量汇激励视频开始播放（回调）")
                }

                override fun onADExpose() {
                    Log.i("GdtAd", "优量汇激励视频曝光")
                }

                // This callback and onVideoComplete both count as a reward without a token check;
                // the flag they set belongs to this request only.
                override fun onReward(reward: Map<String, Any>) {
                    Log.i("GdtAd", "优量汇激励视频奖励到账：$reward")
                    rewarded = true
                }

                override fun onADClick() {
                    Log.i("GdtAd", "优量汇激励视频被点击")
                }

                override fun onVideoComplete() {
                    Log.i("GdtAd", "优量汇激励视频播放完成")
                    rewarded = true
                }

                override fun onADClose() {
                    if (token != loadToken) return
                    Log.i("GdtAd", "优量汇激励视频已关闭，奖励达成=$rewarded")
                    // A rewarded close clears any earlier message; an unrewarded close keeps
                    // lastError as it was and reports false.
                    if (rewarded) lastError = null
                    ad = null
                    finish(rewarded)
                }

                override fun onError(error: AdError) {
                    if (token != loadToken) return
                    lastError = "加载失败（code=${error.errorCode} ${error.errorMsg}）"
                    Log.e("GdtAd", "优量汇激励视频失败：code=${error.errorCode} msg=${error.errorMsg}")
                    ad = null
                    finish(false)
                }
            },
        )
        ad = v
        // A synchronous failure of loadAD ends the request at once through finish(false).
        runCatching { v.loadAD() }
            .onFailure {
                lastError = "请求异常：${it.message}"
                Log.e("GdtAd", "加载激励视频异常：${it.message}")
                ad = null
                finish(false)
            }
    }

    /**
     * Drops the ad reference and frees the in-flight guard, so the next show() is accepted; the
     * dropped request's callbacks are ignored.
     */
    fun destroy() {
        // After this bump the dropped request's load, close and error callbacks return early, so
        // its finish() never runs.
        loadToken++
        ad = null
        inFlight.set(false)
        busy = false
    }
}
