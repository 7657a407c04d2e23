/*
 * Loads a recipe list through a suspend loader and shows it with a shared four-state view.
 * RemoteRecipeListContent keeps the items, a loading flag, an error and a refresh counter, runs
 * the load in a LaunchedEffect and hands the resulting flags to RemoteListState. RemoteListState
 * chooses between a spinner, an error with retry, the empty text or the caller's content. Retry
 * only bumps the counter, which restarts the effect. fetchRecipes adapts a callback-style
 * ApiClient call into a suspend call through awaitApi.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import pelmevan.pelmevan.Recipe
import pelmevan.pelmevan.awaitApi

/** Runs an ApiClient recipe-list call and returns its recipes; a failure is thrown. */
suspend fun fetchRecipes(call: ((Result<List<Recipe>>) -> Unit) -> Unit): List<Recipe> = awaitApi(call)

/**
 * A recipe list loaded from the server by [loadRemote], two cards a row; while it loads a
 * spinner, on failure the message and 重试, with no recipes [emptyText].
 */
@Composable
fun RemoteRecipeListContent(
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
    emptyText: String,
    modifier: Modifier = Modifier,
    loadRemote: suspend () -> List<Recipe>,
) {
    // All four states are remembered against the loadRemote instance, so a different loader starts
    // over with no items, loading set and no error.
    var items by remember(loadRemote) { mutableStateOf<List<Recipe>?>(null) }
    var loading by remember(loadRemote) { mutableStateOf(true) }
    var error by remember(loadRemote) { mutableStateOf<String?>(null) }
    var refresh by remember(loadRemote) { mutableIntStateOf(0) }

    // A change of loader or counter cancels any running load and starts a new one.
    LaunchedEffect(loadRemote, refresh) {
        loading = true; error = null
        // CancellationException is rethrown so a load cancelled by a restart or by leaving the
        // screen is not shown as an error. Any other exception becomes its message, or the
        // fallback text when the message is null.
        try { items = loadRemote() }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) { error = e.message ?: "网络请求失败" }
        // This runs after both success and a caught failure, so the spinner always gives way to
        // either the list or the error.
        loading = false
    }

    // Reads the state once, so the emptiness check and the grid below see the same list.
    val list = items
    Column(modifier) {
        // isEmpty is true both before any load (null) and for an empty result, but RemoteListState
        // checks loading and error first.
        RemoteListState(
            isLoading = loading,
            errorMessage = error,
            isEmpty = list.isNullOrEmpty(),
            emptyMessage = emptyText,
            onRetry = { refresh++ },
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                contentPadding = PaddingValues(vertical = 8.dp),
            ) {
                // chunked(2) pairs the recipes into rows; for example, 5 recipes give rows of 2, 2
                // and 1.
                items(list.orEmpty().chunked(2)) { row ->
                    RecipeGridRow(row, favKeys, onToggleFavorite, onRecipeClick)
                }
            }
        }
    }
}

/** What a remote list shows: a spinner while loading, else the error with 重试, else the empty text, else [content]. */
@Composable
fun RemoteListState(
    isLoading: Boolean,
    errorMessage: String?,
    isEmpty: Boolean,
    emptyMessage: String,
    onRetry: () -> Unit,
    content: @Composable () -> Unit,
) {
    val center = Modifier.fillMaxWidth().padding(24.dp)
    // Order decides priority: loading hides any error, and an error hides both the empty text and
    // any items kept from an earlier load.
    when {
        isLoading -> Column(center, horizontalAlignment = Alignment.CenterHorizontally) { CircularProgressIndicator() }
        errorMessage != null -> Column(center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "⚠️ $errorMessage",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            Button(onClick = onRetry, modifier = Modifier.padding(top = 12.dp)) { Text("重试") }
        }
        isEmpty -> Text(
            emptyMessage,
            modifier = center,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        else -> content()
    }
}
