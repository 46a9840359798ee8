package live.value19.bobox.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

// Listener disposal – removes the player listener when the effect leaves the composition
fun PlayerListenerDisposable(
    exoPlayer: ExoPlayer,
    listener: Player.Listener
): DisposableEffectResult {
    // Removes the listener on dispose, so the player stops calling into a composition that has
    // left.
    return object : DisposableEffectResult {
        override fun dispose() {
            exoPlayer.removeListener(listener)
        }
    }
}
