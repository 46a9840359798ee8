/*
 * Builds a click callback that turns the option's track type back on. It then replaces any
 * override of that type with one choosing this option's track, and calls updateTracksState with
 * the player.
 */
package live.value19.bobox.ui.player

import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer

// Click handler that re-enables the option's track type and selects its track
fun OnTrackOverrideEnable(
    option: TrackOption,
    exoPlayer: ExoPlayer,
    updateTracksState: (ExoPlayer) -> Unit
): () -> Unit {
    return {
        val override = TrackSelectionOverride(option.group.mediaTrackGroup, option.index)
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(option.group.type, false)
            .clearOverridesOfType(option.group.type)
            .addOverride(override)
            .build()
        updateTracksState(exoPlayer)
    }
}
