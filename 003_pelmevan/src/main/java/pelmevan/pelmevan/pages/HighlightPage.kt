package pelmevan.pelmevan.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import pelmevan.pelmevan.AdSlots
import pelmevan.pelmevan.ApiClient
import pelmevan.pelmevan.BaiduBannerAdView
import pelmevan.pelmevan.BaiduPatchAdView
import pelmevan.pelmevan.BannerAdView
import pelmevan.pelmevan.FeedAdView
import pelmevan.pelmevan.GDT_SHOW_FAIL_REASON
import pelmevan.pelmevan.GdtBannerAdView
import pelmevan.pelmevan.GdtDebugHint
import pelmevan.pelmevan.GdtFeedAdView
import pelmevan.pelmevan.Recipe
import pelmevan.pelmevan.currentActivity
import pelmevan.pelmevan.rememberBaiduBannerAdState
import pelmevan.pelmevan.rememberBaiduPatchAdState
import pelmevan.pelmevan.rememberBaiduRewardVideoController
import pelmevan.pelmevan.rememberBannerAdState
import pelmevan.pelmevan.rememberFeedAdState
import pelmevan.pelmevan.rememberGdtBannerAdState
import pelmevan.pelmevan.rememberGdtFeedAdState
import pelmevan.pelmevan.rememberGdtRewardVideoController
import pelmevan.pelmevan.rememberRewardVideoAdController

/**
 * 精华推荐：综合榜（Top200）菜谱，页内的横幅和信息流（百青藤为贴片）广告来自所选的广告网络（[Adn]）；
 * 看完该网络的一段激励视频即得「免广告特权」，本页不再展示广告。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HighlightPage(
    onBack: () -> Unit,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
) {
    var recipes by remember { mutableStateOf<List<Recipe>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var refresh by remember { mutableIntStateOf(0) }
    LaunchedEffect(refresh) {
        loading = true; error = null
        try { recipes = fetchRecipes { ApiClient.top200Recipes(it) } }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) { error = e.message ?: "网络请求失败" }
        loading = false
    }

    var adn by remember { mutableStateOf(Adn.PANGLE) }
    var adFree by remember { mutableStateOf(false) }
    var rewardNote by remember { mutableStateOf<String?>(null) }
    val activity = currentActivity()
    val context = LocalContext.current
    val pangleReward = rememberRewardVideoAdController()
    val gdtReward = rememberGdtRewardVideoController()
    val baiduReward = rememberBaiduRewardVideoController()
    val onReward: (Boolean) -> Unit = { granted ->
        if (granted) adFree = true
        rewardNote = if (granted) "已获得免广告特权，本页不再展示广告" else "视频未看完，未获得免广告特权"
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).safeDrawingPadding()) {
        PageTopBar("✨ 精华推荐", onBack)
        PrimaryTabRow(selectedTabIndex = adn.ordinal, divider = HighlightPageComposables.noDivider) {
            Adn.entries.forEach { network ->
                Tab(selected = network == adn, onClick = { adn = network }, text = { Text(network.label) })
            }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                rewardNote ?: "看一段视频，本页免广告",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Button(
                enabled = !adFree && !pangleReward.busy && !gdtReward.busy && !baiduReward.busy,
                onClick = {
                    when (adn) {
                        Adn.PANGLE -> pangleReward.show(activity, AdSlots.REWARD_VIDEO_ID, context, onReward)
                        Adn.GDT -> gdtReward.show(activity, context, AdSlots.GDT_REWARD_ID, onReward)
                        Adn.BAIDU -> baiduReward.show(activity, context, AdSlots.BAIDU_REWARD_ID, onReward)
                    }
                },
            ) { Text("免广告特权") }
        }
        if (GDT_SHOW_FAIL_REASON && adn == Adn.GDT) GdtDebugHint(gdtReward.lastError)
        // Each network is its own branch below, so a switch drops (and destroys) the other's ad states.
        HighlightBanner(adn, hidden = adFree)
        val failure = error
        if (failure != null) {
            Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("⚠️ $failure", color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium)
                Button(onClick = { refresh++ }, modifier = Modifier.padding(top = 12.dp),
                    content = HighlightPageComposables.retryText)
            }
            return@Column
        }
        RemoteListState(loading, null, recipes.isEmpty(), "暂无精华菜谱", onRetry = {}) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                item { HighlightFeed(adn, hidden = adFree) }
                items(recipes, key = { it.favKey }) { recipe ->
                    RecipeRow(
                        recipe = recipe,
                        isFavorite = recipe.favKey in favKeys,
                        onToggleFavorite = { onToggleFavorite(recipe) },
                        onClick = { onRecipeClick(recipe) },
                    )
                }
            }
        }
    }
}

/** The network's banner over the list; no room while it has no ad or while hidden. */
@Composable
private fun HighlightBanner(adn: Adn, hidden: Boolean) {
    when (adn) {
        Adn.PANGLE -> {
            val state = rememberBannerAdState(AdSlots.BANNER_ID)
            SideEffect { state.hidden = hidden }
            BannerAdView(state)
        }
        Adn.GDT -> {
            val state = rememberGdtBannerAdState(AdSlots.GDT_BANNER_ID, currentActivity())
            SideEffect { state.hidden = hidden }
            GdtBannerAdView(state)
            if (GDT_SHOW_FAIL_REASON && !hidden) GdtDebugHint(state.lastError)
        }
        Adn.BAIDU -> {
            val state = rememberBaiduBannerAdState(AdSlots.BAIDU_BANNER_ID)
            SideEffect { state.hidden = hidden }
            BaiduBannerAdView(state)
        }
    }
}

/** The network's feed ad (Baidu: its patch) at the head of the list. */
@Composable
private fun HighlightFeed(adn: Adn, hidden: Boolean) {
    when (adn) {
        Adn.PANGLE -> {
            val state = rememberFeedAdState(AdSlots.FEED_ID)
            SideEffect { state.hidden = hidden }
            FeedAdView(state)
        }
        Adn.GDT -> {
            val state = rememberGdtFeedAdState(AdSlots.GDT_FEED_ID, currentActivity())
            SideEffect { state.hidden = hidden }
            GdtFeedAdView(state)
            if (GDT_SHOW_FAIL_REASON && !hidden) GdtDebugHint(state.lastError)
        }
        Adn.BAIDU -> {
            val state = rememberBaiduPatchAdState(AdSlots.BAIDU_PATCH_ID)
            // The patch view keeps its 16:9 area even when hidden, so ad-free leaves it out.
            if (!hidden) BaiduPatchAdView(state)
        }
    }
}
