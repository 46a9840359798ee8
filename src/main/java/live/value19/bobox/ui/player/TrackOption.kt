package live.value19.bobox.ui.player

import androidx.media3.common.Format
import androidx.media3.common.Tracks

// Data class to hold track information
data class TrackOption(
    val group: Tracks.Group,
    val index: Int,
    val format: Format,
    val isSelected: Boolean
)
