/*
 * Bundles playlists, filter and total count into a Triple in that order.
 */
package live.value19.bobox.ui.viewmodel

import live.value19.bobox.data.db.PlaylistEntity

private fun liveHasMoreResult(
    playlists: List<PlaylistEntity>,
    filter: String,
    totalCount: Int,
) = Triple(playlists, filter, totalCount)
