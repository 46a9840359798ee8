/*
 * Maps an index to contentType(items[index]) for track rows; out-of-range indexes throw.
 */
package live.value19.bobox.ui.player

class TrackContentTypeLambda(
    private val contentType: ((TrackOption) -> Any?),
    private val items: List<TrackOption>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
