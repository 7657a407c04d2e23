/*
 * Shows a two-pane recipe category browser. The left column lists every entry of
 * RecipeData.RECIPE_MAIN_GROUPS, and tapping one stores it as the selected group in remembered
 * state. The right pane loads that group's categories through RecipeData.categoriesOfGroup, pairs
 * them into rows and draws them as a two-column list of outlined cards. Tapping a card only hands
 * the category to onCategoryClick, so the caller decides what happens next.
 */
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import pelmevan.pelmevan.RecipeCategoryUi
import pelmevan.pelmevan.RecipeData

/**
 * 分类页：左侧一级目录，右侧为所选一级目录下的二级分类。
 */
@Composable
fun CategoryPage(
                onCategoryClick: (RecipeCategoryUi) -> Unit,
                modifier: Modifier = Modifier
                 ) {
    val context = LocalContext.current
    // The first group is selected at start, so first() throws if RECIPE_MAIN_GROUPS is empty.
    // Plain remember keeps the choice only while this composable stays in composition; a
    // configuration change resets it to the first group.
    var selectedGroup by remember { mutableStateOf(RecipeData.RECIPE_MAIN_GROUPS.first()) }
    // Keyed on the selected group and the context, so categoriesOfGroup runs again only when one
    // of them changes, not on every recomposition.
    val categories = remember(selectedGroup, context) {
        RecipeData.categoriesOfGroup(context, selectedGroup)
    }
    // Pairs categories for the two-column grid. For example, 5 categories give rows of 2, 2 and 1.
    // Only the last row can hold a single item.
    val gridRows = remember(categories) { categories.chunked(2) }

    Row(
        modifier = modifier.fillMaxSize(),                         // 只填满给到的区域
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 左侧一级目录（静态）
        Column(
            modifier = Modifier
                .width(100.dp)
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
        ) {
            Text(
                text = "📖 分类",
                modifier = Modifier.padding(start = 10.dp, top = 10.dp, bottom = 6.dp),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )
            // The one-based number shown before each name comes from the list position. Selection
            // is matched on group.index rather than on object identity, so the state set by
            // clickable below finds its row by index.
            RecipeData.RECIPE_MAIN_GROUPS.forEachIndexed { index, group ->
                val selected = group.index == selectedGroup.index
                // The background is applied before the padding, so the highlight fills the whole
                // padded row. The click target covers the same area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectedGroup = group }
                        .background(if (selected) MaterialTheme.colorScheme.surface else Color.Transparent)
                        .padding(horizontal = 8.dp, vertical = 13.dp)
                ) {
                    // Long group names wrap to at most two lines inside the 100dp column, and
                    // anything beyond that is cut off.
                    Text(
                        text = "${index + 1}. ${group.name}",
                        style = MaterialTheme.typography.bodySmall,
                        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 2
                    )
                }
            }
            // Leaves fixed space below the last group.
            Spacer(Modifier.height(16.dp))
        }

        // 右侧二级目录：矩形边框卡片（双列）
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 12.dp)
        ) {
            // The heading follows the current selection, so it changes together with the card
            // list.
            Text(
                text = selectedGroup.name,
                modifier = Modifier.padding(vertical = 10.dp),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )

            // gridRows is empty exactly when the group has no categories, and then a centered
            // placeholder replaces the list.
            if (gridRows.isEmpty()) {
                Text(
                    text = "该分类下暂无子分类",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 24.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // Rows are identified only by their position, so switching groups reuses row
                    // slots by index.
                    items(gridRows.size) { rowIndex ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each card takes weight 1f, so the cards in a row split the width
                            // evenly after the 8dp gap.
                            gridRows[rowIndex].forEach { cat ->
                                OutlinedCard(
                                    onClick = { onCategoryClick(cat) },
                                    modifier = Modifier.weight(1f),
                                    shape = RoundedCornerShape(10.dp)
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 11.dp, horizontal = 6.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = cat.name,
                                            style = MaterialTheme.typography.bodySmall,
                                            textAlign = TextAlign.Center,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                }
                            }
                            // 奇数个时补一个占位，保持双列宽度
                            if (gridRows[rowIndex].size % 2 == 1) {
                                // Takes the place of the missing second card. A row with one card
                                // gives the card and this spacer half the width each, so a lone
                                // last card is as wide as the cards above it.
                                Spacer(Modifier.weight(1f))
                            }
                        }
                    }
                    // This trailing item adds to the list's 16dp bottom content padding. With the
                    // 8dp item spacing, the last row ends up 8 + 16 + 16 = 40dp above the bottom
                    // edge.
                    item {
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}
