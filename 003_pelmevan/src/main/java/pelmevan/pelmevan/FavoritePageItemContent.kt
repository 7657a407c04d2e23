/*
 * Renders the favorite at a list index as a RecipeRow that is always marked favorite.
 */
package pelmevan.pelmevan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import pelmevan.pelmevan.pages.RecipeRow

/**
 * Row content for one favorite recipe; the click callbacks are remembered per recipe.
 */
class FavoritePageItemContent(
    private val items: List<Recipe>,
    private val onToggleFavorite: (Recipe) -> Unit,
    private val onRecipeClick: (Recipe) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie within items.
        val recipe = items[index]
        // Remembering each lambda keyed on its callback and recipe keeps it stable across
        // recompositions until either changes.
        RecipeRow(
            recipe = recipe, isFavorite = true,
            onToggleFavorite = remember(onToggleFavorite, recipe) { { onToggleFavorite(recipe) } },
            onClick = remember(onRecipeClick, recipe) { { onRecipeClick(recipe) } }
        )
    }
}
