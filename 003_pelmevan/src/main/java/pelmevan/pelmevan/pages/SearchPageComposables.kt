/*
 * Keeps search-page slot content as top-level @Composable lambdas, built once and reused for the
 * hint, button label, empty state and bottom gap.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// 搜索页可复用的 @Composable lambda 单例
val searchKeywordHint: @Composable () -> Unit = { Text("输入关键词，如：鱼香肉丝") }
val searchButtonText: @Composable RowScope.() -> Unit = { Text("搜索") }
val searchEmptyContent: @Composable () -> Unit = {}
/**
 * The LazyItemScope receiver lets this be passed as a lazy-list item body, where it adds a 16 dp
 * vertical gap.
 */
val searchBottomGap: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
