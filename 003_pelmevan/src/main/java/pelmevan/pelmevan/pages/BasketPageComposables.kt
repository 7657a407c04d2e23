/*
 * Keeps reusable composable lambdas for the basket page: a 16 dp spacer usable as a lazy list item
 * and two fixed-text row labels, one tinted with the theme's error color.
 */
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

internal object BasketPageComposables {
  internal val bottomGap: @Composable (LazyItemScope.() -> Unit) =
      {
        Spacer(modifier = Modifier.height(16.dp))
      }

  internal val deleteText: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "删除")
      }

  /**
   * Reads the error color from MaterialTheme during composition, so the label follows whichever
   * theme is active.
   */
  internal val clearText: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "清空", color = MaterialTheme.colorScheme.error)
      }
}
