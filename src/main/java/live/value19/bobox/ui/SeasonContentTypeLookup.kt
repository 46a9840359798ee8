package live.value19.bobox.ui

/**
 * Maps a list index to the content type of the season at that index.
 */
internal class SeasonContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    /**
     * index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
