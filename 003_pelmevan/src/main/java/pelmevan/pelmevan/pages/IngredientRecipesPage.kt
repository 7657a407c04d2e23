/*
 * Shows the recipes for one ingredient in a full-screen column, with a top bar titled by the
 * ingredient's name above a remote recipe list. The list loads through fetchRecipes, given a
 * lambda that passes the ingredient id and its argument l to ApiClient.ingredientRecipes. The
 * favorite keys and the toggle and click callbacks pass through to the list unchanged.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import pelmevan.pelmevan.ApiClient
import pelmevan.pelmevan.CategoryParameter
import pelmevan.pelmevan.Recipe

/**
 * 单个食材食谱页：按 id 拉取。
 */
@Composable
fun IngredientRecipesPage(
    ingredient: CategoryParameter,
    onBack: () -> Unit,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit
) {
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // The padding sits inside the background Box, so the background still fills the area under
        // the system bars while the content stays clear of them.
        Column(Modifier.fillMaxSize().safeDrawingPadding()) {
            PageTopBar(title = ingredient.name, onBack = onBack)
            // weight(1f) gives the list all the height left below the top bar.
            RemoteRecipeListContent(
                modifier = Modifier.fillMaxWidth().weight(1f),
                emptyText = "该食材下暂无相关菜谱",
                favKeys = favKeys,
                onToggleFavorite = onToggleFavorite,
                onRecipeClick = onRecipeClick,
                // 食材变化时重新生成加载函数
                loadRemote = remember(ingredient) {
                    // While ingredient stays equal, remember returns the same suspend lambda
                    // across recompositions.
                    suspend { fetchRecipes { l -> ApiClient.ingredientRecipes(ingredient.id, l) } }
                },
            )
        }
    }
}
