package live.value19.bobox.ui

/** Item key for the live TV grid: resolves [key] for the channel at a position. */
class LiveTvItemsKey<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Returns the key of the item at this position. An index outside items throws.
     * The index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
