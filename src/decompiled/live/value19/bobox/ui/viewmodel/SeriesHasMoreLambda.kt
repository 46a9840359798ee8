/*
 * Packs the playlists, text and count into a Triple in argument order, changing none of them.
 */
package live.value19.bobox.ui.viewmodel

import live.value19.bobox.data.db.PlaylistEntity

class SeriesHasMoreLambda : suspend (List<PlaylistEntity>, String, Int) -> Triple<List<PlaylistEntity>, String, Int> {
    override suspend operator fun invoke(playlists: List<PlaylistEntity>, text: String, count: Int): Triple<List<PlaylistEntity>, String, Int> =
        Triple(playlists, text, count)
}
