/*
 * Starts the TTAdSdk mediation ad SDK on demand rather than at process start, and reports the
 * outcome to registered callbacks. initAdSdk runs its setup once per process: it builds the config
 * with test mode tied to the debuggable flag, then starts the SDK asynchronously. The success or
 * fail callback sets the shared sdkReady flag and calls every listener in the companion's list.
 * Listeners added after a successful start are called at once with true.
 */
package pelmevan.pelmevan

import android.app.Application
import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 按需初始化穿山甲聚合广告 SDK，并向监听者通知初始化结果。
 */
class PangleApplication : Application() {

    companion object {
        private const val TAG = "PangleDemo"

        /** 应用 ID */
        const val APP_ID = "YOUR_PANGLE_APP_ID"

        /** SDK 是否已成功初始化 */
        @Volatile
        var sdkReady: Boolean = false
            private set

        /**
         * Copy-on-write list, so callbacks can be added or removed while notifyInitResult iterates
         * it.
         */
        private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

        /**
         * After a successful start the new listener is called at once with true; after a failed
         * start it gets no call.
         */
        fun addInitListener(listener: (Boolean) -> Unit) {
            listeners.add(listener)
            if (sdkReady) listener.invoke(true)
        }

        fun removeInitListener(listener: (Boolean) -> Unit) {
            listeners.remove(listener)
        }

        /** 防止 initAdSdk() 被多次调用导致 init/start 重复执行 */
        @Volatile
        private var initStarted = false

        /**
         * Sets sdkReady before calling listeners, so a listener reading it sees the new result.
         */
        private fun notifyInitResult(ok: Boolean) {
            sdkReady = ok
            listeners.forEach { it.invoke(ok) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // SDK 初始化放到用户同意隐私政策之后再做。
    }

    /**
     * 初始化穿山甲广告SDK。建议在用户同意隐私政策后调用。
     */
    fun initAdSdk() {
        // Later calls only log and return; the result arrives through the listeners.
        if (initStarted) {
            Log.i(TAG, "广告 SDK 已发起过初始化，sdkReady=$sdkReady")
            return
        }
        initStarted = true
        Log.i(TAG, "用户已同意隐私政策，开始初始化广告 SDK")

        // Debuggable builds turn on SDK logging and the mediation test mode.
        val isDebug = (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        Log.i(TAG, "当前构建类型：${if (isDebug) "debug" else "release"}，测试模式=$isDebug")

        val config = TTAdConfig.Builder()
            .appId(APP_ID)
            .appName("食策集")
            .debug(isDebug)            // debug 包打印日志并启用测试模式
            .supportMultiProcess(false)
            .useMediation(true)
            .setMediationConfig(
                MediationConfig.Builder()
                    .setOpenAdnTest(isDebug)
                    .build()
            )
            .build()

        val appContext: Context = this
        TTAdSdk.init(appContext, config)
        // 异步接口，通过回调获取初始化结果
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                Log.i(TAG, "穿山甲聚合 SDK 初始化成功, isSdkReady=${TTAdSdk.isSdkReady()}")
                notifyInitResult(true)
            }

            override fun fail(code: Int, msg: String?) {
                Log.e(TAG, "穿山甲聚合 SDK 初始化失败: code=$code msg=$msg")
                notifyInitResult(false)
            }
        })

        // 百度SDK初始化
        BaiduAdManager().init(appContext)

        // 优量汇SDK初始化
        GdtAdManager().init(appContext)
    }

}
