/*
 * Turns one pointer sequence on the player surface into a tap, a double tap or a drag. It writes
 * the result to the player, the system music volume, the window brightness and the Compose state
 * it was given. handle waits for the first touch, follows the pointer until release and classifies
 * a drag once it moves past 20 px. Each drag branch raises its own overlay flag and clears the
 * other two. lastTapTime carries the previous tap's time across calls, so two quick taps can be
 * told apart.
 */
package live.value19.bobox.ui.player

import android.content.Context
import android.media.AudioManager
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// PlayerGestureHandler – all swipe/tap gesture logic of CustomVideoPlayer
class PlayerGestureHandler(
    private val context: Context,
    private val audioManager: AudioManager,
    private val streamType: String,
    private val lastTapTime: kotlin.jvm.internal.Ref.LongRef,   // shared tap timestamp
    private val exoPlayer: androidx.media3.exoplayer.ExoPlayer,
    private val playerScope: kotlinx.coroutines.CoroutineScope,
    private val volumeMax: androidx.compose.runtime.MutableIntState,
    private val seekOverlaySeconds: androidx.compose.runtime.MutableIntState,
    private val showSeekOverlay: androidx.compose.runtime.MutableState<Boolean>,
    private val showVolumeOverlay: androidx.compose.runtime.MutableState<Boolean>,
    private val showBrightnessOverlay: androidx.compose.runtime.MutableState<Boolean>,
    private val brightnessLevel: androidx.compose.runtime.MutableFloatState,
    private val volumeLevel: androidx.compose.runtime.MutableIntState,
    private val showControls: androidx.compose.runtime.MutableState<Boolean>,
    private val showSidebar: androidx.compose.runtime.MutableState<Boolean>
) {
    /**
     * Runs inside a pointerInput block, and one call handles a single press-to-release sequence.
     */
    suspend fun PointerInputScope.handle(): Unit = awaitPointerEventScope {
        val down   = awaitFirstDown()
        val downAt = System.currentTimeMillis()
        val startX  = down.position.x
        val startY  = down.position.y
        val width   = size.width.toFloat();  val height = size.height.toFloat()
        // gesture stays empty until the drag threshold is crossed, and is then fixed to h, vl or
        // vr for the rest of the sequence.
        var totalDX = 0f; var totalDY = 0f; var gesture = ""; var active = false
        var curX = startX; var curY = startY
        var brightStart = 0.5f; var volumeStart = 0

        // If the first event is already released, the loop is skipped and the touch counts as a
        // tap.
        if (down.pressed) {
            do {
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull() ?: break
                val dX = change.position.x - curX;  val dY = change.position.y - curY
                totalDX += dX; totalDY += dY; curX = change.position.x; curY = change.position.y
                // Movement is summed from the start point, and the gesture is chosen once either
                // axis passes 20 px. A drag wider than tall seeks. Otherwise the start half picks
                // brightness on the left or volume on the right, and equal distances count as
                // vertical.
                if (!active && (Math.abs(totalDX) > 20f || Math.abs(totalDY) > 20f)) {
                    active = true
                    gesture = when {
                        Math.abs(totalDX) > Math.abs(totalDY) -> "h"
                        startX < width / 2f -> "vl"; else -> "vr"
                    }
                    if (gesture == "vl") {
                        // Needs context to be an Activity. The window's current brightness is the
                        // base the drag adds to, and a negative value, meaning no override, starts
                        // from 0.5.
                        brightStart = (context as android.app.Activity).window.attributes.screenBrightness
                        if (brightStart < 0) brightStart = 0.5f
                    }
                    if (gesture == "vr") {
                        volumeStart = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        // The maximum is stored in volumeMax, which both scales the drag and
                        // bounds the result.
                        volumeMax.value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    }
                }
                if (active) {
                    // Once the gesture is classified, every move is consumed so other pointer
                    // handlers don't react to it.
                    change.consume()
                    when (gesture) {
                        "h" -> if (streamType != "LIVE") {
                            // Full width maps to 120 s: on a 1000 px wide view, a 250 px drag
                            // right gives 30 and a 250 px drag left gives -30. Live streams never
                            // seek.
                            seekOverlaySeconds.value = ((totalDX / width) * 120f).toInt()
                            showSeekOverlay.value = true; showVolumeOverlay.value = false; showBrightnessOverlay.value = false
                        }
                        "vr" -> {
                            // Dragging up raises the volume, and full height spans the whole
                            // range. With height 1000, max 15, start 5 and an upward drag of 500
                            // px, the result is 5 + 7 (7.5 truncated) = 12, clamped to 0..15.
                            val newVolume = (volumeStart + (-totalDY / height * volumeMax.value).toInt()).coerceIn(0, volumeMax.value)
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
                            volumeLevel.value = newVolume; showVolumeOverlay.value = true
                            showSeekOverlay.value = false; showBrightnessOverlay.value = false
                        }
                        "vl" -> {
                            // Full height spans a brightness change of 1.0. A start of 0.5 with an
                            // upward drag of 200 px on 1000 px gives 0.7, and the result is held
                            // within 0.01..1.
                            val newBrightness = (brightStart + (-totalDY / height)).coerceIn(0.01f, 1f)
                            val attributes = (context as android.app.Activity).window.attributes
                            attributes.screenBrightness = newBrightness; context.window.attributes = attributes
                            brightnessLevel.value = newBrightness; showBrightnessOverlay.value = true
                            showSeekOverlay.value = false; showVolumeOverlay.value = false
                        }
                    }
                }
            } while (change.pressed)
        }

        if (!active) {
            // A tap within 350 ms of the previous tap seeks 10 s back on the left half and 10 s
            // forward on the right half. An unknown duration (C.TIME_UNSET) sets no upper bound.
            if (downAt - lastTapTime.element < 350L && streamType != "LIVE") {
                val delta = if (startX < width / 2f) -10_000L else 10_000L
                exoPlayer.seekTo((exoPlayer.currentPosition + delta).coerceIn(0L, exoPlayer.seekEnd))
                seekOverlaySeconds.value = if (delta < 0) -10 else 10; showSeekOverlay.value = true
                playerScope.launch { delay(600); showSeekOverlay.value = false }
            } else {
                // Hiding the controls also closes the sidebar, while showing them leaves the
                // sidebar as it was.
                showControls.value = !showControls.value; if (!showControls.value) showSidebar.value = false
            }
            // Both tap kinds record their time, so a third quick tap seeks again. The first tap of
            // a pair has already toggled the controls.
            lastTapTime.element = downAt
        } else {
            if (gesture == "h" && streamType != "LIVE" && seekOverlaySeconds.value != 0)
                // The offset built up during the drag is applied once, on release, in
                // milliseconds: an offset of 30 becomes +30 000 ms.
                exoPlayer.seekTo((exoPlayer.currentPosition + seekOverlaySeconds.value * 1_000L)
                    .coerceIn(0L, exoPlayer.seekEnd))
            // Overlays stay up for 800 ms after a drag. The seek offset is reset only after the
            // seek above has read it, so the next drag starts from zero.
            playerScope.launch { delay(800); showSeekOverlay.value = false; showVolumeOverlay.value = false; showBrightnessOverlay.value = false }
            seekOverlaySeconds.value = 0
        }
    }
}
