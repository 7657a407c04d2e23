/*
 * Draws one lazy-list row: the item at the index is taken as a list of recipes and passed to
 * RecipeGridRow with the shared favorite keys and callbacks.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import pelmevan.pelmevan.Recipe

private class RecipeGridItem(
    private val items: List<Any?>,
    private val favKeys: Set<String>,
    private val onToggleFavorite: (Recipe) -> Unit,
    private val onRecipeClick: (Recipe) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast checks only that the item is a List, so an item that is not a list fails here
        // with a ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val row = items[index] as List<Recipe>
        RecipeGridRow(
            recipes = row,
            favKeys = favKeys,
            onToggleFavorite = onToggleFavorite,
            onRecipeClick = onRecipeClick,
        )
    }
}
