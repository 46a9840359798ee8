package live.value19.bobox.ui

class TvLauncherMoviesKey(
    private val key: (Any?) -> Any?,
    private val items: List<live.value19.bobox.data.db.StreamEntity>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
