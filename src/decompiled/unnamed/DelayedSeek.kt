/*
 * Passes duration as the first seek argument when is60s is true, otherwise as the second, with
 * zero in the other slot.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DelayedSeek(private val is60s: Boolean, private val player: PlayerControls, private val duration: Long) {
    suspend fun CoroutineScope.run() {
        val seeker = player.seeker
        if (is60s) {
            seeker.seek(duration, 0)
        } else {
            seeker.seek(0, duration)
        }
    }
}
