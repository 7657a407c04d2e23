/*
 * Supplies one lazy-list item lambda that renders only 24 dp of vertical blank space.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object CategoryPageComposables {
  /**
   * As a LazyItemScope extension, it can be passed directly to a lazy list's item slot.
   */
  internal val bottomGap: @Composable (LazyItemScope.() -> Unit) =
      {
        Spacer(modifier = Modifier.height(24.dp))
      }
}
