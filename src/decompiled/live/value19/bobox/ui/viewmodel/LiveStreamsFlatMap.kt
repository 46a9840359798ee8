/*
 * Picks the database query that feeds the live stream list for the chosen playlists, category,
 * search text and page size, then relays every list it emits to the collector. Favorites takes
 * priority over search, search over a category, and with neither the unfiltered paged query runs.
 * Under Favorites the query text is ignored.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity

internal suspend fun FlowCollector<List<StreamEntity>?>.emitLiveStreams(
    model: IptvViewModel,
    quad: Quad<List<PlaylistEntity>, String?, String, Number>,
) {
    val (list, category, query, limit) = quad
    // With no playlists, a single empty list is emitted and no DAO query runs.
    val flow: Flow<List<StreamEntity>?> = if (list.isEmpty()) {
        flowOf(emptyList())
    } else {
        val ids = list.map { it.id }
        when {
            category == "Favorites" -> model.repository.streamDao.getFavoritesByPlaylistsAndType(
                ids,
                "LIVE"
            )
            else -> when {
                // Search ignores both category and limit, so its results are not paged.
                query.isNotBlank() -> model.repository.searchStreams(
                    ids,
                    "LIVE",
                    query
                )
                category != null -> model.repository.streamDao.getStreamsByPlaylistsTypeAndCategoryPaged(
                    ids,
                    "LIVE",
                    category,
                    limit.toInt()
                )
                else -> model.repository.streamDao.getStreamsByPlaylistsAndTypePaged(
                    ids,
                    "LIVE",
                    limit.toInt()
                )
            }
        }
    }
    emitAll(flow)
}
