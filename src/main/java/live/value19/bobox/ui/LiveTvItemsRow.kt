/*
 * Adds one FilterChip per category entry to a lazy list. A null entry is labelled "All",
 * "Favorites" gets a star in front and any other string is shown as it is. A chip is selected when
 * its entry equals the current value of activeCat, and clicking it passes that entry to
 * setLiveCategory. No keys are given, so the list keys items by position, and every chip shares
 * one null content type.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import live.value19.bobox.ui.theme.NavyChip
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Category chips, one per entry; a null entry stands for all categories.
 */
fun LazyListScope.LiveTvItemsRow(
    items: List<String?>,
    viewModel: IptvViewModel,
    activeCat: State<String?>
) {
    // LiveTvItemsNullContentType returns null for each entry, so every chip has the same content
    // type and chips can reuse each other's compositions.
    items(
        count       = items.size,
        key         = null,
        contentType = LiveTvItemsContentType(LiveTvItemsNullContentType, items)
    ) { idx ->
        val cat      = items[idx]
        // Reading activeCat.value here recomposes the chip when the category changes. With == on
        // nullable strings, a null active category selects the "All" chip. If activeCat is
        // "Sports", only the "Sports" chip is selected.
        val isActive = activeCat.value == cat
        // Only the label changes here. The entry passed on click is still the raw value, so
        // "Favorites" is sent without the star.
        val label    = when (cat) {
            null        -> "All"
            "Favorites" -> "⭐ Favorites"
            else        -> cat
        }
        // Clicking passes the entry itself to setLiveCategory, which is null for the "All"
        // chip.
        FilterChip(
            selected = isActive,
            onClick  = { viewModel.setLiveCategory(cat) },
            label    = {
                Text(
                    text     = label,
                    style    = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(horizontal = 2.dp, vertical = 2.dp)
                )
            },
            modifier = Modifier.tvFocus(shape = RoundedCornerShape(12.dp)),
            colors   = FilterChipDefaults.filterChipColors(
                containerColor         = NavyChip,
                labelColor             = Color(0xFF9AA4B8),
                selectedContainerColor = MaterialTheme.colorScheme.primary,
                selectedLabelColor     = Color.White
            ),
            border   = FilterChipDefaults.filterChipBorder(
                enabled             = true,
                selected            = isActive,
                borderColor         = Color(0xFF232D42),
                selectedBorderColor = MaterialTheme.colorScheme.primary
            )
        )
    }
}
