package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsHighlightPage {
  /**
   * Draws nothing, filling a composable slot with empty content.
   */
  internal val lambda_1408154507: @Composable (() -> Unit) =
      { }

  internal val lambda_1042323145: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "重试")
      }

  internal val lambda_1140556675: @Composable (() -> Unit) =
      { }
}
