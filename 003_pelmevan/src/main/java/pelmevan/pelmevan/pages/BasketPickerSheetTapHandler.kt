/*
 * Supplies a pointer handler whose tap detector has an empty onTap, so taps are consumed here with
 * no other effect.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * 吃掉点击。
 */
internal val BasketPickerSheetTapHandler: PointerInputEventHandler = PointerInputEventHandler {
    detectTapGestures(onTap = { })
}
