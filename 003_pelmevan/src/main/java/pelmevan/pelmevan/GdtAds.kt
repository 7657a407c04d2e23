/*
 * Builds the Compose UI for in-app ads. Banner and feed states are remembered per codeId, loaded
 * once the SDK reports ready and an activity exists, and destroyed when they leave composition or
 * the codeId changes. The matching views read the state's hidden flag and view, then move the
 * SDK's native View into a FrameLayout hosted by AndroidView. Banner height comes from the screen
 * width, while feed height follows the ad view's own measured height. retireWhenDetached defers
 * destroying an old ad view until it has no parent, and the reward video controller is only
 * destroyed on disposal.
 */
package pelmevan.pelmevan

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * App 内置（优量汇）广告位 UI。
 *
 *  - Banner：尺寸 32:5，高度按屏宽自适应（50dp~96dp），背景为 surfaceVariant。
 *  - Feed（信息流）：高度随广告 view 实际高度自适应，背景为 surfaceVariant。
 *  - 激励视频 [GdtRewardVideoController] 由 SDK 直接展示，这里只负责随组合销毁。
 */

private const val TAG = "GdtAd"

/** 是否展示广告失败原因。 */
const val GDT_SHOW_FAIL_REASON = true

/**
 * 等 [targetView] 从父容器摘除后再执行 [destroy]：每 300ms 在主线程检查一次，
 * 仍挂在父容器上就继续等待。[destroy] 抛出的异常只记日志。
 */
internal fun retireWhenDetached(targetView: View, destroy: () -> Unit) {
    // The main-looper Handler means both the parent check and destroy run on the UI thread,
    // whatever thread calls this.
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed(object : Runnable {
        override fun run() {
            // Polling repeats every 300ms with no retry limit. The first check already comes 300ms
            // late, so destroy never runs synchronously, even for a view that is detached right
            // now.
            if (targetView.parent != null) {
                handler.postDelayed(this, 300L)
                return
            }
            try {
                destroy()
            } catch (e: Throwable) {
                Log.e(TAG, "销毁旧广告素材异常：${e.message}")
            }
        }
    }, 300L)
}

/**
 * 优量汇调试提示文字。text 为空或空白时什么都不渲染。
 */
@Composable
fun GdtDebugHint(text: String?, modifier: Modifier = Modifier) {
    if (text.isNullOrBlank()) return
    Text(
        text = "⚠ 优量汇自查：$text",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.error,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
    )
}

// ============================================================
// Banner 广告
// ============================================================
/**
 * 按 32:5 比例自适应宽度，高度随屏宽变化（50dp~96dp 区间）。
 */
private const val GDT_BANNER_RATIO: Float = 6.4f
/**
 * With the 6.4 ratio, a 360dp-wide screen gives 56.25dp. A 240dp screen gives 37.5dp, which is
 * raised to 50dp, and an 800dp screen gives 125dp, which is capped at 96dp.
 */
private const val GDT_BANNER_MIN_DP: Float = 50f
private const val GDT_BANNER_MAX_DP: Float = 96f

/**
 * 记住 Banner 广告状态：SDK 就绪且 activity 非空时加载，离开组合时销毁。
 */
@Composable
fun rememberGdtBannerAdState(codeId: String, activity: Activity?): GdtBannerAdState {
    // Keyed on codeId, so a new codeId yields a fresh state, while the DisposableEffect keyed on
    // the same id destroys the old one.
    val state = remember(codeId) { GdtBannerAdState() }
    // 监听 SDK 初始化完成；只在已就绪或初始化结果为成功时才发起加载。
    val sdkReady = remember { mutableStateOf(GdtAdManager.sdkReady) }
    DisposableEffect(codeId) {
        // 初始化回调可能不在主线程，切回主线程再更新状态。
        val handler = Handler(Looper.getMainLooper())
        val listener: (Boolean) -> Unit = { ok ->
            if (ok) handler.post { sdkReady.value = true }
        }
        GdtAdManager.addInitListener(listener)
        onDispose {
            GdtAdManager.removeInitListener(listener)
            // This runs when the codeId changes as well as when leaving composition, so the
            // previous codeId's state is destroyed before the new one loads.
            state.destroy()
        }
    }

    // Loading reruns when readiness, the activity or the codeId changes. A null activity skips the
    // load.
    LaunchedEffect(sdkReady.value, activity, codeId) {
        if (sdkReady.value && activity != null) {
            state.load(activity, codeId)
        }
    }
    return state
}

