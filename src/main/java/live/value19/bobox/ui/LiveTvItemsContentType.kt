package live.value19.bobox.ui

class LiveTvItemsContentType(
    private val contentType: (item: String?) -> Any?,
    private val items: List<String?>,
) : (Int) -> Any? {
    /**
     * Returns the content type of the item at this position. An index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
