/*
 * Maps a list index to the key function's result for that list element.
 */
package live.value19.bobox.ui

class ContinueWatchingKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
