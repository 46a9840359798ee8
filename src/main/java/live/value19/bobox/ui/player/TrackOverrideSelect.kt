/*
 * Builds a click callback that replaces any override of the option's track type with one choosing
 * its track, then calls updateTracksState. It never changes whether that track type is disabled.
 */
package live.value19.bobox.ui.player

import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer

// Click handler that selects the option's track in its group
fun OnTrackOverrideSelect(
    option: TrackOption,
    exoPlayer: ExoPlayer,
    updateTracksState: (ExoPlayer) -> Unit
): () -> Unit {
    return {
        val override = TrackSelectionOverride(option.group.mediaTrackGroup, option.index)
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .clearOverridesOfType(option.group.type)
            .addOverride(override)
            .build()
        updateTracksState(exoPlayer)
    }
}
