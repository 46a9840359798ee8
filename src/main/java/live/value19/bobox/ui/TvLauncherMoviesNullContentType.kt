package live.value19.bobox.ui

/**
 * Every item maps to null, so all items of the row share one content type.
 */
object TvLauncherMoviesNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
