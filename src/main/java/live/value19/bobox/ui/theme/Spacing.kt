/*
 * Spacing steps are bare Float values, not Dp, so callers convert units themselves.
 */
package live.value19.bobox.ui.theme

object Spacing {
    val xxs = 2.0f
    val xs = 4.0f
    val sm = 8.0f
    val md = 12.0f
    val lg = 16.0f
    val xl = 24.0f
    val xxl = 32.0f
    val huge = 48.0f
}
