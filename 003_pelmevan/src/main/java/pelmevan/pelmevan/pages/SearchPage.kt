/*
 * Runs a recipe search screen. The user's committed keyword goes into searched, and that value
 * plus refreshTrigger key a LaunchedEffect that loads results through fetchRecipes and
 * ApiClient.searchRecipes, setting items, loading and error. The body then shows one of three
 * things: a hint before any search, RemoteListState for loading, error or no results, or a
 * LazyColumn of RecipeRow cards. Favorite state is not held here: each star reads favKeys, and
 * taps are passed up through onToggleFavorite and onRecipeClick.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import pelmevan.pelmevan.ApiClient
import pelmevan.pelmevan.Recipe

/**
 * @param autoKeyword 外部传入的关键词，非空时会自动填入并触发搜索；
 *   用户手动输入后点搜索/回车也会触发。结果行复用 [RecipeRow]，并且：
 *   - 星标跟随 [favKeys]，点星标调用 [onToggleFavorite]
 *   - 点卡片调用 [onRecipeClick]
 */
@Composable
fun SearchPage(
    autoKeyword: String,
    onBack: () -> Unit,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
) {
    // remember has no key, so autoKeyword only seeds the field on first composition; a later
    // autoKeyword value does not overwrite what the user typed.
    val input = remember { mutableStateOf(autoKeyword) }
    // 已搜索的关键词；null 表示还没搜过；用它驱动结果列表加载
    val searched = remember { mutableStateOf<String?>(autoKeyword.takeIf { it.isNotBlank() }) }
    // null means no load has finished since the last search began, while an empty list means the
    // search returned nothing; both are drawn by RemoteListState.
    var items by remember { mutableStateOf<List<Recipe>?>(null) }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // Only a counter whose changes restart the effect; the retry button bumps it too, which
    // reloads the same keyword without touching searched.
    var refreshTrigger by remember { mutableStateOf(0) }

    // A change to either key cancels any fetch still running and starts a new one. A blank
    // autoKeyword such as "  " leaves searched null, so nothing is fetched until doSearch runs.
    LaunchedEffect(searched.value, refreshTrigger) {
        val kw = searched.value ?: return@LaunchedEffect
        loading = true; error = null
        // fetchRecipes gets a loader that takes a page argument p, and its result replaces items
        // as a whole. CancellationException is rethrown so a cancelled run ends quietly instead of
        // showing an error.
        try { items = fetchRecipes { p -> ApiClient.searchRecipes(kw, p) } }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) { error = e.message ?: "网络请求失败" }
        // Not reached when the run is cancelled; in that case the new run sets loading again
        // itself.
        loading = false
    }

    // Trims the input, so "  鱼 " searches "鱼". Blank input returns early and keeps the previous
    // results on screen.
    fun doSearch() {
        val kw = input.value.trim()
        if (kw.isEmpty()) return
        searched.value = kw
        // 关键词与上次相同时也要重新加载
        refreshTrigger++
        // 点搜索后清空上一次的结果与错误
        loading = true; error = null; items = null
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PageTopBar("搜索菜谱", onBack = onBack)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The keyboard Search action calls doSearch even while a load is running, but the
            // button below does not; each call restarts the effect.
            OutlinedTextField(
                value = input.value,
                onValueChange = { input.value = it },
                placeholder = { Text("搜索菜谱，例如 冬部") },
                singleLine = true,
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { doSearch() }),
            )
            Spacer(Modifier.width(8.dp))
            Button(
                enabled = input.value.isNotBlank() && !loading,
                onClick = { doSearch() },
            ) {
                Text("搜索")
            }
        }

        // One local snapshot of items, shared by the branch checks and the item lambdas. In the
        // middle branch isEmpty is true only when not loading and error is null, so the no-results
        // message cannot show over a spinner or an error.
        val list = items

        // ---- 几类显示状态 ----
        if (searched.value == null) {
            // 还没开始搜索
            Text(
                "输入关键词后点击搜索或按回车",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else if (loading || error != null || list.isNullOrEmpty()) {
            // loading 或 error 或没结果 -> 用通用列表状态
            RemoteListState(
                isLoading = loading,
                errorMessage = error,
                isEmpty = !loading && error == null && (list.isNullOrEmpty()),
                emptyMessage = "没有找到与「${searched.value}」相关的菜谱",
                onRetry = { refreshTrigger++ },
                content = {},
            )
        } else {
            // items 有数据 -> RecipeRow 渲染
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The only branch that reaches here is one where list is not null and not empty.
                // Rows are keyed by favKey, and the same key decides the star through favKeys.
                items(list!!.size, key = { list[it].favKey }) { idx ->
                    val recipe = list[idx]
                    RecipeRow(
                        recipe = recipe,
                        isFavorite = favKeys.contains(recipe.favKey),
                        onToggleFavorite = { onToggleFavorite(recipe) },
                        onClick = { onRecipeClick(recipe) },
                    )
                }
                // Adds trailing space after the last card so it does not sit against the bottom
                // edge.
                item { Spacer(Modifier.padding(8.dp)) }
            }
        }
    }
}
