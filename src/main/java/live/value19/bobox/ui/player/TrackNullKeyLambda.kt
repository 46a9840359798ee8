/*
 * Key function that ignores its argument and always returns null.
 */
package live.value19.bobox.ui.player

object TrackNullKeyLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
