package live.value19.bobox.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shows the movie category name [cat] as text. */
internal class MoviesSectionCategoryTitle(private val cat: String) {
    @Composable
    operator fun invoke() {
        // No style is given here, so Text uses the surrounding LocalTextStyle and content color.
        Text(cat)
            }
}
