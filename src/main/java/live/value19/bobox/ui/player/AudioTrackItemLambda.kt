package live.value19.bobox.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.ExoPlayer

class AudioTrackItemLambda(
    private val items: List<TrackOption>,
    private val exoPlayer: ExoPlayer,
    private val updateTracksState: (ExoPlayer) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val option = items[index]
        // A format without a language yields an empty name, not null.
        val languageName = option.format.language?.let { getLanguageDisplayName(it) }.orEmpty()
        val customName = option.format.label.orEmpty()
        // Label wins alongside the language, e.g. "German" with "Director" gives "German
        // (Director)"; either one alone is used as is.
        val displayName = when {
            customName.isNotEmpty() && languageName.isNotEmpty() -> "$languageName ($customName)"
            customName.isNotEmpty() -> customName
            languageName.isNotEmpty() -> languageName
            else -> "Audio Track ${option.index + 1}"
        }
        val isSelected = option.isSelected
        // Reuse the remembered click handler unless its inputs changed
        val onClick = remember(option, exoPlayer) {
            // The handler captures this option and player, so both must be current when clicked.
            OnTrackOverrideSelect(option, exoPlayer, updateTracksState)
        }
        TrackRowItem(displayName, isSelected, onClick)
    }
}
