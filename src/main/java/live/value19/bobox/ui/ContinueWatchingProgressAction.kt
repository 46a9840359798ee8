/*
 * Supplies the captured ratio clamped to 0..1, so 1.4 yields 1.0.
 */
package live.value19.bobox.ui

class ContinueWatchingProgressAction(
    private val ratio: Float,
) : () -> Float {
    override fun invoke(): Float {
        return ratio.coerceIn(0.0F, 1.0F)
    }
}
