/*
 * Maps a list index to the content type that contentType gives for the PlaylistEntity at that
 * index.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.PlaylistEntity

class PlaylistsItemContentType(
    private val contentType: (PlaylistEntity) -> Any?,
    private val items: List<PlaylistEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
