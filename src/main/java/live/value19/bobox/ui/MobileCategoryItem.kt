/*
 * Turns a list index into one row of the mobile category list. Each row shares the same icon and
 * accent color.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Row for the category at [index] in the mobile category list. */
internal class MobileCategoryItem(
    private val items: List<String>,
    private val icon: ImageVector,
    private val accentColor: Color,
    private val onSelectCategory: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        // The click lambda captures this row's category string, so the callback gets the category
        // shown, not its index.
        MobileCategoryRow(
            category = category,
            icon = icon,
            accentColor = accentColor,
            onClick = { onSelectCategory(category) }
        )
        }
}
