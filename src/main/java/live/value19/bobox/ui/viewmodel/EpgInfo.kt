/*
 * Holds the current and next programme titles and time slots, plus a progress value.
 */
package live.value19.bobox.ui.viewmodel

data class EpgInfo(
    val currentTitle: String,
    val currentTimeSlot: String,
    val nextTitle: String,
    val nextTimeSlot: String,
    val progress: Float
)
