/*
 * Turns a list of playlists into a flow of the LIVE categories stored for those playlists. An
 * empty list emits a single empty list without querying the DAO, and every inner emission is
 * forwarded.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.emitAll

internal class IptvViewModelFlatMapLatest9(private val viewModel: IptvViewModel) {
    suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any>, playlists: kotlin.collections.List<live.value19.bobox.data.db.PlaylistEntity>) {
    val innerFlow = if (playlists.isEmpty()) {
        kotlinx.coroutines.flow.flowOf(emptyList())
    } else {
        val ids = playlists.map { it.id }
        viewModel.repository.streamDao.getCategoriesByPlaylistsAndType(ids, "LIVE")
    }
    collector.emitAll(innerFlow)
}
}
