/*
 * Draws one entry of a legal-text list as a bold accent-coloured title, a 6 dp gap, the grey body
 * text and a divider below it. The row is picked by index from a list of title/body pairs, and the
 * TV flag enlarges the font sizes, line height and bottom padding.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import live.value19.bobox.ui.theme.GoldAccent

/**
 * Rendered row inside SettingsLegalPage: a title, its body text and a divider.
 */
internal class SettingsLegalPageItemContent(
    private val items: List<Pair<String, String>>,
    private val isTV: Boolean
) {

    /**
     * Called once per lazy-list index; scope is not used, and an index outside items throws
     * IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        val item = items[index]
        val title = item.first
        val body = item.second

        // The divider uses the same bottom padding, so the entry gets 24 dp (TV) or 16 dp both
        // before and after the divider line.
        Column(modifier = Modifier.padding(bottom = if (isTV) 24.dp else 16.dp)) {

            // The explicit fontSize and fontWeight take precedence over the values in the chosen
            // typography style.
            Text(
                text = title,
                color = GoldAccent,
                fontSize = if (isTV) 18.sp else 14.sp,
                fontWeight = FontWeight.Bold,
                style = if (isTV) {
                    MaterialTheme.typography.titleLarge
                } else {
                    MaterialTheme.typography.titleMedium
                }
            )

            Spacer(modifier = Modifier.height(6.dp))

            // Line height is 30 sp on TV and 22 sp otherwise, which is about 1.67 and 1.57 times
            // the 18 and 14 sp font sizes.
            Text(
                text = body,
                color = Color(0xFFCCCCCC),
                fontSize = if (isTV) 18.sp else 14.sp,
                lineHeight = if (isTV) 30.sp else 22.sp,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(bottom = if (isTV) 24.dp else 16.dp),
            color = Color(0xFF171E2C)
        )
    }
}
