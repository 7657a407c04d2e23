/*
 * Compose helpers that load and show Pangle mediation banner and feed ads, and keep a reward-video
 * controller tied to a composition. The remember functions create a state object keyed by code id,
 * listen for SDK init through PangleApplication, and call load only once the SDK is ready. On
 * dispose they unregister the listener and destroy the state. The view composables read hidden and
 * view from that state and attach the SDK-supplied Android View inside an AndroidView FrameLayout.
 * logAdLoadInfo writes per-ADN load diagnostics to logcat for troubleshooting.
 */
package pelmevan.pelmevan

import android.app.Activity
import android.content.Context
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

// 广告日志 TAG：可用 adb logcat -s PangleAd 过滤
private const val TAG = "PangleAd"

// Banner 固定高度（dp）
private const val BANNER_HEIGHT_DP = 130f

/**
 * 开启 ADN 加载错误详情透传的广告位，便于通过 MediationAdLoadInfo 排查加载失败原因。
 */
internal fun extraMediationSlot(): MediationAdSlot =
    MediationAdSlot.Builder().setExtraObject("show_adn_load_error_detail", true).build()

/**
 * A null manager, a throw from reading adLoadInfo, or an empty list all end in the single "empty"
 * log line. Otherwise one line is logged per entry and the function returns early. Any exception
 * is caught here, so a diagnostics failure never reaches the caller.
 */
internal fun logAdLoadInfo(what: String, manager: MediationBaseManager?) {
    var infoList: List<MediationAdLoadInfo>? = null
    if (manager != null) {
        try {
            infoList = manager.adLoadInfo
        } catch (e: Throwable) {
            Log.e(TAG, "$what 获取 ADN 诊断信息异常：${e.message}")
        }
    }
    if (!infoList.isNullOrEmpty()) {
        for (info in infoList) {
            Log.i(TAG, "$what ADN诊断: rit=${info.mediationRit} adn=${info.adnName} " +
                "type=${info.adType} errCode=${info.errCode} errMsg=${info.errMsg}")
        }
        return
    }
    Log.i(TAG, "$what ADN 诊断信息为空（无代码位记录或未开启诊断）")
}

/**
 * 在 Composable 里创建 BannerAdState，并订阅 SDK init 完成的消息——
 * SDK 尚未 ready 时先不加载，等 init 完成后再发起加载请求。
 * Composable 销毁/代码位变化时自动 destroy 旧状态。
 */
@Composable
fun rememberBannerAdState(codeId: String): BannerAdState {
    val context = LocalContext.current
    val state = remember(codeId) { BannerAdState() }
    // Seeding from PangleApplication.sdkReady lets the LaunchedEffect load on the first
    // composition when init has already finished. This remember has no key, so once the flag is
    // true it stays true across codeId changes.
    var sdkReadyNow by remember { mutableStateOf(PangleApplication.sdkReady) }
    DisposableEffect(codeId) {
        val mainHandler = Handler(Looper.getMainLooper())
        // The write to sdkReadyNow is posted to the main looper, whichever thread calls the
        // listener. A false result leaves the flag unchanged, so no load is attempted.
        val initListener: (Boolean) -> Unit = { ok ->
            if (ok) mainHandler.post { sdkReadyNow = true }
        }
        PangleApplication.addInitListener(initListener)
        // This runs when codeId changes or the composable leaves the tree. Removing the listener
        // stops posts into a disposed composition. destroy releases the old state, because
        // remember(codeId) then builds a fresh BannerAdState.
        onDispose {
            PangleApplication.removeInitListener(initListener)
            state.destroy()
        }
    }
    // This reruns when sdkReadyNow flips to true or codeId changes.
    LaunchedEffect(sdkReadyNow, codeId) {
        if (!sdkReadyNow) return@LaunchedEffect
        state.load(context, codeId)
    }
    return state
}

