package live.value19.bobox.ui

/**
 * Maps a TvCategoryPanel row index to its lazy-list key.
 */
internal class TvCategoryKeyLambda(
    private val key: Function1<Pair<String?, String>, Any?>,
    private val items: List<Pair<String?, String>>
) : Function1<Int, Any?> {

    /**
     * The index must be within items, and key receives that pair.
     */
    override fun invoke(index: Int) = key(items[index])
}
