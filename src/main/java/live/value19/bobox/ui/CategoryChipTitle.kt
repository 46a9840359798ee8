package live.value19.bobox.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shows the chip label [label] as text. */
internal class CategoryChipTitle(private val label: String) {
    @Composable
    operator fun invoke() {
        // No style is given here, so Text uses the surrounding LocalTextStyle and content color.
        Text(label)
            }
}
