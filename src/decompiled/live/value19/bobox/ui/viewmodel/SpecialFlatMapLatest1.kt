/*
 * Chooses the playback history flow for one playlist and forwards every value it emits into the
 * collector.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity

// История воспроизведения текущего плейлиста; без плейлиста — пустой список
suspend fun IptvViewModel.emitPlaybackHistory(flowCollector: FlowCollector<List<*>>, playlist: PlaylistEntity?) {
    // A null playlist emits a single empty list, so downstream still gets a value.
    val flow = if (playlist == null) flowOf(emptyList())
    else {
        repository.historyDao.getPlaybackHistoryByPlaylist(playlist.id)
    }
    flowCollector.emitAll(flow)
}
