/*
 * Passes playlists, filter, query and total count to Quad in that order.
 */
package live.value19.bobox.ui.viewmodel

import live.value19.bobox.data.db.PlaylistEntity

private fun movieStreamsResult(
    playlists: List<PlaylistEntity>,
    filter: String,
    query: String,
    totalCount: Int,
) = Quad(playlists, filter, query, totalCount)
