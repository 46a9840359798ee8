/*
 * Gathers favorites across all given playlists with a single query and forwards each list that
 * query emits to the collector.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity

// Избранное для переданных плейлистов
suspend fun IptvViewModel.emitFavorites(flowCollector: FlowCollector<List<*>>, playlists: List<PlaylistEntity>) {
    // No playlists means one empty list and no query.
    val flow = if (playlists.isEmpty()) flowOf(emptyList())
    else {
        val ids = playlists.map { it.id }
        repository.contentDao.getAllFavoritesByPlaylists(ids)
    }
    flowCollector.emitAll(flow)
}
