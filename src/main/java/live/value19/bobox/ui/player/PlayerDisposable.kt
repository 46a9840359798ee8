/*
 * Cleanup for the player effect: on dispose it sets isDisposed, detaches the lifecycle observer
 * and then releases the ExoPlayer.
 */
package live.value19.bobox.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val exoPlayer: ExoPlayer,
    private val isDisposed: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // The flag is set first, so code that reads isDisposed sees it before the player is
        // released.
        isDisposed.value = true
        lifecycleOwner.lifecycle.removeObserver(observer)
        exoPlayer.release()
    }
}
