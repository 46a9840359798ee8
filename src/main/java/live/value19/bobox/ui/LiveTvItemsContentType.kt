package live.value19.bobox.ui

/**
 * Content type by position for the live TV grid and its category chips: resolves [contentType]
 * for the item there.
 */
class LiveTvItemsContentType<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Returns the content type of the item at this position. An index outside items throws.
     */
    // A null result is allowed. Items whose content types are equal share reusable
    // compositions.
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
