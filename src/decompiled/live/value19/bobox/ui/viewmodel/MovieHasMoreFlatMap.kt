package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import live.value19.bobox.data.db.PlaylistEntity

internal suspend fun FlowCollector<Boolean>.emitMovieHasMore(
    model: IptvViewModel,
    params: Triple<List<PlaylistEntity>, String?, Number>,
) {
    val (list, category, limit) = params
    // With no playlists there is never a further page.
    val flow: Flow<Boolean> = if (list.isEmpty()) {
        flowOf(false)
    } else {
        val ids = list.map { it.id }
        // Favorites and a null category both fall back to the count of all MOVIE streams in these
        // playlists.
        val countFlow = if (category == null || category == "Favorites") {
            model.repository.streamDao.countByPlaylistsAndType(ids, "MOVIE")
        } else {
            model.repository.streamDao.countByPlaylistsTypeAndCategory(
                ids,
                "MOVIE",
                category,
            )
        }
        val pageLimit = limit.toInt()
        // Compares against the truncated limit: with limit 50, 51 rows gives true and 50 gives
        // false.
        // Favorites is one unpaged list, so it never has a further page.
        countFlow.map { count -> category != "Favorites" && count > pageLimit }
    }
    emitAll(flow)
}
