/*
 * Draws recipes as outlined cards in two layouts: a full-width list row and a two-column grid row.
 * Both layouts build their content from RecipeTexts, for the title and author name, and
 * FavoriteStar. FavoriteStar turns a favourite flag into a filled or hollow star and forwards taps
 * upward. Neither layout holds favourite state, so a star changes only when the caller passes a
 * new flag or key set. Tapping the card body calls the open-recipe callback, while the star button
 * handles its own tap.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import pelmevan.pelmevan.Recipe

/** One recipe as a full-width row: title, author, and a star that toggles the favourite. */
@Composable
fun RecipeRow(recipe: Recipe, isFavorite: Boolean, onToggleFavorite: () -> Unit, onClick: () -> Unit) {
    OutlinedCard(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Row(Modifier.padding(start = 14.dp, top = 6.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the texts all the width the star leaves, so a long title wraps or
            // ellipsizes instead of pushing the star out of the row.
            RecipeTexts(recipe, Modifier.weight(1f))
            FavoriteStar(isFavorite, onToggleFavorite)
        }
    }
}

/** Up to two recipes side by side as cards; a lone recipe keeps half the width. */
@Composable
fun RecipeGridRow(
    recipes: List<Recipe>,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        recipes.forEach { recipe ->
            OutlinedCard(
                onClick = { onRecipeClick(recipe) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
            ) {
                Column(Modifier.padding(start = 10.dp, top = 8.dp)) {
                    RecipeTexts(recipe, Modifier.fillMaxWidth().padding(end = 10.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        // The star's state is whether the recipe's favKey is in favKeys, and a tap
                        // passes the whole recipe up rather than a flag.
                        FavoriteStar(recipe.favKey in favKeys) { onToggleFavorite(recipe) }
                    }
                }
            }
        }
        // A single recipe takes one weight share and this spacer the other, so a lone card stays
        // the same half width as cards in full rows; for example, five recipes chunked in pairs
        // end with a one-card row.
        if (recipes.size == 1) Spacer(Modifier.weight(1f))
    }
}

@Composable
private fun RecipeTexts(recipe: Recipe, modifier: Modifier) {
    Column(modifier) {
        Text(
            recipe.title,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // A blank author name, whether empty or only spaces, drops the second line, leaving the
        // card with just the title.
        if (recipe.spaceName.isNotBlank()) {
            Text(
                recipe.spaceName,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun FavoriteStar(isFavorite: Boolean, onToggle: () -> Unit) {
    TextButton(onClick = onToggle) {
        // The filled star with the primary colour marks a favourite, and the hollow one in the
        // muted colour marks a non-favourite.
        Text(
            if (isFavorite) "★" else "☆",
            style = MaterialTheme.typography.titleLarge,
            color = if (isFavorite) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
