/*
 * Suspend helpers that hide player overlays after a fixed pause. If the calling coroutine is
 * cancelled during the delay, the flags are left unchanged.
 */
package live.value19.bobox.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideSeekOverlayAfterDelay(showSeekOverlay: MutableState<Boolean>) {
    delay(800L)
    showSeekOverlay.value = false
}

suspend fun hideOverlaysAfterDelay(
    showSeekOverlay: MutableState<Boolean>,
    showVolumeOverlay: MutableState<Boolean>,
    showBrightnessOverlay: MutableState<Boolean>
) {
    delay(1200L)
    showSeekOverlay.value = false
    showVolumeOverlay.value = false
    showBrightnessOverlay.value = false
}
