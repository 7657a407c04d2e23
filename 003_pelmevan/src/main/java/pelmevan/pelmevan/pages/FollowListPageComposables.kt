/*
 * Groups composable lambdas for the follow list page: a 12 dp spacer usable as a lazy list item
 * and a small-typography row label.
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

internal object FollowListPageComposables {
  internal val bottomGap: @Composable (LazyItemScope.() -> Unit) =
      {
        Spacer(modifier = Modifier.height(12.dp))
      }

  /**
   * Uses bodySmall from MaterialTheme.typography, read during composition, so the label's size
   * follows the active theme.
   */
  internal val unfollowText: @Composable (RowScope.() -> Unit) =
      {
        Text(text = "取消关注", style = MaterialTheme.typography.bodySmall)
      }
}
