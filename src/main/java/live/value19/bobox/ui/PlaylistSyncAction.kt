/*
 * An action with no arguments that passes the captured playlist's id to
 * viewModel.syncPlaylistById. It is used as the card's onSync.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

internal class PlaylistSyncAction(
    private val viewModel: IptvViewModel,
    private val playlist: PlaylistEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.syncPlaylistById(playlist.id)
    }
}
