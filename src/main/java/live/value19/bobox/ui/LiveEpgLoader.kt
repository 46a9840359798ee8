/*
 * Keeps epgState in step with the playing stream by fetching program guide data for LIVE streams
 * and clearing it otherwise.
 */
package live.value19.bobox.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.EpgInfo
import live.value19.bobox.ui.viewmodel.IptvViewModel

internal suspend fun loadLiveEpg(
    streamType: String,
    playingStream: State<StreamEntity?>,
    viewModel: IptvViewModel,
    epgState: MutableState<EpgInfo?>
) {
    // The stream is read once, so the check and the fetch both use the same entity.
    val entity = playingStream.value
    if (entity == null || streamType != "LIVE") {
        epgState.value = null
    } else {
        // runCatching turns any thrown error into null, so a failed lookup clears the earlier
        // guide data instead of keeping it.
        kotlin.runCatching { viewModel.getRealEpgForChannel(entity) }
            .getOrNull()
            .let { epg -> epgState.value = epg }
    }
}
