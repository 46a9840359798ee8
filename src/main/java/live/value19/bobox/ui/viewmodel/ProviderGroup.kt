/*
 * Holds a provider's name, optional logo, counts of live, movie and series streams, and its
 * playlists.
 */
package live.value19.bobox.ui.viewmodel

import live.value19.bobox.data.db.PlaylistEntity

data class ProviderGroup(
    val name: String,
    val logoUrl: String?,
    val liveCount: Int,
    val movieCount: Int,
    val seriesCount: Int,
    val playlists: List<PlaylistEntity>
)
