package live.value19.bobox.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.ExoPlayer

class SubtitleTrackItemLambda(
    private val items: List<TrackOption>,
    private val exoPlayer: ExoPlayer,
    private val isSubtitleDisabled: MutableState<Boolean>,
    private val updateTracksState: (ExoPlayer) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val option = items[index]
        val languageName = option.format.language?.let { getLanguageDisplayName(it) }.orEmpty()
        val customName = option.format.label.orEmpty()
        // Language plus label gives "Language (Label)", e.g. "French (Forced)"; either alone is
        // shown unchanged.
        val displayName = when {
            customName.isNotEmpty() && languageName.isNotEmpty() -> "$languageName ($customName)"
            customName.isNotEmpty() -> customName
            languageName.isNotEmpty() -> languageName
            else -> "Subtitle Track ${option.index + 1}"
        }
        // While subtitles are disabled, no row shows as selected, even if the player still reports
        // a selected track.
        val isSelected = !isSubtitleDisabled.value && option.isSelected
        // Reuse the remembered click handler unless its inputs changed
        val onClick = remember(option, exoPlayer) {
            // The handler captures this option and player, so a stale one would act on the old
            // track.
            OnTrackOverrideEnable(
                option,
                exoPlayer,
                updateTracksState
            )
        }
        TrackRowItem(displayName, isSelected, onClick)
    }
}
