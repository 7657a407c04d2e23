/*
 * Initializes the Baidu ad SDK at most once per process and reports the outcome to registered
 * callbacks. The companion holds the shared state: initStarted blocks repeat calls, sdkReady
 * records success, and listeners are told true or false. init() builds the config on the
 * application context, runs preInit at once and the full init a second later on the main looper.
 * The SDK's success or fail callback then sets sdkReady and notifies every listener.
 */
package pelmevan.pelmevan

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.baidu.mobads.sdk.api.BDAdConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 百青藤 SDK 全局初始化管理器。
 */
class BaiduAdManager {

    companion object {
        const val APP_ID = "YOUR_BAIDU_APP_ID"

        @Volatile
        var sdkReady = false
            private set

        @Volatile
        private var initStarted = false

        /**
         * 监听器列表：SDK 初始化成功/失败时按注册顺序广播给所有 listener。
         */
        val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

        /**
         * The listener is stored before sdkReady is checked, so one added after success is called
         * with true at once. One added after a failure gets no call here.
         */
        fun addInitListener(listener: (Boolean) -> Unit) {
            listeners.add(listener)
            if (sdkReady) listener(true)
        }

        fun removeInitListener(listener: (Boolean) -> Unit) {
            listeners.remove(listener)
        }
    }

    fun init(context: Context) {
        if (initStarted) {
            Log.i("BaiduAd", "百青藤 SDK 已发起过初始化，sdkReady=$sdkReady")
            return
        }
        initStarted = true

        val app = context.applicationContext
        // The app's FLAG_DEBUGGABLE bit decides whether the SDK runs in debug mode.
        val isDebug = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        val config = BDAdConfig.Builder()
            .setAppName("菜谱")
            .setAppsid(APP_ID)
            .setDebug(isDebug)
            .setBDAdInitListener(object : BDAdConfig.BDAdInitListener {
                override fun success() {
                    Log.i("BaiduAd", "百青藤 SDK 初始化成功")
                    sdkReady = true
                    listeners.forEach { it(true) }
                }

                override fun fail() {
                    Log.e("BaiduAd", "百青藤 SDK 初始化失败")
                    sdkReady = false
                    listeners.forEach { it(false) }
                }
            })
            .build(app)

        // sdkReady stays false for at least the 1000 ms delay, because the full init is only
        // posted here.
        config.preInit()

        // 延后 1 秒调用 init()
        Handler(Looper.getMainLooper()).postDelayed({
            config.init()
        }, 1000L)
    }
}
