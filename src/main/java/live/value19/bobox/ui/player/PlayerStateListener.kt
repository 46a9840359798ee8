/*
 * Mirrors ExoPlayer events into Compose state holders and keeps live streams running. It copies
 * the playing and buffering flags, and records duration and track info once the player is ready.
 * For "LIVE" streams it restarts playback on end and retries errors on playerScope with a growing
 * delay. Errors raise the shared retryCount and reaching READY resets it to 0, so maxRetries
 * limits consecutive failures only. isDisposed is checked after each delay, so a pending retry is
 * skipped once it is set.
 */
package live.value19.bobox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerStateListener(
    private val isPlaying: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val updateTracksState: (ExoPlayer) -> Unit,
    private val streamType: String,
    private val isLoading: MutableState<Boolean>,
    private val isError: MutableState<Boolean>,
    private val retryCount: MutableState<Int>,
    private val totalDuration: MutableState<Long>,
    private val maxRetries: Int,
    private val playerScope: CoroutineScope,
    private val isDisposed: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
) : Player.Listener {

    override fun onIsPlayingChanged(playing: Boolean) {
        isPlaying.value = playing
    }

    override fun onPlaybackStateChanged(state: Int) {
        // This is assigned on every state change, so the loading flag clears on READY, ENDED or
        // IDLE, not just on READY.
        isLoading.value = state == Player.STATE_BUFFERING
        
        when (state) {
            Player.STATE_READY -> {
                isError.value = false
                retryCount.value = 0
                // Duration is read only here, after the player reports it is ready.
                totalDuration.value = exoPlayer.duration
                updateTracksState(exoPlayer)
            }
            Player.STATE_ENDED -> {
                if (streamType == "LIVE") {
                    // Live stream ended — reconnect so playback continues
                    exoPlayer.seekToDefaultPosition()
                    exoPlayer.prepare()
                    exoPlayer.play()
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        isLoading.value = false

        // For live streams, retry with exponential back-off instead of showing error
        if (streamType == "LIVE" && retryCount.value < maxRetries) {
            retryCount.value++
            val delayMs = (2000L shl (retryCount.value - 1)).coerceAtMost(16000L)
            playerScope.launch {
                delay(delayMs)
                if (!isDisposed.value) {
                    exoPlayer.seekToDefaultPosition()
                    exoPlayer.prepare()
                    exoPlayer.play()
                }
            }
        } else {
            // Non-live errors, and live errors once maxRetries is reached, are shown to the user.
            // The message depends on whether the error code is a network connection failure.
            isError.value = true
            errorMessage.value = when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ->
                    "No internet connection. Check your network."
                else ->
                    "This channel is temporarily unavailable. Please try another channel."
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Track info is refreshed here as well as on READY, so track changes made during playback
        // are also picked up.
        updateTracksState(exoPlayer)
    }
}
