package live.value19.bobox.ui

/**
 * Key function that maps every item, of any type, to null.
 */
object ContinueWatchingNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
