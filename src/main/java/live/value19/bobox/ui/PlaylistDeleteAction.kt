/*
 * An action with no arguments that passes the captured playlist to viewModel.deletePlaylist.
 * PlaylistsItemContent builds it only for playlists that are not built-in.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

internal class PlaylistDeleteAction(
    private val viewModel: IptvViewModel,
    private val playlist: PlaylistEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.deletePlaylist(playlist)
    }
}
