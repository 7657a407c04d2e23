package pelmevan.pelmevan

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import pelmevan.pelmevan.SharedComposables.Home as Texts
import pelmevan.pelmevan.pages.AboutPage
import pelmevan.pelmevan.pages.BasketPage
import pelmevan.pelmevan.pages.CategoryPage
import pelmevan.pelmevan.pages.CategoryRecipesPage
import pelmevan.pelmevan.pages.CustomizePage
import pelmevan.pelmevan.pages.FeedbackPage
import pelmevan.pelmevan.pages.FollowListPage
import pelmevan.pelmevan.pages.HighlightPage
import pelmevan.pelmevan.pages.IngredientPage
import pelmevan.pelmevan.pages.IngredientRecipesPage
import pelmevan.pelmevan.pages.PageTopBar
import pelmevan.pelmevan.pages.RecipeDetailPage
import pelmevan.pelmevan.pages.RecipeRow
import pelmevan.pelmevan.pages.RemoteListState
import pelmevan.pelmevan.pages.SearchPage
import pelmevan.pelmevan.pages.SpacePage
import pelmevan.pelmevan.pages.fetchRecipes

/**
 * Home: a sub page when one is open (back closes it), else the current tab above the bottom tabs
 * 首页 / 分类 / 食材 / 我的. Every page gets the favourite keys and the callbacks of MainActivity.
 */
@Composable
fun AppRoot(
    currentTab: HomeTab,
    onSelectTab: (HomeTab) -> Unit,
    subPage: SubPage?,
    onBackFromSub: () -> Unit,
    onOpenSub: (SubPage) -> Unit,
    favorites: List<Recipe>,
    onToggleFavorite: (Recipe) -> Unit,
    followedSpaces: List<SpaceFollow>,
    onToggleFollow: (Int, String) -> Unit,
    basketItems: List<BasketItem>,
    onAddBasketItems: (List<RecipeIngredient>, Recipe) -> Unit,
    onRemoveBasketItem: (BasketItem) -> Unit,
    onClearBasket: () -> Unit,
    todayPlan: TodayPlan?,
    onSaveTodayPlan: (TodayPlan) -> Unit,
    ingredientGroup: IngredientGroupUi,
    onSelectIngredientGroup: (IngredientGroupUi) -> Unit,
) {
    val favKeys = remember(favorites) { favorites.map { it.favKey }.toSet() }
    val openRecipe: (Recipe) -> Unit = { onOpenSub(SubPage.Detail(it)) }
    BackHandler(enabled = subPage != null, onBack = onBackFromSub)

    if (subPage != null) {
        when (subPage) {
            is SubPage.Search -> SearchPage(subPage.autoKeyword, onBackFromSub, favKeys, onToggleFavorite, openRecipe)
            is SubPage.CategoryRecipes ->
                CategoryRecipesPage(subPage.category, onBackFromSub, favKeys, onToggleFavorite, openRecipe)
            is SubPage.IngredientRecipes ->
                IngredientRecipesPage(subPage.ingredient, onBackFromSub, favKeys, onToggleFavorite, openRecipe)
            SubPage.Customize ->
                CustomizePage(todayPlan, onBackFromSub, onSaveTodayPlan, favKeys, onToggleFavorite, openRecipe)
            is SubPage.Doc -> PolicyDocScreen(subPage.doc, onBackFromSub)
            is SubPage.Detail -> RecipeDetailPage(
                recipe = subPage.recipe,
                onBack = onBackFromSub,
                isFavorite = subPage.recipe.favKey in favKeys,
                onToggleFavorite = { onToggleFavorite(subPage.recipe) },
                onOpenSpace = { id, name -> onOpenSub(SubPage.Space(id, name)) },
                onAddToBasket = { onAddBasketItems(it, subPage.recipe) },
            )
            is SubPage.Space -> SpacePage(
                subPage.spaceId, subPage.spaceName, onBackFromSub,
                isFollowed = followedSpaces.any { it.spaceId == subPage.spaceId },
                onToggleFollow = onToggleFollow,
                favKeys = favKeys, onToggleFavorite = onToggleFavorite, onRecipeClick = openRecipe,
            )
            SubPage.FollowList -> FollowListPage(
                followedSpaces, onBackFromSub,
                onOpenSpace = { onOpenSub(SubPage.Space(it.spaceId, it.spaceName)) },
                onUnfollow = { onToggleFollow(it.spaceId, it.spaceName) },
            )
            SubPage.Favorites ->
                FavoritesPage(favorites, onBackFromSub, onToggleFavorite, openRecipe, onGoHome = { onSelectTab(HomeTab.HOME) })
            SubPage.Basket -> BasketPage(basketItems, onBackFromSub, onRemoveBasketItem, onClearBasket)
            SubPage.Feedback -> FeedbackPage(onBackFromSub)
            SubPage.About -> AboutPage(onBackFromSub)
            SubPage.Highlight -> HighlightPage(onBackFromSub, favKeys, onToggleFavorite, openRecipe)
        }
        return
    }

    Scaffold(
        bottomBar = {
            NavigationBar {
                HomeTab.entries.forEach { tab ->
                    val (icon, label) = when (tab) {
                        HomeTab.HOME -> Texts.homeTabIcon to Texts.homeTabLabel
                        HomeTab.CATEGORY -> Texts.categoryTabIcon to Texts.categoryTabLabel
                        HomeTab.INGREDIENT -> Texts.ingredientTabIcon to Texts.ingredientTabLabel
                        HomeTab.MINE -> Texts.mineTabIcon to Texts.mineTabLabel
                    }
                    NavigationBarItem(
                        selected = tab == currentTab,
                        onClick = { onSelectTab(tab) },
                        icon = icon,
                        label = label,
                    )
                }
            }
        },
    ) { padding ->
        val modifier = Modifier.padding(padding)
        when (currentTab) {
            HomeTab.HOME -> HomeTabContent(favKeys, onToggleFavorite, openRecipe, onOpenSub, modifier)
            HomeTab.CATEGORY -> CategoryPage(onCategoryClick = { onOpenSub(SubPage.CategoryRecipes(it)) }, modifier = modifier)
            HomeTab.INGREDIENT -> IngredientPage(
                ingredientGroup, onSelectIngredientGroup,
                onIngredientClick = { onOpenSub(SubPage.IngredientRecipes(it)) }, modifier = modifier,
            )
            HomeTab.MINE -> MineTabContent(onOpenSub, modifier)
        }
    }
}

