package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/** Content type for the movie list: resolves [contentType] for the movie at a position. */
internal class MoviesSectionContentType(
    private val contentType: (StreamEntity) -> Any?,
    private val items: List<StreamEntity>
) : (Int) -> Any? {
    /**
     * A null result is allowed. Movies with equal content types can reuse each other's
     * compositions.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
