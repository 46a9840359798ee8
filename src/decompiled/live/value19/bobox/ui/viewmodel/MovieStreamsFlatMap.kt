/*
 * Picks the database query that feeds the movie list for the chosen playlists, category, search
 * text and page size, then relays every list it emits to the collector. Favorites is checked
 * first, then non-blank search text, then a named category. With none of these, all movies come
 * through the paged query.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity

internal suspend fun FlowCollector<List<StreamEntity>?>.emitMovieStreams(
    model: IptvViewModel,
    quad: Quad<List<PlaylistEntity>, String?, String, Number>,
) {
    val (list, category, query, limit) = quad
    // An empty playlist selection emits one empty list and never touches the DAO.
    val flow: Flow<List<StreamEntity>?> = if (list.isEmpty()) {
        flowOf(emptyList())
    } else {
        val ids = list.map { it.id }
        when {
            category == "Favorites" -> model.repository.streamDao.getFavoritesByPlaylistsAndType(
                ids,
                "MOVIE"
            )
            else -> when {
                query.isNotBlank() -> model.repository.searchStreams(
                    ids,
                    "MOVIE",
                    query
                )
                // The limit is truncated by toInt, so 50.9 pages at 50. The Favorites and search
                // branches take no limit at all.
                category != null -> model.repository.streamDao.getStreamsByPlaylistsTypeAndCategoryPaged(
                    ids,
                    "MOVIE",
                    category,
                    limit.toInt()
                )
                else -> model.repository.streamDao.getStreamsByPlaylistsAndTypePaged(
                    ids,
                    "MOVIE",
                    limit.toInt()
                )
            }
        }
    }
    emitAll(flow)
}
