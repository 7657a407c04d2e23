package pelmevan.pelmevan.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import pelmevan.pelmevan.ApiClient
import pelmevan.pelmevan.CategoryParameter
import pelmevan.pelmevan.IngredientGroupUi
import pelmevan.pelmevan.RecipeData
import pelmevan.pelmevan.awaitApi

/**
 * 食材页：左侧食材分组（所选分组由 MainActivity 保存），右侧为该分组下的食材（来自服务器），
 * 点食材打开相关菜谱。
 */
@Composable
fun IngredientPage(
    group: IngredientGroupUi,
    onSelectGroup: (IngredientGroupUi) -> Unit,
    onIngredientClick: (CategoryParameter) -> Unit,
    modifier: Modifier = Modifier,
) {
    var ingredients by remember(group) { mutableStateOf<List<CategoryParameter>>(emptyList()) }
    var loading by remember(group) { mutableStateOf(true) }
    var error by remember(group) { mutableStateOf<String?>(null) }
    var refresh by remember(group) { mutableIntStateOf(0) }
    LaunchedEffect(group, refresh) {
        loading = true; error = null
        try { ingredients = awaitApi { ApiClient.ingredientsByCategory(group.id, it) } }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) { error = e.message ?: "网络请求失败" }
        loading = false
    }

    Row(modifier = modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
        // 左侧食材分组
        Column(
            modifier = Modifier
                .width(100.dp)
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
        ) {
            Text(
                text = "🧺 食材",
                modifier = Modifier.padding(start = 10.dp, top = 10.dp, bottom = 6.dp),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )
            RecipeData.INGREDIENT_GROUPS.forEach { g ->
                val selected = g.id == group.id
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelectGroup(g) }
                        .background(if (selected) MaterialTheme.colorScheme.surface else Color.Transparent)
                        .padding(horizontal = 8.dp, vertical = 13.dp)
                ) {
                    Text(
                        text = g.name,
                        style = MaterialTheme.typography.bodySmall,
                        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 1
                    )
                }
            }
        }

        // 右侧食材卡片（双列）
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 12.dp)
        ) {
            Text(
                text = group.name,
                modifier = Modifier.padding(vertical = 10.dp),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )
            RemoteListState(loading, error, ingredients.isEmpty(), "该分组下暂无食材", onRetry = { refresh++ }) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    items(ingredients.chunked(2)) { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            row.forEach { ingredient ->
                                OutlinedCard(
                                    onClick = { onIngredientClick(ingredient) },
                                    modifier = Modifier.weight(1f),
                                    shape = RoundedCornerShape(10.dp)
                                ) {
                                    Text(
                                        text = ingredient.name,
                                        modifier = Modifier.fillMaxWidth().padding(vertical = 11.dp, horizontal = 6.dp),
                                        style = MaterialTheme.typography.bodySmall,
                                        textAlign = TextAlign.Center,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                            if (row.size == 1) Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}
