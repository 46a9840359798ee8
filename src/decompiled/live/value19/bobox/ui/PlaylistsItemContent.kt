/*
 * Draws one playlist card. The index picks a PlaylistEntity. It is compared with the active
 * playlist and looked up in the provider groups to get its live, movie and series counts. It is
 * marked as syncing only when the sync state is Syncing and it is the active one. The select, sync
 * and delete actions are each cached in the composer's slot and rebuilt when viewModel or the
 * playlist changes. Built-in playlists get no delete action. Everything is then passed to
 * PlaylistCard.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel
import live.value19.bobox.ui.viewmodel.ProviderGroup
import live.value19.bobox.ui.viewmodel.SyncState
import unnamed.fu3
import unnamed.n80
import unnamed.p80
import unnamed.u80
import unnamed.w32

class PlaylistsItemContent(
    private val items: List<PlaylistEntity>,
    private val viewModel: IptvViewModel,
    private val activePlaylist: fu3<PlaylistEntity?>,
    private val providerGroups: fu3<List<ProviderGroup>>,
    private val syncState: fu3<SyncState>,
) : (w32, Int, p80, Int) -> Unit {
    override fun invoke(scope: w32, index: Int, composer: p80, changed: Int) {
        val composerImpl = composer as u80
        // Skip the item when its scope and index are reported unchanged.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composerImpl.f(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composerImpl.D()) {
            composerImpl.R()
            return
        }
        val playlist = items[index]
        composerImpl.W(1291708898)
        val active = HomeScreenKt.`PlaylistsSection$lambda$728`(activePlaylist)
        // Playlists are matched by id, not by reference, and a null active playlist means none is
        // active.
        val isActive = active != null && playlist.id == active.id
        // Only an exact match on providerName marks the playlist as built-in, so any other
        // spelling or case counts as user-added.
        val isBuiltIn = playlist.providerName == "BOB OX PLAY"
        // The first group that lists a playlist with the same id is used. If there are duplicates,
        // later groups are ignored.
        val group = HomeScreenKt.`PlaylistsSection$lambda$730`(providerGroups).firstOrNull { candidate ->
            candidate.playlists.any { member ->
                member.id == playlist.id
            }
        }
        // Only the active card shows syncing, even when the state is Syncing.
        val isSyncing = HomeScreenKt.`PlaylistsSection$lambda$729`(syncState) is SyncState.Syncing && isActive
        // A playlist found in no group shows 0 for all three counts.
        val liveCount = group?.liveCount ?: 0
        val movieCount = group?.movieCount ?: 0
        val seriesCount = group?.seriesCount ?: 0
        // Actions are remembered until the view model or the playlist changes.
        val selectChanged = composerImpl.h(viewModel) or composerImpl.f(playlist)
        var selectAction = composerImpl.M()
        val empty = n80.a
        if (selectChanged || selectAction === empty) {
            selectAction = PlaylistSelectAction(viewModel, playlist)
            composerImpl.g0(selectAction)
        }
        val onSelect = selectAction as () -> Unit
        val syncChanged = composerImpl.h(viewModel) or composerImpl.f(playlist)
        var syncAction = composerImpl.M()
        if (syncChanged || syncAction === empty) {
            syncAction = PlaylistSyncAction(viewModel, playlist)
            composerImpl.g0(syncAction)
        }
        val onSync = syncAction as () -> Unit
        // Playlists of the built-in provider get no delete action.
        var onDelete: (() -> Unit)? = null
        // Each branch opens W with its own number, so the delete action's slot is kept separate
        // from the path that has none.
        if (isBuiltIn) {
            composerImpl.W(1292617878)
        } else {
            composerImpl.W(1292628977)
            val deleteChanged = composerImpl.h(viewModel) or composerImpl.f(playlist)
            var deleteAction = composerImpl.M()
            if (deleteChanged || deleteAction === empty) {
                deleteAction = PlaylistDeleteAction(viewModel, playlist)
                composerImpl.g0(deleteAction)
            }
            // A null onDelete reaches PlaylistCard for built-in playlists.
            onDelete = deleteAction as () -> Unit
        }
        composerImpl.q(false)
        HomeScreenKt.PlaylistCard(
            playlist,
            isActive,
            isBuiltIn,
            isSyncing,
            liveCount,
            movieCount,
            seriesCount,
            onSelect,
            onSync,
            onDelete,
            composerImpl,
            0,
            0
        )
        composerImpl.q(false)
    }
}
