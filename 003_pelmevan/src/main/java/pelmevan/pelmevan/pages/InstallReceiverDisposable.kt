/*
 * Disposal result that unregisters the receiver held in installReceiver and clears that reference.
 * If no receiver is set, dispose does nothing.
 */
package pelmevan.pelmevan.pages

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

private class InstallReceiverDisposable(
    private val scope: DisposableEffectScope,
    private val context: Context,
) : DisposableEffectResult {
    override fun dispose() {
        installReceiver?.let {
            // runCatching absorbs the exception unregisterReceiver throws when the receiver is not
            // registered, so the reference is still cleared.
            runCatching { context.unregisterReceiver(it) }
            installReceiver = null
        }
    }
}
