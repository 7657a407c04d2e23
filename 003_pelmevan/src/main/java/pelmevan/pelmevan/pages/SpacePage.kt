/*
 * Shows one author's space: a header with the name and a follow button, then the author's recipes
 * as full-width rows. State is keyed on spaceId and filled by one LaunchedEffect that fetches the
 * author info and then the recipes, restarted by a refresh counter. Follow state and favourites
 * belong to the caller: the page only reads isFollowed and favKeys and reports taps through
 * callbacks. The page draws errors itself, with retry and back, and uses RemoteListState only to
 * choose between the spinner, the empty text and the list.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import pelmevan.pelmevan.ApiClient
import pelmevan.pelmevan.Recipe
import pelmevan.pelmevan.SpaceFollow
import pelmevan.pelmevan.SpaceInfo
import pelmevan.pelmevan.awaitApi

/**
 * 作者空间：作者信息、「＋ 关注 / 已关注」和作者的菜谱；加载失败时可「重试」或「返回」。
 */
@Composable
fun SpacePage(
    spaceId: Int,
    spaceName: String,
    onBack: () -> Unit,
    isFollowed: Boolean,
    onToggleFollow: (Int, String) -> Unit,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
) {
    // Seeding with the caller's id and name gives the header a value before the server answers,
    // and keying on spaceId resets everything when another author is shown.
    var info by remember(spaceId) { mutableStateOf(SpaceInfo(spaceId, spaceName)) }
    var recipes by remember(spaceId) { mutableStateOf<List<Recipe>>(emptyList()) }
    var loading by remember(spaceId) { mutableStateOf(true) }
    var error by remember(spaceId) { mutableStateOf<String?>(null) }
    var refresh by remember(spaceId) { mutableIntStateOf(0) }
    // Restarts on a new author or a retry, cancelling any load still running.
    LaunchedEffect(spaceId, refresh) {
        loading = true; error = null
        try {
            // The two requests run in sequence. If the info request fails, the recipes are not
            // fetched. If the recipes request fails, the new info is kept but the error replaces
            // the list.
            info = awaitApi { ApiClient.spaceInfo(spaceId, it) }
            recipes = fetchRecipes { ApiClient.spaceRecipes(spaceId, it) }
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { error = e.message ?: "网络请求失败" }
        loading = false
    }
    // The server's name wins; the one the caller knew stands in until it answers.
    val name = info.spaceName.ifBlank { spaceName }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).safeDrawingPadding()) {
        PageTopBar("作者空间", onBack)
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header text comes from SpaceFollow built with the resolved name.
            Text(
                "👤 ${SpaceFollow(spaceId, name).displayName}",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
            )
            // Both buttons send the current resolved name, so a follow made after loading carries
            // the server's name. The outlined style marks an author who is already followed.
            if (isFollowed) OutlinedButton(onClick = { onToggleFollow(spaceId, name) }, content = followedText)
            else Button(onClick = { onToggleFollow(spaceId, name) }, content = followText)
        }
        // Copies the delegated state into a local so the null check holds for the block.
        val failure = error
        if (failure != null) {
            Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("⚠️ $failure", color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium)
                Row(Modifier.padding(top = 12.dp)) {
                    // Retry bumps the counter, which restarts the LaunchedEffect above.
                    Button(onClick = { refresh++ }, content = retryText)
                    Spacer(Modifier.width(12.dp))
                    OutlinedButton(onClick = onBack, content = backText)
                }
            }
        } else {
            // Errors are handled above, so this always passes a null error and an empty retry;
            // RemoteListState then picks only between the spinner, the empty text and the list.
            RemoteListState(loading, null, recipes.isEmpty(), "这位作者还没有菜谱", onRetry = {}) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Rows are keyed by favKey, so each recipe in the list needs a distinct
                    // favKey; LazyColumn rejects duplicate keys.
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
}
