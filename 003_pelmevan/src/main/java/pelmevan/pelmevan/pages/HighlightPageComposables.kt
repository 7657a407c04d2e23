/*
 * Offers two lambdas that draw nothing and one RowScope text label, so callers can fill composable
 * slots with a no-op or with fixed text.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object HighlightPageComposables {
  /**
   * The empty body means any slot given this lambda renders nothing.
   */
  internal val noDivider: @Composable (() -> Unit) =
      { }

  internal val retryText: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "重试")
      }

  internal val emptyContent: @Composable (() -> Unit) =
      { }
}
