/*
 * Builds one summary per provider name from the selected playlists, with counts of its live, movie
 * and series streams, and re-emits whenever any of those queries changes. Groups come out sorted
 * by name.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import live.value19.bobox.data.db.PlaylistEntity

internal suspend fun FlowCollector<List<ProviderGroup>>.emitProviderGroups(
    model: IptvViewModel,
    list: List<PlaylistEntity>,
) {
    val flow: Flow<List<ProviderGroup>> = if (list.isEmpty()) {
        flowOf(emptyList())
    } else {
        // One group per provider, built from its live, movie and series streams
        val byProvider = list.groupBy { it.providerName }
        // The logo comes from the first playlist in the group that has a non-empty one, otherwise
        // it is null. The counts are list sizes, so each full list is loaded only to be counted.
        val flows = byProvider.map { (providerName, playlists) ->
            val ids = playlists.map { it.id }
            combine(
                model.repository.streamDao.getStreamsByPlaylistsAndType(ids, "LIVE"),
                model.repository.streamDao.getStreamsByPlaylistsAndType(ids, "MOVIE"),
                model.repository.streamDao.getStreamsByPlaylistsAndType(ids, "SERIES"),
            ) { live, movies, series ->
                ProviderGroup(
                    providerName, playlists.firstOrNull { !it.providerLogo.isNullOrEmpty() }?.providerLogo,
                    live.size, movies.size, series.size, playlists,
                )
            }
        }
        // combine emits only after every provider flow has emitted once, then sorts again on each
        // later change.
        combine(flows) { groups -> groups.sortedBy { it.name } }
    }
    emitAll(flow)
}
