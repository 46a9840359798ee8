/*
 * Draws text in the surrounding MaterialTheme's labelMedium style, so it follows whatever
 * typography the enclosing theme provides.
 */
package live.value19.bobox.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

/** Single-line label, ellipsized when too long. */
@Composable
internal fun LiveTvLabel(label: String) {
    val body = MaterialTheme.typography.labelMedium
    Text(label, maxLines = 1, overflow = TextOverflow.Ellipsis, style = body)
}
