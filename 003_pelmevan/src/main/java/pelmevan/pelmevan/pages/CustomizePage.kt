/*
 * Builds the daily-plan screen. One page switches between viewing the saved TodayPlan and a form
 * that requests a new one. The form keeps its selections and request status in remembered state
 * and runs a LaunchedEffect keyed on the loading flag. It fetches recipes through ApiClient,
 * stamps the result with the chosen categories and today's date, and hands it upward through
 * onStart. The page then saves the plan through onSavePlan and switches back to the view tab,
 * which lays out each meal's recipes two per row.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

import pelmevan.pelmevan.ApiClient
import pelmevan.pelmevan.Recipe
import pelmevan.pelmevan.RecipeCategoryUi
import pelmevan.pelmevan.RecipeData
import pelmevan.pelmevan.TodayPlan
import pelmevan.pelmevan.awaitApi

/**
 * 「定制」页：包含「今日菜谱」查看和「定制」选择表单，用 Tab 切换。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomizePage(
    plan: TodayPlan?,
    onBack: () -> Unit,
    onSavePlan: (TodayPlan) -> Unit,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit,
    modifier: Modifier = Modifier
) {
    // The starting tab is chosen only on first composition: the form when there is no plan,
    // otherwise the view. Because remember has no key, a plan arriving later does not move the
    // user off their current tab.
    var tab by remember { mutableStateOf(if (plan == null) 1 else 0) }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding()
    ) {
        PageTopBar(title = "🍱 菜谱定制", onBack = onBack)
        PrimaryTabRow(selectedTabIndex = tab) {
            Tab(
                selected = tab == 0,
                onClick = { tab = 0 },
                text = { Text("今日菜谱") }
            )
            Tab(
                selected = tab == 1,
                onClick = { tab = 1 },
                text = { Text("定制") }
            )
        }
        // Only one section is composed at a time, so leaving tab 1 discards the form's remembered
        // selections and error.
        when (tab) {
            0 -> TodayPlanSection(
                plan = plan,
                onGoCustomize = { tab = 1 },
                favKeys = favKeys,
                onToggleFavorite = onToggleFavorite,
                onRecipeClick = onRecipeClick
            )
            // Saving happens before the tab switch, so the view tab's first composition already
            // receives the new plan from the caller.
            1 -> CustomizeFormSection(
                onStart = { p ->
                    onSavePlan(p)
                    tab = 0
                }
            )
        }
    }
}

/**
 * Shows either an empty-state prompt (plan is null) or the plan's three meals with a subtitle and
 * a re-customize button; both buttons only switch the tab and never clear the plan.
 */
