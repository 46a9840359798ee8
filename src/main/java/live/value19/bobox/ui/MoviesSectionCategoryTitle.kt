package live.value19.bobox.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Shows the movie category name [cat] as text. */
internal class MoviesSectionCategoryTitle(private val cat: String) :
    kotlin.jvm.internal.Lambda<Unit>(2), kotlin.jvm.functions.Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(c: Composer, unusedKey: Int) {
        // No style is given here, so Text uses the surrounding LocalTextStyle and content color.
        Text(cat)
            }
}
