/*
 * Maps a list index to the key that key gives for the PlaylistEntity at that index.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.PlaylistEntity

class PlaylistsItemKey(
    private val key: (PlaylistEntity) -> Any,
    private val items: List<PlaylistEntity>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