/** 首页: the search bar, the banner and 推荐菜谱 from the server. */
@Composable
private fun HomeTabContent(
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
    onOpenSub: (SubPage) -> Unit,
    modifier: Modifier,
) {
    var recipes by remember { mutableStateOf<List<Recipe>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var refresh by remember { mutableIntStateOf(0) }
    LaunchedEffect(refresh) {
        loading = true; error = null
        try { recipes = fetchRecipes { ApiClient.topRecipes(it) } }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) { error = e.message ?: "网络请求失败" }
        loading = false
    }
    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
        item {
            OutlinedCard(
                onClick = { onOpenSub(SubPage.Search()) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                content = Texts.searchPlaceholder,
            )
        }
        item(content = Texts.gapBelowSearch)
        item {
            Image(
                painter = painterResource(R.drawable.home_banner),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(2.5f).clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        item(content = Texts.gapBelowBanner)
        item(content = Texts.recommendedTitle)
        item(content = Texts.gapBelowTitle)
        if (loading || error != null || recipes.isEmpty()) {
            item {
                RemoteListState(loading, error, recipes.isEmpty(), "暂无推荐菜谱", onRetry = { refresh++ }) {}
            }
        } else {
            items(recipes, key = { it.favKey }) { recipe ->
                Column(Modifier.padding(vertical = 5.dp)) {
                    RecipeRow(
                        recipe = recipe,
                        isFavorite = recipe.favKey in favKeys,
                        onToggleFavorite = { onToggleFavorite(recipe) },
                        onClick = { onRecipeClick(recipe) },
                    )
                }
            }
        }
        item(content = Texts.bottomGap)
    }
}

/** 我的: the ways into the sub pages that no tab shows. */
@Composable
private fun MineTabContent(onOpenSub: (SubPage) -> Unit, modifier: Modifier) {
    val entries = listOf(
        "⭐ 我的收藏" to SubPage.Favorites,
        "👥 我的关注" to SubPage.FollowList,
        "🛒 菜篮子" to SubPage.Basket,
        "🍱 菜谱定制" to SubPage.Customize,
        "✨ 精华推荐" to SubPage.Highlight,
        "💬 意见反馈" to SubPage.Feedback,
        "ℹ️ 关于" to SubPage.About,
        "📄 用户协议" to SubPage.Doc(PolicyDoc.USER_AGREEMENT),
        "🔒 隐私政策" to SubPage.Doc(PolicyDoc.PRIVACY_POLICY),
    )
    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item {
            Text("我的", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 12.dp))
        }
        items(entries) { (title, page) ->
            OutlinedCard(onClick = { onOpenSub(page) }, modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp)) {
                Text(title, modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

/** 我的收藏: the favourite recipes, newest last; with none, 去首页逛逛 goes to the 首页 tab. */
@Composable
private fun FavoritesPage(
    favorites: List<Recipe>,
    onBack: () -> Unit,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
    onGoHome: () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).safeDrawingPadding()) {
        PageTopBar("⭐ 我的收藏", onBack)
        if (favorites.isEmpty()) {
            Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("还没有收藏的菜谱", style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
                Button(onClick = onGoHome, modifier = Modifier.padding(top = 12.dp), content = Texts.goHomeText)
            }
            return@Column
        }
        val rowContent = FavoritePageItemContent(favorites, onToggleFavorite, onRecipeClick)
        LazyColumn(
            Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(
                count = favorites.size,
                key = FavoritePageItemsKey({ it.favKey }, favorites),
                contentType = FavoritePageItemsContentType(FavoritePageItemsNoContentType, favorites),
            ) { rowContent(this, it) }
        }
    }
}
