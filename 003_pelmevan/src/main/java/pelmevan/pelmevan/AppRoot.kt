package pelmevan.pelmevan

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import pelmevan.pelmevan.ComposableSingletonsApp.MainActivityKt as Texts
import pelmevan.pelmevan.pages.CategoryPage
import pelmevan.pelmevan.pages.CategoryRecipesPage
import pelmevan.pelmevan.pages.CustomizePage
import pelmevan.pelmevan.pages.IngredientRecipesPage
import pelmevan.pelmevan.pages.PageTopBar
import pelmevan.pelmevan.pages.RecipeRow
import pelmevan.pelmevan.pages.RemoteListState
import pelmevan.pelmevan.pages.SearchPage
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
            // The pages of these cases come with the next issue; until then only the way back.
            is SubPage.Detail, is SubPage.Space, SubPage.FollowList, SubPage.Favorites, SubPage.Basket,
            SubPage.Feedback, SubPage.About, SubPage.Highlight ->
                Column(Modifier.fillMaxSize().safeDrawingPadding()) { PageTopBar("", onBackFromSub) }
        }
        return
    }

    Scaffold(
        bottomBar = {
            NavigationBar {
                HomeTab.entries.forEach { tab ->
                    val (icon, label) = when (tab) {
                        HomeTab.HOME -> Texts.lambda2002660426 to Texts.lambdaM111920537
                        HomeTab.CATEGORY -> Texts.lambdaM432878847 to Texts.lambdaM1025653282
                        HomeTab.INGREDIENT -> Texts.lambda789723778 to Texts.lambda196949343
                        HomeTab.MINE -> Texts.lambda2012326403 to Texts.lambda1419551968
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
            // The ingredient tab comes with the next issue.
            HomeTab.INGREDIENT -> Unit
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
        try { recipes = fetchRecipes { ApiClient.topRecipes(it) } } catch (e: Exception) { error = e.message ?: "网络请求失败" }
        loading = false
    }
    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
        item {
            OutlinedCard(
                onClick = { onOpenSub(SubPage.Search()) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                content = Texts.lambda281232034,
            )
        }
        item(content = Texts.lambdaM1511522746)
        item {
            Image(
                painter = painterResource(R.drawable.home_banner),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(2.5f).clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        item(content = Texts.lambda799927856)
        item(content = Texts.lambdaM1527234514)
        item(content = Texts.lambda1368780532)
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
        item(content = Texts.lambdaM81437534)
    }
}

/** 我的: the ways into the sub pages that no tab shows. */
@Composable
private fun MineTabContent(onOpenSub: (SubPage) -> Unit, modifier: Modifier) {
    val entries = listOf(
        "🍱 菜谱定制" to SubPage.Customize,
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
