/*
 * Runs one Baidu rewarded-video flow at a time and reports, once, whether a reward was granted.
 * show fails early with a posted onResult(false) if the SDK is not ready or there is no Activity.
 * An overlapping call is rejected by an atomic flag and gets no callback at all. Otherwise show
 * creates and loads a RewardVideoAd, then after 3 s shows it if it is cached and fails if not. The
 * local deliver function releases the busy state and posts the single result to the main thread.
 * loadToken ties the delayed check and the listener callbacks to the show that started them.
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
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.RewardVideoRewardInfo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 百青藤激励视频（RewardVideoAd）封装。
 *
 * [show] 加载广告，3 秒后若已缓存完成则展示；结果经 onResult(granted) 在主线程回调一次，
 * 仅在收到通过的奖励校验后为 true。上一次未结束时忽略重复调用。
 */
class BaiduRewardVideoController {
    /**
     * compareAndSet makes the check and the claim one atomic step, so two quick calls cannot both
     * start a flow.
     */
    private val inFlight = AtomicBoolean(false)
    // Bumped by every show() and by destroy(); callbacks and checks of an older show are ignored.
    private var loadToken = 0
    private var ad: RewardVideoAd? = null

    /**
     * Compose-visible mirror of inFlight that the UI can observe.
     */
    var busy by mutableStateOf(false)
        private set

    fun show(activity: Activity?, context: Context, codeId: String, onResult: (Boolean) -> Unit) {
        if (!BaiduAdManager.sdkReady) {
            Log.e("BaiduAd", "激励视频：SDK 未就绪")
            // Handler.post always queues the call, so onResult never runs inside show's own call
            // stack.
            Handler(Looper.getMainLooper()).post { onResult(false) }
            return
        }
        if (activity == null) {
            Log.e("BaiduAd", "激励视频：取不到 Activity")
            Handler(Looper.getMainLooper()).post { onResult(false) }
            return
        }
        if (!inFlight.compareAndSet(false, true)) {
            Log.i("BaiduAd", "激励视频：上一次未结束，忽略重复点击")
            return
        }
        busy = true
        // For example, if show runs as token 5 and destroy then makes it 6, the delayed check and
        // onAdClose of show 5 return early.
        val token = ++loadToken
        // 结果只回调一次
        var delivered = false
        // inFlight is released before onResult is posted, so onResult can safely call show again.
        // If the delayed check has already failed the flow, a later onAdFailed from the same show
        // finds delivered true and does nothing.
        fun deliver(granted: Boolean) {
            if (delivered) return
            delivered = true
            inFlight.set(false)
            busy = false
            Handler(Looper.getMainLooper()).post { onResult(granted) }
        }
        // Set only by a passing reward verification and read at close, so closing without one
        // reports false.
        var rewarded = false
        val ad = RewardVideoAd(
            activity,
            codeId,
            object : RewardVideoAd.RewardVideoAdListener {
                override fun onAdShow() {
                    Log.i("BaiduAd", "激励视频开始播放")
                }
                override fun onAdClick() { Log.i("BaiduAd", "激励视频被点击") }
                override fun onVideoDownloadSuccess() {
                    Log.i("BaiduAd", "激励视频缓存成功，isReady=${this@BaiduRewardVideoController.ad?.isReady}")
                }
                override fun onVideoDownloadFailed() { Log.e("BaiduAd", "激励视频缓存失败") }
                override fun playCompletion() { Log.i("BaiduAd", "激励视频播放完成") }
                override fun onAdLoaded() { Log.i("BaiduAd", "激励视频请求成功") }
                override fun onAdSkip(playScale: Float) {
                    Log.i("BaiduAd", "激励视频被跳过：${playScale}")
                }
                override fun onRewardVerify(rewardVerify: Boolean, rewardInfo: Map<String, Any>?) {
                    Log.i("BaiduAd", "激励视频奖励校验：$rewardVerify")
                    if (rewardVerify) {
                        rewarded = true
                    }
                }
                override fun onAdClose(playScale: Float) {
                    if (token != loadToken) return
                    Log.i("BaiduAd", "激励视频关闭，播放进度=$playScale，奖励=$rewarded")
                    this@BaiduRewardVideoController.ad = null
                    deliver(rewarded)
                }
                override fun onAdFailed(message: String?) {
                    if (token != loadToken) return
                    Log.e("BaiduAd", "激励视频失败：$message")
                    this@BaiduRewardVideoController.ad = null
                    deliver(false)
                }
            },
        )
        // Stored in the field so the download-success log can read isReady and destroy can drop
        // the reference.
        this.ad = ad
        ad.setUserId("pelmevan_local_user")
        ad.setRewardInfo(
            RewardVideoRewardInfo.builder()
                .setRewardType(1)
                .setBasicReward("1")
                .setBasicUnit("次免广告")
                .setAdvancedReward("1")
                .setAdvancedUnit("次免广告")
                .setMultiple("1")
                .create(),
        )
        Log.i("BaiduAd", "激励视频加载中：apid=$codeId")
        ad.load()
        // The check runs once, with no retry. If caching finishes after these 3 s, the flow has
        // already ended with false.
        Handler(Looper.getMainLooper()).postDelayed({
            if (token != loadToken) return@postDelayed
            // On a successful show the result arrives later through onAdClose, carrying the
            // rewarded flag.
            if (ad.isReady) {
                try {
                    ad.show()
                } catch (t: Throwable) {
                    Log.e("BaiduAd", "展示激励视频异常：${t.message}")
                    this.ad = null
                    deliver(false)
                }
            } else {
                Log.e("BaiduAd", "激励视频尚未缓存完成，取消展示")
                this.ad = null
                deliver(false)
            }
        }, 3000L)
    }

    /**
     * Clears this field and the busy state; the pending delayed check and the callbacks of the
     * show in progress are then ignored, so it delivers no result.
     */
    fun destroy() {
        loadToken++
        ad = null
        inFlight.set(false)
        busy = false
    }
}
