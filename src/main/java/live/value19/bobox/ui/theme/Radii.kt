/*
 * Shared rounded shapes; Compose caps each corner at half the shorter side, so pill's 999.dp gives
 * fully round ends on any shape up to 1998.dp tall.
 */
package live.value19.bobox.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object Radii {
    val sm: RoundedCornerShape = RoundedCornerShape(8.dp)
    val md: RoundedCornerShape = RoundedCornerShape(12.dp)
    val lg: RoundedCornerShape = RoundedCornerShape(16.dp)
    val pill: RoundedCornerShape = RoundedCornerShape(999.dp)
}
