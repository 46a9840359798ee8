/*
 * Turns an index into key(items[index]) for track rows; out-of-range indexes throw.
 */
package live.value19.bobox.ui.player

class TrackKeyLambda(
    private val key: ((TrackOption) -> Any),
    private val items: List<TrackOption>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
