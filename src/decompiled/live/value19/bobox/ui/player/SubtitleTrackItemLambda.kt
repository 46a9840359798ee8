/*
 * Draws one subtitle-track row in a lazy list. It takes the TrackOption at index, builds a display
 * name from its format's language and label, and hands that name, a selected flag and a
 * SubtitleTrackSelectClick to TrackRowItem. The click object is rebuilt only when either h check
 * on the option or the player returns true, or when M() returns n80.a.
 */
package live.value19.bobox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import unnamed.n80
import unnamed.p80
import unnamed.u80
import unnamed.w32

class SubtitleTrackItemLambda(
    private val items: List<TrackOption>,
    private val exoPlayer: ExoPlayer,
    private val isSubtitleDisabled: MutableState<Boolean>,
    private val updateTracksState: (ExoPlayer) -> Unit
) : (w32, Int, p80, Int) -> Unit {
    override fun invoke(
        itemScope: w32,
        index: Int,
        composer: p80,
        changed: Int
    ) {
        val composerImpl = composer as u80
        var dirty = changed
        if ((changed and 6) == 0) dirty =
            dirty or if (composerImpl.f(itemScope)) 4 else 2
        if ((changed and 48) == 0) dirty =
            dirty or if (composerImpl.d(index)) 32 else 16
        // Skip when neither the item scope nor the index changed
        if ((dirty and 147) == 146 && composerImpl.D()) {
            composerImpl.R()
            return
        }
        val option = items[index]
        composerImpl.W(-292963494)
        val languageName = option.format.language?.let { getLanguageDisplayName(it) }.orEmpty()
        val customName = option.format.label.orEmpty()
        // Naming follows the audio rows but falls back to Subtitle Track; for option.index 0 with
        // no language or label the row reads Subtitle Track 1.
        val displayName = when {
            customName.isNotEmpty() && languageName.isNotEmpty() -> "$languageName ($customName)"
            customName.isNotEmpty() -> customName
            languageName.isNotEmpty() -> languageName
            else -> "Subtitle Track ${option.index + 1}"
        }
        // While subtitles are switched off no row shows as selected, even if the option itself
        // reports isSelected as true.
        val isSelected = !isSubtitleDisabled.value && option.isSelected
        // Reuse the remembered click handler unless its inputs changed
        val keysChanged = composerImpl.h(option) or composerImpl.h(exoPlayer)
        var onClick = composerImpl.M()
        if (keysChanged || onClick === n80.a) {
            onClick = SubtitleTrackSelectClick(
                option,
                exoPlayer,
                updateTracksState
            )
            composerImpl.g0(onClick)
        }
        TrackRowItem(displayName, isSelected, onClick as () -> Unit, composerImpl, 0)
        composerImpl.q(false)
    }
}
