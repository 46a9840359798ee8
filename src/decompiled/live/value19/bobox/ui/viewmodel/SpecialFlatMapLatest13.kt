/*
 * Fetches recently added streams for all given playlists through one query and forwards every
 * emitted list.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity

// Недавно добавленные потоки для переданных плейлистов
suspend fun IptvViewModel.emitRecentlyAdded(flowCollector: FlowCollector<List<*>>, playlists: List<PlaylistEntity>) {
    // A fixed window of 60 is passed as the days argument of the query.
    val daysAgo = 60
    val flow = if (playlists.isEmpty()) flowOf(emptyList())
    else {
        val ids = playlists.map { it.id }
        repository.contentDao.getRecentlyAddedByPlaylists(ids, daysAgo)
    }
    flowCollector.emitAll(flow)
}
