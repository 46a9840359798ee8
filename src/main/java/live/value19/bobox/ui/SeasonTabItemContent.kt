/*
 * Draws the season chip for one index of a lazy list. Every chip reads and writes the same
 * MutableState: a click stores that chip's season, and each chip marks itself selected when the
 * stored value matches its own season. seriesSeasonDefaultEffect can fill in the first season when
 * the state is still null.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import live.value19.bobox.ui.theme.NavyChip

internal class SeasonTabItemContent(
    private val items: List<Any?>,
    private val selectedSeason: MutableState<Int?>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast expects every item to be an Int. Any other item throws a ClassCastException.
        val season = items[index] as Int
        val selected = selectedSeason.value
        // If the state is null, no chip is selected. If it is 2, only the "Season 2" chip is
        // selected.
        val isSelected = selected == season
        FilterChip(
            selected = isSelected,
            onClick = { selectedSeason.value = season },
            label = { Text("Season $season") },
            modifier = Modifier.tvFocus(shape = RoundedCornerShape(12.dp)),
            colors = FilterChipDefaults.filterChipColors(
                containerColor = NavyChip,
                labelColor = Color(0xFF9AA4B8),
                selectedContainerColor = MaterialTheme.colorScheme.primary,
                selectedLabelColor = Color.White,
            ),
            border = FilterChipDefaults.filterChipBorder(
                enabled = true,
                selected = false,
                borderColor = Color(0xFF232D42),
                selectedBorderColor = MaterialTheme.colorScheme.primary,
            ),
        )
    }
}
