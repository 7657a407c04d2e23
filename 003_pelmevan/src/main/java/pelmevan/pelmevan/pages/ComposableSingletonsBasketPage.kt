package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each lambda is created once and held here, so it keeps the same instance across recompositions
 * and content receiving it can be skipped.
 */
internal object ComposableSingletonsBasketPage {
  internal val lambda_1878620111: @Composable (LazyItemScope.() -> Unit) =
      {
        Spacer(modifier = Modifier.height(16.dp))
      }

  internal val lambda_653789746: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "删除")
      }

  /**
   * Uses the theme's error color to mark clearing as a destructive action.
   */
  internal val lambda_2123402843: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "清空", color = MaterialTheme.colorScheme.error)
      }
}
