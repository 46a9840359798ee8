/*
 * Supplies the active-row border: a fixed 2 dp stroke in whatever color the caller passes.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object RowDefaults {
    @Composable
    fun borderStrokeActive(color: Color): BorderStroke = BorderStroke(2.dp, color)
}
