package live.value19.bobox.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import unnamed.d82
import unnamed.f82

class PlayerDisposable(
    private val lifecycleOwner: f82,
    private val observer: d82,
    private val exoPlayer: ExoPlayer,
    private val isDisposed: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // Set first, so anything reading isDisposed sees true before the player is released.
        isDisposed.value = true
        lifecycleOwner.lifecycle.c(observer)
        // Release comes last; the player must not be used after this.
        exoPlayer.release()
    }
}
