package live.value19.bobox.ui

class TvLauncherRecentlyAddedContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<live.value19.bobox.data.db.StreamEntity>,
) : (Int) -> Any? {
    /**
     * The type is looked up per item at the given row index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
