/*
 * Mirrors the movie category lookup with the SERIES type, mapping playlists to their ids and
 * forwarding each list the query emits.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity

// Категории сериалов для переданных плейлистов
suspend fun IptvViewModel.emitSeriesCategories(flowCollector: FlowCollector<List<*>>, playlists: List<PlaylistEntity>) {
    val flow = if (playlists.isEmpty()) flowOf(emptyList())
    else {
        // The ids keep the order of the playlists list, including any duplicate entries.
        val ids = playlists.map { it.id }
        repository.contentDao.getCategoriesByPlaylistsAndType(ids, "SERIES")
    }
    flowCollector.emitAll(flow)
}
