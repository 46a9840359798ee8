package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.CoroutineScope
import live.value19.bobox.data.db.PlaylistEntity

/** Saves a new playlist, taking Xtream credentials from M3U links that carry them, then starts its sync. */
class SavePlaylistAction(
    private val type: String,
    private val url: String,
    private val user: String,
    private val pass: String,
    private val name: String,
    private val viewModel: IptvViewModel,
    private val onComplete: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        var finalType = type
        var finalUrl = url
        var finalUser = user
        var finalPass = pass
        var detected: XtreamCredentials? = null

        // Only M3U links are checked. A detected link replaces the type, server, username and
        // password.
        if (type == "M3U") {
            detected = XtreamDetector.detect(finalUrl)
            if (detected != null) {
                finalType = "XTREAM"
                finalUrl = detected.server
                finalUser = detected.username
                finalPass = detected.password
            }
        }

        // Links not taken over from detected credentials lose a trailing slash
        if (detected == null && finalUrl.endsWith("/")) {
            finalUrl = finalUrl.dropLast(1)
        }

        // Saved as inactive. Activation happens separately below.
        val playlist = PlaylistEntity(
            name = name,
            type = finalType,
            url = finalUrl,
            username = finalUser,
            password = finalPass,
            isActive = false
        )
        val addedPlaylistId = viewModel.repository.playlistDao.insertPlaylist(playlist)
        // When no playlists are loaded yet, the new one becomes the active one.
        if (viewModel.playlists.value.isEmpty()) {
            viewModel.repository.setActivePlaylist(addedPlaylistId)
        }
        // Runs before the sync is requested, not after it finishes.
        onComplete()
        viewModel.syncPlaylist(addedPlaylistId)
    }
}
