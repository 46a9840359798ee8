package live.value19.bobox.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data class, so features with equal fields compare and hash equal.
 */
data class Feature(
    val icon: ImageVector,
    val title: String,
    val subtitle: String,
    val accent: Color,
)
