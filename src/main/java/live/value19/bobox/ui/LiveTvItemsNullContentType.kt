package live.value19.bobox.ui

/**
 * Default content type of the category chips; yields null for every item.
 */
object LiveTvItemsNullContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
