/*
 * One library tile's data: icon, texts, colours, a count with optional unit, and its click action.
 */
package live.value19.bobox.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class BrowseLibraryItem(val icon: ImageVector, val title: String, val subtitle: String, val accentColor: Color, val gradientColors: List<Color>, val count: Int, val unit: String = "", val onClick: () -> Unit)
