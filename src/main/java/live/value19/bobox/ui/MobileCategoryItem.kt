package live.value19.bobox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import unnamed.LayoutScope

/** Row for the category at [index] in the mobile category list. */
internal class MobileCategoryItem(
    private val items: List<String>,
    private val icon: unnamed.LayoutScope,
    private val accentColor: Long,
    private val onSelectCategory: (String) -> Unit
) : kotlin.jvm.internal.Lambda<Unit>(4),
    kotlin.jvm.functions.Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, c: Composer, unusedKey: Int) {
        // The category is read once and captured, so onClick passes the category that was drawn
        // rather than re-reading the position. An index outside items throws.
        val category = items[index]
        MobileCategoryRow(
            category = category,
            icon = icon,
            accentColor = accentColor,
            onClick = { onSelectCategory(category) }
        )
        }
}
