package live.value19.bobox.ui.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.theme.GoldAccent
import live.value19.bobox.ui.tvFocus

// Item bodies of the player's track lists and channel drawer, as plain composables.

class ChannelItemLambda(
    private val items: List<StreamEntity>,
    private val videoUrl: String?,
    private val onChannelSelect: (StreamEntity) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // An index outside items throws before any group is started.
        val channel = items[index]
        // A null videoUrl never matches a non-null streamUrl, so no card is selected then.
        val isSelected = channel.streamUrl == videoUrl
        val shape = RoundedCornerShape(12.dp)
        val colors = CardDefaults.cardColors(
            containerColor = if (isSelected) GoldAccent.copy(alpha = 0.18f) else Color(0xFF101725L)
        )
        // The border turns gold for the selected card, so selection is visible even through the
        // tinted fill.
        val border = BorderStroke(1.dp, if (isSelected) GoldAccent else Color(0xFF1B2436L))
        val modifier = Modifier.fillMaxWidth(1.0f).tvFocus(RoundedCornerShape(12.dp))
        // Reuse the remembered click handler unless its inputs changed
        val onClick = remember(onChannelSelect, channel) {
            // The handler captures this channel, so keeping an old one would select the previously
            // bound channel.
            { onChannelSelect(channel) }
        }
        Card(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            colors = colors,
            border = border
        ) { ChannelCardContent(isSelected, channel) }
    }
}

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
        val displayName = trackDisplayName(option, "Audio Track ${option.index + 1}")
        val isSelected = option.isSelected
        // Reuse the remembered click handler unless its inputs changed
        val onClick = remember(option, exoPlayer) {
            // The handler captures this option and player, so both must be current when clicked.
            OnTrackOverrideSelect(option, exoPlayer, updateTracksState)
        }
        TrackRowItem(displayName, isSelected, onClick)
    }
}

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
        val displayName = trackDisplayName(option, "Subtitle Track ${option.index + 1}")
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

/**
 * A track's name in the tracks dialog: its language and label as "German (Director)", either one
 * alone as is, or [fallback] when the format has neither.
 */
private fun trackDisplayName(option: TrackOption, fallback: String): String {
    // A format without a language yields an empty name, not null.
    val languageName = option.format.language?.let { getLanguageDisplayName(it) }.orEmpty()
    val customName = option.format.label.orEmpty()
    return when {
        customName.isNotEmpty() && languageName.isNotEmpty() -> "$languageName ($customName)"
        customName.isNotEmpty() -> customName
        languageName.isNotEmpty() -> languageName
        else -> fallback
    }
}
