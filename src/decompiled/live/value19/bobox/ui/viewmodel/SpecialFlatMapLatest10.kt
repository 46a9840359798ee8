/*
 * Sends the ids of all given playlists to one category query of type MOVIE and forwards every list
 * that query emits.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity

// Категории фильмов для переданных плейлистов
suspend fun IptvViewModel.emitMovieCategories(flowCollector: FlowCollector<List<*>>, playlists: List<PlaylistEntity>) {
    // An empty playlist list emits one empty list and runs no query.
    val flow = if (playlists.isEmpty()) flowOf(emptyList())
    else {
        val ids = playlists.map { it.id }
        repository.contentDao.getCategoriesByPlaylistsAndType(ids, "MOVIE")
    }
    flowCollector.emitAll(flow)
}
