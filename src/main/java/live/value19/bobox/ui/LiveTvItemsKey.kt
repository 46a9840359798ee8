package live.value19.bobox.ui

class LiveTvItemsKey(
    private val key: (item: String?) -> Any,
    private val items: List<String?>,
) : (Int) -> Any {
    /**
     * Returns the key of the item at this position. An index outside items throws.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
