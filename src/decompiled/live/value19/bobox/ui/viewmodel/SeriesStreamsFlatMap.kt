/*
 * Picks the database query that feeds the series list for the chosen playlists, category, search
 * text and page size, then relays every list it emits to the collector. The order of checks is
 * Favorites, then non-blank search text, then a named category. When all three are absent, the
 * paged query over all series is used.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity

internal suspend fun FlowCollector<List<StreamEntity>?>.emitSeriesStreams(
    model: IptvViewModel,
    quad: Quad<List<PlaylistEntity>, String?, String, Number>,
) {
    val (list, category, query, limit) = quad
    // No playlists means one empty list is emitted and no query is made.
    val flow: Flow<List<StreamEntity>?> = if (list.isEmpty()) {
        flowOf(emptyList())
    } else {
        val ids = list.map { it.id }
        when {
            category == "Favorites" -> model.repository.streamDao.getFavoritesByPlaylistsAndType(
                ids,
                "SERIES"
            )
            else -> when {
                query.isNotBlank() -> model.repository.searchStreams(
                    ids,
                    "SERIES",
                    query
                )
                // A category with a blank query is paged to limit.toInt() rows. A non-blank query
                // skips paging even when a category is set.
                category != null -> model.repository.streamDao.getStreamsByPlaylistsTypeAndCategoryPaged(
                    ids,
                    "SERIES",
                    category,
                    limit.toInt()
                )
                else -> model.repository.streamDao.getStreamsByPlaylistsAndTypePaged(
                    ids,
                    "SERIES",
                    limit.toInt()
                )
            }
        }
    }
    emitAll(flow)
}
