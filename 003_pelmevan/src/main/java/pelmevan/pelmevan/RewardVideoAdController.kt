/*
 * Loads one rewarded video through the Pangle SDK, shows it once it is cached, and reports through
 * one callback whether a reward was confirmed. Each call to show first checks that the SDK is
 * ready, that an Activity is present and that no request is already running. It then builds a
 * slot, loads the ad and presents it from a cache callback. The fields ad, inFlight and busy are
 * shared by show, its nested listeners and destroy. deliver is the single exit that clears the
 * flags and posts the result to the main thread.
 */
package pelmevan.pelmevan

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 「激励视频」控制器：加载并播放激励视频，结束时回调是否获得奖励。
 *
 * 播放完成并回调奖励（onRewardVerify / onRewardArrived 任一通过）即算发奖。
 * 结果回调都已切回主线程，UI 可直接写 Compose State。SDK 未就绪时调 show 会被拦截。
 */
class RewardVideoAdController {

    private var ad: TTRewardVideoAd? = null
    /**
     * Atomic so two quick calls to show cannot both pass the guard. Only deliver or destroy clears
     * it.
     */
    private val inFlight = AtomicBoolean(false)

    /**
     * Compose-observable copy of the in-flight state for the UI. Only this class can write it.
     */
    var busy by mutableStateOf(false)
        private set

    /**
     * 弹出激励视频播放。[onResult] 在终局回调：true=校验通过，false=未看完/异常。
     */
    fun show(
        activity: Activity?,
        codeId: String,
        context: Context,
        onResult: (Boolean) -> Unit,
    ) {
        // Early rejections still answer false. The answer is posted, so onResult arrives later on
        // the main thread, not inside this call.
        if (!PangleApplication.sdkReady) {
            Log.e("PangleAd", "激励视频：SDK 未就绪，忽略本次请求")
            Handler(Looper.getMainLooper()).post { onResult(false) }; return
        }
        val act = activity
        if (act == null) {
            Log.e("PangleAd", "激励视频：取不到 Activity，无法播放")
            Handler(Looper.getMainLooper()).post { onResult(false) }; return
        }
        // A repeated call while a request is running returns without ever calling its own
        // onResult.
        if (!inFlight.compareAndSet(false, true)) {
            Log.i("PangleAd", "激励视频：上一次尚未结束，忽略重复点击"); return
        }
        busy = true
        // Set by either reward callback and read when the ad closes.
        var rewarded = false
        // onRewardVideoCached 可能被平台重复回调，防止 ad 被装载/播放多次。
        var shown = false
        var delivered = false
        // The first call wins. A later error, close or show failure cannot produce a second
        // onResult for the same request.
        fun deliver(success: Boolean) {
            if (delivered) return
            delivered = true
            inFlight.set(false)
            busy = false
            Handler(Looper.getMainLooper()).post { onResult(success) }
        }
        // 装载交互监听并展示广告，只展示一次。
        fun present(current: TTRewardVideoAd) {
            if (shown) return
            shown = true
            current.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() { Log.i("PangleAd", "激励视频开始播放") }
                override fun onAdVideoBarClick() { Log.i("PangleAd", "激励视频被点击") }
                override fun onVideoComplete() { Log.i("PangleAd", "激励视频播放完成") }
                override fun onVideoError() { Log.e("PangleAd", "激励视频播放异常") }
                override fun onSkippedVideo() { Log.i("PangleAd", "激励视频被跳过（不发放奖励）") }
                override fun onRewardVerify(verify: Boolean, rewardCount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                    Log.i("PangleAd", "激励视频奖励校验：verify=$verify count=$rewardCount")
                    // A single true verification is enough. A later false never resets the flag.
                    if (verify) rewarded = true
                }
                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                    Log.i("PangleAd", "激励视频奖励到账：valid=$isRewardValid type=$rewardType")
                    if (isRewardValid) rewarded = true
                }
                override fun onAdClose() {
                    Log.i("PangleAd", "激励视频已关闭，奖励达成=$rewarded")
                    // The ad is released before the result is delivered, whether or not a reward
                    // was earned.
                    try { current.mediationManager?.destroy() } catch (e: Throwable) {
                        Log.e("PangleAd", "释放激励视频异常：${e.message}")
                    }
                    ad = null
                    deliver(rewarded)
                }
            })
            // If showing throws, failure is delivered here instead of waiting for onAdClose.
            try { current.showRewardVideoAd(act) } catch (e: Throwable) {
                Log.e("PangleAd", "展示激励视频异常：${e.message}")
                ad = null
                deliver(false)
            }
        }
        Log.i("PangleAd", "激励视频加载中：codeId=$codeId")
        val slot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setRewardName("免广告特权")
            .setRewardAmount(1)
            .setUserID("pelmevan_local_user")
            .setMediaExtra("highlight_adfree")
            .setOrientation(1)
            .setMediationAdSlot(extraMediationSlot())
            .build()
        TTAdSdk.getAdManager().createAdNative(context)
            .loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, msg: String) {
                    Log.e("PangleAd", "激励视频加载失败：codeId=$codeId code=$code msg=$msg")
                    logAdLoadInfo("激励视频", try { ad?.mediationManager } catch (_: Throwable) { null })
                    deliver(false)
                }
                override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd?) {
                    Log.i("PangleAd", "激励视频物料返回：${videoAd != null}")
                    ad = videoAd
                }
                // This overload relies on the ad stored in onRewardVideoAdLoad. If nothing was
                // stored, the request ends with false.
                override fun onRewardVideoCached() { ad?.let { present(it) } ?: deliver(false) }
                // Both cache overloads go through present. Its shown flag stops a repeated cache
                // callback from attaching listeners or showing the ad twice.
                override fun onRewardVideoCached(videoAd: TTRewardVideoAd?) { videoAd?.let { present(it) } ?: deliver(false) }
            })
    }

    /**
     * Releases any held ad and resets both guards. It does not call onResult for a request still
     * in progress.
     */
    fun destroy() {
        val toDestroy = ad
        ad = null
        inFlight.set(false)
        busy = false
        try { toDestroy?.mediationManager?.destroy() } catch (e: Throwable) {
            Log.e("PangleAd", "销毁激励视频异常：${e.message}")
        }
    }
}