@Composable
private fun TodayPlanSection(
    plan: TodayPlan?,
    onGoCustomize: () -> Unit,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit
) {
    // The early return keeps the rest of the function free to treat plan as non-null.
    if (plan == null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("🍱", style = MaterialTheme.typography.displayMedium)
            Spacer(Modifier.height(12.dp))
            Text("还没有今日菜谱", style = MaterialTheme.typography.titleMedium)
            Text(
                "到「定制」页选择饮食偏好与食疗食补，一键生成一日三餐",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            Button(onClick = onGoCustomize) { Text("去定制") }
        }
        return
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text("今日菜谱", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        // Joins the non-blank fields with " · ", adding the separator only when something is
        // already written, so there is never a leading separator. For example, a blank savedDate
        // with pianhaoName "A" and shiliaoName "B" gives "A · B", and all three blank gives "",
        // which hides the Text below.
        val subtitle = buildString {
            if (plan.savedDate.isNotBlank()) append(plan.savedDate)
            if (plan.pianhaoName.isNotBlank()) {
                if (isNotEmpty()) append(" · ")
                append(plan.pianhaoName)
            }
            if (plan.shiliaoName.isNotBlank()) {
                if (isNotEmpty()) append(" · ")
                append(plan.shiliaoName)
            }
        }
        if (subtitle.isNotBlank()) {
            Text(
                subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 2.dp, bottom = 8.dp)
            )
        }
        MealBlock("🌅 早餐", plan.breakfast, favKeys, onToggleFavorite, onRecipeClick)
        MealBlock("🌞 午餐", plan.lunch, favKeys, onToggleFavorite, onRecipeClick)
        MealBlock("🌙 晚餐", plan.dinner, favKeys, onToggleFavorite, onRecipeClick)
        Spacer(Modifier.height(12.dp))
        OutlinedButton(onClick = onGoCustomize, modifier = Modifier.fillMaxWidth()) {
            Text("重新定制")
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Emits a meal heading plus rows of at most two recipes; favourite state and taps are passed
 * straight through to RecipeGridRow.
 */
@Composable
private fun MealBlock(
    title: String,
    recipes: List<Recipe>,
    favKeys: Set<String>,
    onToggleFavorite: (Recipe) -> Unit,
    onRecipeClick: (Recipe) -> Unit
) {
    // An empty meal produces nothing at all, not even its heading.
    if (recipes.isEmpty()) return
    Text(
        title,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(top = 12.dp, bottom = 8.dp)
    )
    // Pairs recipes into rows, e.g. 5 recipes become rows of 2, 2 and 1.
    recipes.chunked(2).forEach { rowItems ->
        RecipeGridRow(
            rowItems,
            favKeys = favKeys,
            onToggleFavorite = onToggleFavorite,
            onRecipeClick = onRecipeClick,
            modifier = Modifier.padding(bottom = 12.dp)
        )
    }
}

/**
 * Collects at most one pianhao and one shiliao category, then requests a plan. Pressing the button
 * sets loading, and the keyed effect below does the actual work.
 */
@Composable
private fun CustomizeFormSection(onStart: (TodayPlan) -> Unit) {
    var pianhao by remember { mutableStateOf<RecipeCategoryUi?>(null) }
    var shiliao by remember { mutableStateOf<RecipeCategoryUi?>(null) }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // The effect restarts whenever loading changes. It does real work only on the switch to true;
    // the switch back to false at the end restarts it too, but the guard exits immediately.
    LaunchedEffect(loading) {
        if (!loading) return@LaunchedEffect
        // Clears the previous failure so a retry does not show a stale message while loading.
        error = null
        try {
            // An unselected category is sent as id 0, matching the hint under the button.
            val data = awaitApi { ApiClient.todayRecipes(shiliao?.id ?: 0, pianhao?.id ?: 0, it) }
            // The response is copied with the selected ids and names (0 and "" when unselected)
            // plus the device's current date as yyyy-MM-dd, which the view tab uses to build its
            // subtitle.
            val saved = data.copy(
                pianhaoId = pianhao?.id ?: 0,
                pianhaoName = pianhao?.name ?: "",
                shiliaoId = shiliao?.id ?: 0,
                shiliaoName = shiliao?.name ?: "",
                savedDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            )
            onStart(saved)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Falls back to a fixed message when the exception has none.
            error = e.message ?: "网络请求失败"
        }
        // Reached after both success and a handled failure, re-enabling the button.
        loading = false
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text("1️⃣ 饮食偏好（单选）", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 8.dp))
        ChipGrid(
            options = RecipeData.PIANHAO_CATEGORIES,
            selectedId = pianhao?.id,
            onSelect = { pianhao = if (pianhao?.id == it.id) null else it }
        )
        Text("2️⃣ 食疗食补（单选）", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp))
        ChipGrid(
            options = RecipeData.SHILIAO_CATEGORIES,
            selectedId = shiliao?.id,
            onSelect = { shiliao = if (shiliao?.id == it.id) null else it }
        )
        error?.let {
            Text("⚠️ $it", color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 12.dp),
                style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(20.dp))
        // Disabling the button while loading also matters for the effect, because setting loading
        // to true again would not change the key and so would not restart it.
        Button(
            onClick = { loading = true },
            enabled = !loading,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            if (loading) {
                CircularProgressIndicator(Modifier.size(20.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
                Text("正在定制…")
            } else {
                Text("开始定制")
            }
        }
        Text(
            "未选择的选项将按「不限」（id=0）请求",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 8.dp)
        )
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Lays the options out in rows of three equal-width cards, highlighting the one whose id equals
 * selectedId; selection is owned by the caller and changed only through onSelect.
 */
@Composable
private fun ChipGrid(
    options: List<RecipeCategoryUi>,
    selectedId: Int?,
    onSelect: (RecipeCategoryUi) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        options.chunked(3).forEach { rowOpts ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                rowOpts.forEach { o ->
                    val selected = selectedId != null && o.id == selectedId
                    OutlinedCard(
                        onClick = { onSelect(o) },
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp)),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    if (selected) MaterialTheme.colorScheme.primary
                                    else MaterialTheme.colorScheme.surface
                                )
                                .padding(horizontal = 4.dp, vertical = 10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "${o.icon} ${o.name}",
                                style = MaterialTheme.typography.bodySmall,
                                color = if (selected) MaterialTheme.colorScheme.onPrimary
                                else MaterialTheme.colorScheme.onSurface,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                        }
                    }
                }
                // 不足 3 个时用空白占位，保持每列等宽
                if (rowOpts.size < 3) {
                    // For example, 7 options give rows of 3, 3 and 1, and the last row gets 2
                    // spacers of weight 1 so its single card keeps one third of the width.
                    repeat(3 - rowOpts.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}