/** 拿到广告 view 后按固定高度展示；hidden 或尚无 view 时不占位。 */
@Composable
fun BannerAdView(state: BannerAdState, modifier: Modifier = Modifier) {
    // hidden 时彻底隐藏，不占位
    if (state.hidden) return
    val adView = state.view
    // 还没拿到 view 时什么都不画，不预占高度
    if (adView == null) return
    // The box has a fixed height of 130dp with full width, whatever size the ad view reports.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(BANNER_HEIGHT_DP.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant),
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx -> FrameLayout(ctx) },
            update = { container ->
                try {
                    // update runs on every recomposition. The identity check skips re-attaching a
                    // view that is already in this container. A View can have only one parent, so
                    // it is detached from any old parent before addView.
                    if (adView.parent === container) return@AndroidView
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    // Clears any earlier ad view left in this reused container.
                    container.removeAllViews()
                    container.addView(adView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                } catch (e: Throwable) {
                    Log.e(TAG, "Banner 视图挂载失败：${e.message}")
                }
            },
        )
    }
}

/**
 * 在 Composable 内创建 FeedAdState，订阅 SDK init 完成消息。
 * 广告宽度为屏幕宽度减去两侧 sidePaddingDp，且不小于 240dp。
 */
@Composable
fun rememberFeedAdState(codeId: String, sidePaddingDp: Int = 16): FeedAdState {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // For example, screenWidthDp 360 with padding 16 gives 328. Width 260 gives 228, which is
    // raised to 240. widthDp is not an effect key, so a width change alone does not reload.
    val widthDp = (configuration.screenWidthDp - sidePaddingDp * 2).coerceAtLeast(240).toFloat()
    val state = remember(codeId) { FeedAdState() }
    var sdkReadyNow by remember { mutableStateOf(PangleApplication.sdkReady) }
    DisposableEffect(codeId) {
        val mainHandler = Handler(Looper.getMainLooper())
        val initListener: (Boolean) -> Unit = { ok ->
            if (ok) mainHandler.post { sdkReadyNow = true }
        }
        PangleApplication.addInitListener(initListener)
        onDispose {
            PangleApplication.removeInitListener(initListener)
            // Destroys the FeedAdState built for the previous codeId, or the current one when the
            // composable leaves.
            state.destroy()
        }
    }
    LaunchedEffect(sdkReadyNow, codeId) {
        if (!sdkReadyNow) return@LaunchedEffect
        state.load(context, codeId, widthDp)
    }
    return state
}

/** 有原生渲染高度时按该高度展示，否则按 fallbackRatio 的宽高比占位。 */
@Composable
fun FeedAdView(
    state: FeedAdState,
    modifier: Modifier = Modifier,
    fallbackRatio: Float = 16f / 9f,
) {
    // hidden 时彻底隐藏，不占位
    if (state.hidden) return
    val adView = state.view
    // 还没拿到 view 时什么都不画
    if (adView == null) return
    val viewHeightPx = state.viewHeightPx
    // A positive pixel height is converted through the current density, for example 600px at
    // density 2.0 gives 300dp. Otherwise the default ratio 16:9 on a 328dp width gives about
    // 184.5dp of height.
    val sizeModifier = when {
        viewHeightPx > 0 -> with(LocalDensity.current) {
            modifier.height(viewHeightPx.toDp())
        }
        else -> modifier.aspectRatio(fallbackRatio)
    }
    Box(
        modifier = sizeModifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant),
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                FrameLayout(ctx).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            },
            update = { container ->
                try {
                    // Same re-parenting rule as the banner: skip if already attached, otherwise
                    // detach, clear and add.
                    if (adView.parent === container) return@AndroidView
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    container.removeAllViews()
                    container.addView(adView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                } catch (e: Throwable) {
                    Log.e(TAG, "信息流视图挂载失败：${e.message}")
                }
            },
        )
    }
}

/**
 * Returns one controller per composition, kept across recompositions because remember has no key,
 * and destroyed only when the composable leaves.
 */
@Composable
fun rememberRewardVideoAdController(): RewardVideoAdController {
    val controller = remember { RewardVideoAdController() }
    DisposableEffect(Unit) {
        onDispose { controller.destroy() }
    }
    return controller
}

/** 从 Compose 取出当前 Activity；LocalContext 不是 Activity 时返回 null。 */
@Composable
fun currentActivity(): Activity? = LocalContext.current as? Activity
