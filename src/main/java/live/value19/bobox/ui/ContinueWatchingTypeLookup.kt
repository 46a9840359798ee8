/*
 * Maps a list index to the content-type function's result for that list element.
 */
package live.value19.bobox.ui

class ContinueWatchingTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
