/*
 * Turns a triple of playlists, an optional category and a threshold into a flow that says whether
 * the stored SERIES count exceeds that threshold. An empty playlist list yields one false and the
 * database is not queried.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal class IptvViewModelFlatMapLatest8(private val viewModel: IptvViewModel) {
    suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>, value: kotlin.Triple<kotlin.collections.List<live.value19.bobox.data.db.PlaylistEntity>, String?, Int>) {
    val (playlists, category, fetchId) = value
    val innerFlow = if (playlists.isEmpty()) {
        kotlinx.coroutines.flow.flowOf(false)
    } else {
        val ids = playlists.map { it.id }

        // A null category or "Favorites" counts every SERIES row of these playlists, not one
        // category.
        val hasMoreFlow = if (category == null || category == "Favorites") {
            viewModel.repository.streamDao.countByPlaylistsAndType(ids, "SERIES")
        } else {
            viewModel.repository.streamDao.countByPlaylistsTypeAndCategory(ids, "SERIES", category)
        }

        // Each new count re-emits. For example, a count of 40 with fetchId 40 gives false, and 41
        // gives true.
        hasMoreFlow.map { count -> count > fetchId }
    }
    collector.emitAll(innerFlow)
}
}
