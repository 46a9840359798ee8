package live.value19.bobox.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Syncs all given playlists concurrently; a failed sync is logged and does not stop the others. */
class SyncAllPlaylists(
    private val idsToSync: List<Long>,
    private val viewModel: IptvViewModel
) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        // All syncs are started before any is awaited. Results come back in id order.
        return idsToSync.map { pid ->
            scope.async {
                // Catching here keeps one failing sync from failing its siblings and awaitAll.
                try {
                    viewModel.doSyncPlaylist(pid)
                } catch (e: Exception) {
                    Log.e("Sync", "Playlist $pid failed: ${e.message}")
                }
            }
        }.awaitAll()
    }
}
