package live.value19.bobox.ui

/**
 * Maps a TvCategoryPanel row index to its lazy-list content type.
 */
internal class TvCategoryContentTypeLambda(
    private val contentType: Function1<Pair<String?, String>, Any?>,
    private val items: List<Pair<String?, String>>
) : Function1<Int, Any?> {

    /**
     * The index must be within items, and contentType receives that pair.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
