/*
 * Holds the Window it is given and, once Compose disposes the effect, removes FLAG_KEEP_SCREEN_ON
 * from it; every other window flag is left as it is.
 */
package live.value19.bobox.ui.player

import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

/** Clears the keep-screen-on flag when disposed. */
class WindowFlagDisposable(private val window: Window) : DisposableEffectResult {
    override fun dispose() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
