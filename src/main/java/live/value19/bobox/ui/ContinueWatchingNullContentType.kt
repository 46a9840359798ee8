package live.value19.bobox.ui

/**
 * Content type function that maps every item, of any type, to null.
 */
object ContinueWatchingNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
