package live.value19.bobox.ui

/**
 * Maps a list index to the key of the season at that index.
 */
internal class SeasonKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    /**
     * index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
