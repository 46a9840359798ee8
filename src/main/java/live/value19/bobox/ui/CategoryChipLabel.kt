/*
 * Renders a category name as a plain text label for a chip.
 */
package live.value19.bobox.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun CategoryChipLabel(cat: String) {
    Text(cat)
}
