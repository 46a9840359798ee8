/*
 * Turns remote-control key-down events into player actions and shared Compose state changes. It
 * returns true when it consumes an event and false to let it pass on. Behaviour depends on
 * streamType. For "LIVE", the up and down keys step through sideChannels via onChannelSelect, and
 * left and right are not consumed. For other types, left and right seek by ten seconds. Most keys
 * also reveal the controls. Digit keys only build channelDigits for other code to act on. While
 * the sidebar is showing, centre, left and right return false so the sidebar receives them.
 */
package live.value19.bobox.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer
import live.value19.bobox.data.db.StreamEntity

class ChannelKeyHandler(
    private val streamType: String,
    private val exoPlayer: ExoPlayer,
    private val sideChannels: List<StreamEntity>,
    private val currentChannelIndex: Int,
    private val onChannelSelect: (StreamEntity) -> Unit,
    private val showSidebar: MutableState<Boolean>,
    private val showControls: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val channelDigits: MutableState<String>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        // Only KeyDown is handled and key-up returns false, so each physical press acts once
        // rather than twice.
        if (event.type != KeyEventType.KeyDown) return false
        
        // The native Android key code is wrapped in a Compose Key so it can be matched against the
        // Key constants below.
        return when (Key(native.keyCode)) {
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                if (showSidebar.value) return false
                // The first press only reveals the controls, and a second press while they are
                // visible acts on playback. For LIVE that second press only resumes and never
                // pauses.
                if (!showControls.value) showControls.value = true
                else {
                    if (streamType == "LIVE") exoPlayer.play()
                    else if (isPlaying.value) exoPlayer.pause() else exoPlayer.play()
                }
                true
            }
            Key.DirectionLeft -> {
                if (showSidebar.value) return false
                if (streamType != "LIVE") {
                    showControls.value = true
                    // The seek is clamped at zero. For example, at 4,000 ms a left press seeks to
                    // max(-6,000, 0) = 0.
                    exoPlayer.seekTo((exoPlayer.currentPosition - 10_000L).coerceAtLeast(0L))
                    true
                } else false
            }
            Key.DirectionRight -> {
                if (showSidebar.value) return false
                if (streamType != "LIVE") {
                    showControls.value = true
                    // The forward seek is clamped to exoPlayer.seekEnd rather than running past
                    // it.
                    exoPlayer.seekTo((exoPlayer.currentPosition + 10_000L).coerceAtMost(exoPlayer.seekEnd))
                    true
                } else false
            }
            Key.DirectionUp -> {
                showControls.value = true
                if (streamType == "LIVE" && sideChannels.isNotEmpty()) {
                    // Adding the list size before the modulo keeps the index non-negative. With 5
                    // channels at index 0, (0 - 1 + 5) % 5 = 4, which wraps to the last channel.
                    val previous = (currentChannelIndex - 1 + sideChannels.size) % sideChannels.size
                    onChannelSelect(sideChannels[previous])
                }
                true
            }
            Key.DirectionDown -> {
                showControls.value = true
                if (streamType == "LIVE" && sideChannels.isNotEmpty()) {
                    // This wraps past the end of the list. With 5 channels at index 4, (4 + 1) % 5
                    // = 0, the first channel.
                    val next = (currentChannelIndex + 1) % sideChannels.size
                    onChannelSelect(sideChannels[next])
                }
                true
            }
            Key.Back -> {
                // Back is consumed only while the controls are visible, and it hides both the
                // controls and the sidebar. Otherwise it returns false and propagates.
                if (showControls.value) {
                    showControls.value = false
                    showSidebar.value = false
                    true
                } else false
            }
            Key.MediaPlayPause -> {
                showControls.value = true
                // Unlike centre, this toggles playback for every stream type, live included, using
                // the isPlaying flag that the player listener keeps in sync.
                if (isPlaying.value) exoPlayer.pause() else exoPlayer.play()
                true
            }
            Key.MediaPlay -> { showControls.value = true; if (!isPlaying.value) exoPlayer.play(); true }
            Key.MediaPause -> { showControls.value = true; if (isPlaying.value) exoPlayer.pause(); true }
            // Each digit is appended and the result is cut to its first three characters. Once
            // three digits are stored, further digits are dropped: "123" plus "4" stays "123".
            Key.Zero, Key.NumPad0 -> { channelDigits.value = (channelDigits.value + "0").take(3); true }
            Key.One, Key.NumPad1 -> { channelDigits.value = (channelDigits.value + "1").take(3); true }
            Key.Two, Key.NumPad2 -> { channelDigits.value = (channelDigits.value + "2").take(3); true }
            Key.Three, Key.NumPad3 -> { channelDigits.value = (channelDigits.value + "3").take(3); true }
            Key.Four, Key.NumPad4 -> { channelDigits.value = (channelDigits.value + "4").take(3); true }
            Key.Five, Key.NumPad5 -> { channelDigits.value = (channelDigits.value + "5").take(3); true }
            Key.Six, Key.NumPad6 -> { channelDigits.value = (channelDigits.value + "6").take(3); true }
            Key.Seven, Key.NumPad7 -> { channelDigits.value = (channelDigits.value + "7").take(3); true }
            Key.Eight, Key.NumPad8 -> { channelDigits.value = (channelDigits.value + "8").take(3); true }
            Key.Nine, Key.NumPad9 -> { channelDigits.value = (channelDigits.value + "9").take(3); true }
            else -> false
        }
    }
}
