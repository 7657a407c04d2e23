/*
 * Compose bindings for banner, patch and reward-video ad states. Each remember function keeps one
 * state object per codeId and registers an init listener with BaiduAdManager. The listener flips a
 * Compose flag on the main thread, and that flag drives a LaunchedEffect that starts loading.
 * Leaving composition, or changing codeId, removes the listener and destroys the old state. The
 * view composables host the state's native ad view inside a FrameLayout through AndroidView.
 */
package pelmevan.pelmevan

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

private const val TAG = "BaiduAd"

/** 百度 Banner 容器固定高度。*/
internal const val BAIDU_BANNER_HEIGHT_DP = 50

/**
 * 百度 Banner 广告状态容器。
 */
@Composable
fun rememberBaiduBannerAdState(codeId: String): BaiduBannerAdState {
    val context = LocalContext.current
    val state = remember(codeId) { BaiduBannerAdState() }
    // Seeded from the manager's current flag, so if the SDK is already initialised the
    // LaunchedEffect loads on first composition without waiting for a callback.
    val sdkReady = remember { mutableStateOf(BaiduAdManager.sdkReady) }
    DisposableEffect(codeId) {
        val mainHandler = Handler(Looper.getMainLooper())
        val listener: (Boolean) -> Unit = { ready ->
            if (ready) {
                // The callback may arrive off the main thread, so the write is posted to the main
                // looper. Only true is forwarded; a false report leaves the flag as it is, so once
                // true it stays true.
                mainHandler.post { sdkReady.value = true }
            }
        }
        BaiduAdManager.addInitListener(listener)
        onDispose {
            BaiduAdManager.removeInitListener(listener)
            // Runs both on leaving composition and when codeId changes, so the state built for the
            // previous codeId is destroyed before remember(codeId) supplies a fresh one.
            state.destroy()
        }
    }
    // Keyed on the flag value and the codeId, so the load runs once when it turns true and again
    // for the new state of a new codeId.
    LaunchedEffect(sdkReady.value, codeId) {
        if (sdkReady.value) {
            state.load(context, codeId)
        }
    }
    return state
}

/**
 * 百度 Banner 占位容器。
 */
@Composable
fun BaiduBannerAdView(
    state: BaiduBannerAdState,
    modifier: Modifier = Modifier,
) {
    // A hidden state or one with no view yet emits nothing and takes no height, unlike the patch
    // view, which keeps its 16:9 area.
    if (state.hidden) return
    val view = state.view ?: return
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(BAIDU_BANNER_HEIGHT_DP.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.TopStart,
    ) {
        AndroidView(
            factory = { ctx -> FrameLayout(ctx) },
            modifier = Modifier.fillMaxSize(),
            update = remember(view) {
                { container: FrameLayout ->
                    try {
                        // The view is only moved when it sits under a different parent, so
                        // recompositions with the same container do no work. It must first leave
                        // any old parent, because an Android view can have only one parent and
                        // addView would throw otherwise.
                        if (view.parent !== container) {
                            (view.parent as? ViewGroup)?.removeView(view)
                            container.removeAllViews()
                            container.addView(
                                view,
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                ),
                            )
                        }
                    } catch (e: Throwable) {
                        // Attach failures are logged and swallowed, so the banner box stays empty
                        // rather than crashing the composition.
                        Log.e(TAG, "Banner 视图挂载失败：${e.message}")
                    }
                }
            },
        )
    }
}

/** 百度贴片容器固定 16:9。 */
private const val BAIDU_PATCH_RATIO = 16f / 9f

/**
 * 百度贴片广告状态容器。key 由调用方传入。
 */
@Composable
fun rememberBaiduPatchAdState(codeId: String): BaiduPatchAdState {
    val context = LocalContext.current
    // The state receives codeId at construction, which is why onSdkReady below takes no codeId
    // argument.
    val state = remember(codeId) { BaiduPatchAdState(codeId) }
    val sdkReady = remember { mutableStateOf(BaiduAdManager.sdkReady) }
    DisposableEffect(codeId) {
        val mainHandler = Handler(Looper.getMainLooper())
        val listener: (Boolean) -> Unit = { ready ->
            if (ready) {
                mainHandler.post { sdkReady.value = true }
            }
        }
        BaiduAdManager.addInitListener(listener)
        onDispose {
            BaiduAdManager.removeInitListener(listener)
            state.destroy()
        }
    }
    // Fires on first composition and again when the flag changes; the state is only told once the
    // flag reads true.
    LaunchedEffect(sdkReady.value) {
        if (sdkReady.value) state.onSdkReady()
    }
    return state
}

/**
 * 百度贴片广告视图。外形 16:9，未就绪或隐藏时背景透明。
 * debuggable 包下会显示当前 [status]。
 */
@Composable
fun BaiduPatchAdView(
    state: BaiduPatchAdState,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val hidden = state.hidden
    val ready = state.ready
    val showing = state.showing
    // Tests the FLAG_DEBUGGABLE bit of the app's flags, computed once per context.
    val isDebuggable = remember(context) {
        (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
    // 始终保留 16:9 区域，仅在就绪且未隐藏时显示背景色。
    val widthFraction = modifier
        .fillMaxWidth()
        .aspectRatio(BAIDU_PATCH_RATIO)
    // hidden is checked first, so a hidden state stays transparent even when ready; the surface
    // colour appears only when ready and not hidden.
    val finalModifier = when {
        hidden -> widthFraction.background(Color.Transparent)
        ready -> widthFraction.background(MaterialTheme.colorScheme.surfaceVariant)
        else -> widthFraction.background(Color.Transparent)
    }
    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The third argument to attachHost is true only while the view is not hidden, so the state
        // learns about visibility on each update.
        AndroidView(
            factory = { ctx -> FrameLayout(ctx) },
            modifier = Modifier.fillMaxSize(),
            // update 在每次重组时挂载宿主，onRelease 负责解绑。
            update = remember(state, context, hidden) {
                { host: FrameLayout ->
                    state.attachHost(host, context, !hidden)
                }
            },
            onRelease = remember(state) {
                { host: FrameLayout -> state.detachHost(host) }
            },
        )
        // The status text shows only in debuggable builds, while the slot is visible and no ad is
        // showing.
        if (isDebuggable && !hidden && !showing) {
            Text(
                text = "贴片：${state.status}",
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** 创建并记忆百度激励视频控制器，离开组合时销毁。 */
@Composable
fun rememberBaiduRewardVideoController(): BaiduRewardVideoController {
    // The controller is not keyed, so one instance lives for the whole time this call stays in
    // composition and is destroyed when it leaves.
    val controller = remember { BaiduRewardVideoController() }
    DisposableEffect(Unit) {
        onDispose { controller.destroy() }
    }
    return controller
}
