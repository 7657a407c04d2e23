/*
 * Wraps content in MaterialTheme with a light colour scheme that overrides primary, secondary and
 * tertiary, leaving every other colour role at the library defaults.
 */
package pelmevan.pelmevan.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Colors = lightColorScheme(
    primary = Color(0xFF6200EE),
    secondary = Color(0xFF03DAC5),
    tertiary = Color(0xFF018786),
)

@Composable
fun PangleDemoTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = Colors, content = content)
}
