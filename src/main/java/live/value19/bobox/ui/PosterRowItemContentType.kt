/*
 * Maps a row index to the content type that contentType gives for the StreamEntity at that index.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

class PosterRowItemContentType(
    private val contentType: (StreamEntity) -> Any?,
    private val items: List<StreamEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
