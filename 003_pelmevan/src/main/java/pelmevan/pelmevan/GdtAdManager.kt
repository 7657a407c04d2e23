/*
 * Starts the ad SDK once per process, one second after the first init call, on the main looper,
 * and logs the app's identity just before. If the first start fails, it is retried once after
 * three seconds. A second failure, or an exception thrown while starting, reports false. Every
 * outcome goes through notifyResult, which updates the Compose-observable sdkReady and initError
 * in the companion and then calls the registered listeners. Because this state lives in the
 * companion, every instance shares it.
 */
package pelmevan.pelmevan

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.qq.e.comm.managers.GDTAdSdk
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 优量汇（广点通）Android SDK 初始化管理。
 *
 * 仅负责：应用级初始化 + 启动 + 暴露就绪/错误状态 + 初始化事件订阅。
 *
 * 监听初始化结果：
 *   GdtAdManager.addInitListener { ready -> ... }
 *   用完调用 GdtAdManager.removeInitListener(listener)
 */
class GdtAdManager {

    fun init(context: Context) {
        // initStarted is set before the delayed post, so calls made during the one-second wait
        // also return here; the flag is never cleared, so init cannot start the SDK a second time,
        // even after a failure.
        if (initStarted) {
            // 避免重复启动 SDK
            Log.i("GdtAd", "优量汇 SDK 已发起过初始化，sdkReady=$sdkReady")
            return
        }
        initStarted = true

        // Only the application context is captured by the posted runnable, so the caller's context
        // is not held for the delay.
        val appContext = context.applicationContext
        // 延迟 1 秒再初始化 SDK
        Handler(Looper.getMainLooper()).postDelayed({
            // 打印包名/签名/版本，便于核对与后台登记信息是否一致
            logAppIdentity(appContext)
            startSdk(appContext, 1)
        }, 1000L)
    }

    private fun logAppIdentity(context: Context) {
        // runCatching keeps a failure to read package info limited to a log line, so startSdk
        // still runs right after in the same runnable.
        runCatching {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            val digest = java.security.MessageDigest.getInstance("SHA1")
            // SHA-1 of the first signing certificate, with each byte masked to 0..255 and printed
            // as two lowercase hex digits (byte -1 gives "ff"); a null at any step yields the
            // fallback text.
            val hash = packageInfo.signatures?.firstOrNull()
                ?.toByteArray()
                ?.let { digest.digest(it) }
                ?.joinToString("") { "%02x".format(it.toInt() and 0xff) }
                ?: "读取失败"
            Log.i(
                "GdtAd",
                "优量汇初始化：媒体ID=$APP_ID 包名=${context.packageName} " +
                    "版本=${packageInfo.versionName} 签名SHA1=$hash"
            )
        }.onFailure { Log.e("GdtAd", "读取应用签名失败：${it.message}") }
    }

    /**
     * attempt is 1 for the first start and 2 for the single retry.
     */
    private fun startSdk(appContext: Context, attempt: Int) {
        runCatching {
            if (attempt > 1) {
                Log.w("GdtAd", "优量汇 SDK 第 $attempt 次启动尝试")
            }
            GDTAdSdk.initWithoutStart(appContext, APP_ID)
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() {
                    Log.i("GdtAd", "优量汇 SDK 启动成功")
                    notifyResult(true)
                }

                override fun onStartFailed(e: Exception) {
                    val msg = e.message ?: e.javaClass.simpleName
                    Log.e("GdtAd", "优量汇 SDK 启动失败：$msg")
                    Log.e(
                        "GdtAd",
                        "优量汇启动失败排查顺序：1) 媒体ID 是否与后台一致；" +
                            "2) 包名/签名是否与后台登记一致；" +
                            "3) 后台应用是否已审核通过；" +
                            "4) 是否有可用的广告位"
                    )
                    initError = "SDK 启动失败：$msg"
                    // Trace: attempt 1 fails, so initError is set, listeners are not called, and
                    // attempt 2 runs after 3000 ms; only if attempt 2 also fails do listeners hear
                    // false.
                    if (attempt == 1) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            startSdk(appContext, 2)
                        }, 3000L)
                    } else {
                        notifyResult(false)
                    }
                }
            })
        }.onFailure {
            // Exceptions thrown synchronously by initWithoutStart or start skip the retry and
            // report false at once.
            val msg = it.message ?: it.javaClass.simpleName
            Log.e("GdtAd", "优量汇 SDK 初始化异常：$msg")
            initError = "SDK 初始化异常：$msg"
            notifyResult(false)
        }
    }

    companion object {
        /** 优量汇应用 / 媒体标识 */
        const val APP_ID = "YOUR_GDT_APP_ID"

        @Volatile private var initStarted = false

        // 使用 Compose 可观察状态，变化可驱动界面重组
        private val sdkReadyState = mutableStateOf(false)
        private val initErrorState = mutableStateOf<String?>(null)
        private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

        /** SDK 是否初始化成功并已启动 */
        var sdkReady: Boolean
            get() = sdkReadyState.value
            private set(value) { sdkReadyState.value = value }

        /** 初始化失败的错误信息（无则为 null） */
        var initError: String?
            get() = initErrorState.value
            private set(value) { initErrorState.value = value }

        /**
         * 订阅初始化结果。注册时若已就绪会立即回调一次 true；
         * 用完应调用 removeInitListener 移除。
         */
        fun addInitListener(listener: (Boolean) -> Unit) {
            listeners.add(listener)
            // Only a ready state is replayed; a listener added after a failure gets no call and
            // must read sdkReady or initError itself.
            if (sdkReady) listener.invoke(true)
        }

        fun removeInitListener(listener: (Boolean) -> Unit) {
            listeners.remove(listener)
        }

        private fun notifyResult(ok: Boolean) {
            sdkReady = ok
            // A success clears the message left by a failed first attempt; a false keeps the
            // latest message.
            if (ok) initError = null
            // The list is iterated as a snapshot, so a listener may remove itself while being
            // called.
            listeners.forEach { it.invoke(ok) }
        }
    }
}
