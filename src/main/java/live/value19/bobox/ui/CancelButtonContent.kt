package live.value19.bobox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import live.value19.bobox.ui.theme.OnSurfaceSecondary

/**
 * This function and cancelButtonPreview below draw the same label in the same colour.
 */
@Composable
internal fun cancelButtonContent(rowScope: RowScope) {
    Text(text = "Cancel", color = OnSurfaceSecondary)
}

@Composable
internal fun cancelButtonPreview(rowScope: RowScope) {
    Text(text = "Cancel", color = OnSurfaceSecondary)
}