@Composable
fun GdtBannerAdView(state: GdtBannerAdState, modifier: Modifier = Modifier) {
    // Both the hidden flag and a null view render nothing and take no space in the layout.
    if (state.hidden) return
    val view = state.view ?: return
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp.toFloat()
    // Read from the current configuration, so the height is recomputed when the screen width
    // changes, for example on rotation.
    val heightDp = (screenWidthDp / GDT_BANNER_RATIO)
        .coerceIn(GDT_BANNER_MIN_DP, GDT_BANNER_MAX_DP)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(heightDp.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { context -> FrameLayout(context) },
            modifier = Modifier.fillMaxSize(),
            update = { container ->
                try {
                    // update can run on every recomposition, and returning early keeps an already
                    // attached ad from being removed and re-added.
                    if (view.parent === container) return@AndroidView
                    (view.parent as? ViewGroup)?.removeView(view)
                    // Clears any earlier ad view this container held, so only the current one is
                    // shown.
                    container.removeAllViews()
                    container.addView(
                        view, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                } catch (t: Throwable) {
                    Log.e(TAG, "Banner 视图挂载失败：${t.message}")
                }
            }
        )
    }
}

// ============================================================
// Feed 信息流广告
// ============================================================
@Composable
fun rememberGdtFeedAdState(codeId: String, activity: Activity?): GdtFeedAdState {
    // Same lifecycle as the banner state: a fresh state per codeId, destroyed on codeId change or
    // disposal, and loaded once sdkReady is true and an activity is present.
    val state = remember(codeId) { GdtFeedAdState() }
    // 监听 SDK 初始化完成；完成后再加载广告。
    val sdkReady = remember { mutableStateOf(GdtAdManager.sdkReady) }
    DisposableEffect(codeId) {
        // 初始化回调可能不在主线程，切回主线程再更新状态。
        val handler = Handler(Looper.getMainLooper())
        val listener: (Boolean) -> Unit = { ok ->
            if (ok) handler.post { sdkReady.value = true }
        }
        GdtAdManager.addInitListener(listener)
        onDispose {
            GdtAdManager.removeInitListener(listener)
            state.destroy()
        }
    }
    // Loading reruns when readiness, the activity or the codeId changes. A null activity skips the
    // load.
    LaunchedEffect(sdkReady.value, activity, codeId) {
        if (sdkReady.value && activity != null) {
            state.load(activity, codeId)
        }
    }
    return state
}

/**
 * Feed 信息流广告：按广告 view 布局后的实际高度自适应，
 * 避免把广告塞进固定高度的 AndroidView 后被裁掉底部；高度未知时先 wrap content。
 */
@Composable
fun GdtFeedAdView(state: GdtFeedAdState, modifier: Modifier = Modifier) {
    if (state.hidden) return
    val view = state.view ?: return
    val density = LocalDensity.current
    // Height is in pixels, and 0 means unknown, which selects wrapContentHeight below. The key on
    // view makes a new ad view start again at 0.
    val heightState = remember(view) { mutableIntStateOf(0) }
    // One layout listener for this view here, removed when it leaves composition, so a view
    // reattached elsewhere does not keep writing into this height state.
    val layoutListener = remember(view) {
        View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> heightState.intValue = v.height }
    }
    DisposableEffect(view) { onDispose { view.removeOnLayoutChangeListener(layoutListener) } }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { context -> FrameLayout(context) },
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (heightState.intValue > 0) Modifier.height(with(density) { heightState.intValue.toDp() })
                    else Modifier.wrapContentHeight()
                ),
            update = { container ->
                try {
                    if (view.parent === container) return@AndroidView
                    (view.parent as? ViewGroup)?.removeView(view)
                    container.removeAllViews()
                    container.addView(
                        view,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                    // 拿到尺寸后刷新 Compose 高度。
                    view.addOnLayoutChangeListener(layoutListener)
                    // The posted read runs after the current main-thread message and stores the
                    // height once more, even if no layout change gets reported for it.
                    view.post { heightState.intValue = view.height }
                } catch (t: Throwable) {
                    Log.e(TAG, "信息流视图挂载失败：${t.message}")
                }
            }
        )
    }
}

// ============================================================
// 激励视频
// ============================================================
/**
 * 在 Compose 上下文里创建激励视频控制器。组合内每次访问都拿到同一个实例，离开组合时销毁。
 */
@Composable
fun rememberGdtRewardVideoController(): GdtRewardVideoController {
    val controller = remember { GdtRewardVideoController() }
    // Keyed on Unit, so the controller is destroyed only when this call leaves composition, never
    // on recomposition.
    DisposableEffect(Unit) {
        onDispose {
            controller.destroy()
        }
    }
    return controller
}
