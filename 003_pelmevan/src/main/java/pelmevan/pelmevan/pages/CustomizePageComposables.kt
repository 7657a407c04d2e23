/*
 * Provides four fixed Chinese text labels as composable lambdas: two take no receiver and two are
 * RowScope extensions, which fit row-scoped slots such as button content.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object CustomizePageComposables {
  /**
   * With no receiver, it fits slots that are typed as plain composable lambdas.
   */
  internal val customizeTabText: @Composable (() -> Unit) =
      {
        Text(text = "定制")
      }

  internal val todayTabText: @Composable (() -> Unit) =
      {
        Text(text = "今日菜谱")
      }

  internal val goCustomizeText: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "去定制")
      }

  internal val customizeAgainText: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "重新定制")
      }
}
