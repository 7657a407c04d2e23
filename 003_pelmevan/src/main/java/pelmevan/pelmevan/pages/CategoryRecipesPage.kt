/*
 * Shows the recipes of one category as a full-screen page: a top bar titled with the category name
 * and a back action, above a remote recipe list that fills the rest of the height. The list gets
 * its data from a loader that wraps the callback-style ApiClient.categoryRecipes call in
 * fetchRecipes. Favorite keys, favorite toggling and recipe clicks come from the caller and pass
 * through unchanged.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import pelmevan.pelmevan.ApiClient
import pelmevan.pelmevan.Recipe
import pelmevan.pelmevan.RecipeCategoryUi

@Composable
fun CategoryRecipesPage(
    category: RecipeCategoryUi,
    onBack: () -> Unit,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
) {
    // Keyed on category, so recompositions reuse the same suspend lambda and only a different
    // category builds a new one; the lambda calls the API only when invoked.
    val loader = remember(category) { suspend { fetchRecipes { cb -> ApiClient.categoryRecipes(category.id, cb) } } }
    // The background sits on the outer Box, outside the safe-drawing inset, so it also covers the
    // system bar areas while the content stays inset.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PageTopBar(title = category.name, onBack = onBack)
            RemoteRecipeListContent(
                favKeys = favKeys,
                onToggleFavorite = onToggleFavorite,
                onRecipeClick = onRecipeClick,
                emptyText = "该分类下暂无菜谱",
                modifier = Modifier.fillMaxWidth().weight(1f),
                loadRemote = loader,
            )
        }
    }
}
