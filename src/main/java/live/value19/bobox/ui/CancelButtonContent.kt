package live.value19.bobox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * This function and cancelButtonPreview below use the same label and color literal, so changing
 * one does not change the other.
 */
@Composable
internal fun cancelButtonContent(rowScope: RowScope) {
    Text(text = "Cancel", color = Color(4289374890L))
}

@Composable
internal fun cancelButtonPreview(rowScope: RowScope) {
    Text(text = "Cancel", color = Color(4289374890L))
}
